package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SlipListView whose sliding can be turned off and whose height can be capped.
 */
public class MySlipListView extends SlipListView {

    /** 0 = measured as a MyListView; above 0 = at most this many pixels (all rows up to it). */
    private int limitHeight;

    public MySlipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopSlip(boolean stopSlip) {
        this.stopSlip = stopSlip;
        if (stopSlip) {
            turnToNormal();
        }
    }

    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (limitHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limitHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
