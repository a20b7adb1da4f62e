package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView with the load-more footer (see FooterListViewUtil). Inside a scroll view or a list
 * row, where the height is left open, it takes the height of all its rows.
 */
public class MyListView extends ListView {

    private FooterListViewUtil footer;

    public MyListView(Context context) {
        super(context);
        init();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        footer = new FooterListViewUtil(this);
    }

    /** 1 = more to load, 2 = no more (shows a text), 3 = hidden. */
    public void setFooterState(int state) {
        footer.setFooterState(state);
    }

    public void setOnMyScrollListener(FooterListViewUtil.FooterScrollListener listener) {
        footer.setOnMyScrollListener(listener, false, false);
    }

    public void setOnMyScrollListener(FooterListViewUtil.FooterScrollListener listener, boolean pauseOnScroll, boolean pauseOnFling) {
        footer.setOnMyScrollListener(listener, pauseOnScroll, pauseOnFling);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // A scroll view or a list row gives no height: all rows are measured instead.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
