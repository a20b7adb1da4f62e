package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * MyListView whose rows slide left to show what the row layout places past its right edge (the
 * delete button: a horizontal row whose content is match_parent and whose last child has a fixed
 * width). One row is open at a time; a touch on another row closes it and is used up, and a tap
 * on the open row's content closes it too. While a row is open or sliding, canClick() is false,
 * so the callers' click handlers do nothing.
 */
public class SlipListView extends MyListView {

    /** True: rows do not slide. */
    protected boolean stopSlip;

    private final int touchSlop;
    private float downX;
    private float downY;
    private View touchedRow;
    private int touchedPosition;
    private int startScroll;
    private boolean slipping;
    private boolean swallow;
    private boolean blockClick;
    private View openRow;
    private int openPosition = INVALID_POSITION;
    private ListAdapter observedAdapter;
    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            turnToNormal();
        }

        @Override
        public void onInvalidated() {
            turnToNormal();
        }
    };

    public SlipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** False while a row is open or was slid in this touch: the tap only closes it. */
    public boolean canClick() {
        return !blockClick && !slipping;
    }

    /** Closes the open row. */
    public void turnToNormal() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
        }
        if (touchedRow != null && !slipping) {
            touchedRow.scrollTo(0, 0);
        }
        openRow = null;
        openPosition = INVALID_POSITION;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(closeOnChange);
        }
        turnToNormal();
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnChange);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                slipping = false;
                swallow = false;
                blockClick = openRow != null;
                touchedPosition = pointToPosition((int) x, (int) y);
                touchedRow = touchedPosition == INVALID_POSITION ? null : getChildAt(touchedPosition - getFirstVisiblePosition());
                if (openRow != null && touchedRow != openRow) {
                    turnToNormal();
                    swallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                if (!slipping && !stopSlip && touchedRow != null) {
                    float dx = x - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY) && hiddenWidth(touchedRow) > 0) {
                        slipping = true;
                        blockClick = true;
                        startScroll = touchedRow.getScrollX();
                        downX = x;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The list and the row stop tracking this touch (no press, no click).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (slipping) {
                    int hidden = hiddenWidth(touchedRow);
                    int scroll = startScroll - (int) (x - downX);
                    touchedRow.scrollTo(Math.max(0, Math.min(hidden, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    swallow = false;
                    return true;
                }
                if (slipping) {
                    slipping = false;
                    int hidden = hiddenWidth(touchedRow);
                    if (hidden > 0 && touchedRow.getScrollX() > hidden / 2) {
                        touchedRow.scrollTo(hidden, 0);
                        openRow = touchedRow;
                        openPosition = touchedPosition;
                    } else {
                        touchedRow.scrollTo(0, 0);
                        openRow = null;
                        openPosition = INVALID_POSITION;
                    }
                    return true;
                }
                if (openRow != null && touchedRow == openRow
                        && x < openRow.getWidth() - hiddenWidth(openRow)) {
                    // A tap on the content of the open row: it is delivered (canClick() is
                    // false), then the row closes.
                    boolean handled = super.dispatchTouchEvent(ev);
                    turnToNormal();
                    return handled;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled rows come back closed; only the open row at its own position stays open.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean keep = (child == openRow && first + i == openPosition) || (slipping && child == touchedRow);
            if (!keep && child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
        }
        if (openRow != null && openRow.getScrollX() == 0) {
            openRow = null;
            openPosition = INVALID_POSITION;
        }
    }

    /** How far the row's children reach past its right edge. */
    private static int hiddenWidth(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        return Math.max(0, right - group.getWidth());
    }
}
