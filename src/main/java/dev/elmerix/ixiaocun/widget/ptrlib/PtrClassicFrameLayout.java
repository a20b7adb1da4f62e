/*
 * Moves a header and the content together by a pull offset. onInterceptTouchEvent takes over the
 * gesture only after a downward pull past the touch slop while the content cannot scroll up.
 * onTouchEvent then turns half the finger's travel into the offset, and setOffset applies it to
 * both views and chooses the header text. The refreshing flag is set on release past the header
 * height and cleared by refreshComplete; while it is set, no new pull starts.
 */
package dev.elmerix.ixiaocun.widget.ptrlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * Pull-to-refresh frame around one content view (its first child in XML). Pulling down while the
 * content is at its top shows a header; letting go past the header's height starts the refresh
 * (PtrHandler.onRefreshBegin) and keeps the header shown until refreshComplete().
 */
public class PtrClassicFrameLayout extends FrameLayout {

    public interface PtrHandler {
        void onRefreshBegin(PtrClassicFrameLayout frame);
    }

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private PtrHandler ptrHandler;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 50 dp to pixels; at density 3 this gives 150.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF666666);
        // The header is added in the constructor, before any XML children, so onFinishInflate has
        // to skip it when looking for the content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        // Starts hidden, translated by -headerHeight to sit just above the top edge.
        setOffset(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                // The first non-header child becomes the content; any later children do not move
                // with the pull.
                content = getChildAt(i);
                break;
            }
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /** Ends the refresh and hides the header. */
    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh no pull can start, and the content receives every touch.
        if (content == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(-1) being false means the content is at its top. downY is
                // reset here so the offset counts from the point where the drag was taken over.
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Uses half the travel: a 300 px drag gives an offset of 150, which at density 3
                // equals the header height and shows the release text.
                setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel never starts a refresh, even past the header height.
                if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // Snaps to exactly the header height, so the header stays fully shown during
                    // the refresh.
                    setOffset(headerHeight);
                    if (ptrHandler != null) {
                        ptrHandler.onRefreshBegin(this);
                    }
                } else {
                    setOffset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        header.setTranslationY(offset - headerHeight);
        // refreshing is checked first, so during a refresh the text stays the refreshing text
        // whatever the offset.
        header.setText(refreshing ? R.string.widget_ptr_refreshing
                : offset >= headerHeight ? R.string.widget_ptr_release : R.string.widget_ptr_pull);
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
