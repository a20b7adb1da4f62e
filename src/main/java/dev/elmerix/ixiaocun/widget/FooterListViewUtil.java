package dev.elmerix.ixiaocun.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import dev.elmerix.ixiaocun.R;

/**
 * The load-more footer of MyListView and the slip lists. State 1 shows "loading" and asks the
 * listener for the next page once the last row shows; state 2 shows that nothing more comes;
 * state 3 hides the footer.
 */
public class FooterListViewUtil implements AbsListView.OnScrollListener {

    /**
     * Scroll callbacks of the list plus onSrollToBottom, called once per footer state 1 when the
     * last row shows.
     */
    public interface FooterScrollListener extends AbsListView.OnScrollListener {
        void onSrollToBottom();
    }

    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_HIDE = 3;

    private final ListView listView;
    private final View footerContent;
    private final View footerProgress;
    private final TextView footerText;
    private FooterScrollListener listener;
    private int state;
    /** Set when onSrollToBottom ran; the next setFooterState clears it. */
    private boolean loading;

    public FooterListViewUtil(ListView listView) {
        this.listView = listView;
        View footer = LayoutInflater.from(listView.getContext()).inflate(R.layout.view_list_footer, listView, false);
        footerContent = footer.findViewById(R.id.widget_footer_content);
        footerProgress = footer.findViewById(R.id.widget_footer_progress);
        footerText = (TextView) footer.findViewById(R.id.widget_footer_text);
        // Not selectable, so a tap on it never reaches the caller's item listener.
        listView.addFooterView(footer, null, false);
        setFooterState(STATE_HIDE);
    }

    public void setFooterState(int state) {
        this.state = state;
        loading = false;
        if (state == STATE_MORE) {
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.widget_footer_loading);
        } else if (state == STATE_NO_MORE) {
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.widget_footer_no_more);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * pauseOnScroll/pauseOnFling pause Universal-Image-Loader while the list scrolls or flings.
     */
    public void setOnMyScrollListener(FooterScrollListener listener, boolean pauseOnScroll, boolean pauseOnFling) {
        this.listener = listener;
        AbsListView.OnScrollListener scrollListener = this;
        if ((pauseOnScroll || pauseOnFling) && ImageLoader.getInstance().isInited()) {
            scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, this);
        }
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener == null) {
            return;
        }
        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (state == STATE_MORE && !loading && rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onSrollToBottom();
        }
    }
}
