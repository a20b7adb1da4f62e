/*
 * Draws a crop-frame overlay: a half-transparent black shade over the whole view with a clear
 * rectangle in the middle, outlined in white. If setSize has not been given two nonzero values,
 * the hole is a square whose side is the view width minus a fixed margin on each side, centred
 * vertically. Otherwise the hole is a picwidth by picheight rectangle centred both ways. setSize
 * only stores the values and does not call invalidate, so a new size appears on the next draw.
 */
package dev.elmerix.ixiaocun.widget.clipingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义剪切框
 * */
public class ClipView extends View {

    /**
     * Horizontal margin of the default square. For a 720 px wide view the side is 720 - 2 * 50 =
     * 620.
     */
    public final static  int BORDERDISTANCE = 50;//定义的边界间距

    private Paint mPaint;// 声明画笔

    /**
     * Set only by setSize. A zero in either field selects the default square.
     */
    private int picwidth = 0;
    private int picheight = 0;

    public ClipView(final Context context) {
        this(context, null);
    }

    public ClipView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // One Paint is reused for every draw. onDraw sets the shade colour before the rectangles
        // and white before the lines, so that order must be kept.
        mPaint = new Paint(); // 画笔对象
    }

    /**
     * No checks are made: a size larger than the view gives negative offsets and the shade strips
     * shrink to nothing.
     */
    public void setSize(int width, int height){
        picwidth = width;
        picheight = height;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();// 获取宽度
        int height = getHeight();// 获取高度
        int borderlength;// 获取正方形边长

        // Example for a 720 by 1280 view: side 620, top shade 0 to 330, bottom shade 950 to 1280,
        // left strip 0 to 50, right strip 670 to 720.
        if(picwidth == 0 || picheight == 0) {
            borderlength = width - 2 * BORDERDISTANCE;
            // 分别画出四个部分的阴影
            mPaint.setColor(0x80000000);
            // 上
            canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
            // 下
            canvas.drawRect(0, (height + borderlength) / 2, width, height,
                    mPaint);
            // 左:左边距BORDERDISTANCE变为正方形布局的时候距离左边框的子布局的宽度
            canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE,
                    (height + borderlength) / 2, mPaint);
            // 右:与左边到两边距离相等
            canvas.drawRect(borderlength + BORDERDISTANCE, (height - borderlength)
                    / 2, width, (height + borderlength) / 2, mPaint);
            // 画边框
            mPaint.setColor(0xFFffffff); // 画笔颜色
            // The 2 px white lines run exactly along the hole's edges.
            mPaint.setStrokeWidth(2); // 设置画笔的宽度
            // 上边框
            canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width
                            - BORDERDISTANCE, (height - borderlength) / 2, mPaint);
            // 下边框
            canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width
                    - BORDERDISTANCE, (height + borderlength) / 2, mPaint);
            // 左边框
            canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2,
                    BORDERDISTANCE, (height + borderlength) / 2, mPaint);
            // 右边框
            canvas.drawLine(width - BORDERDISTANCE, (height - borderlength)
                            / 2, width - BORDERDISTANCE, (height + borderlength)
                            / 2, mPaint);
        } else {
            // Example for a 720 by 1280 view with a 600 by 400 size: the hole spans x 60 to 660
            // and y 440 to 840. The right strip starts at the left offset plus picwidth, so with
            // an odd difference the strips still meet the hole despite integer division.
            borderlength = width - 2 * BORDERDISTANCE;
            // 分别画出四个部分的阴影
            mPaint.setColor(0x80000000);
            // 上
            canvas.drawRect(0, 0, width, (height - picheight) / 2, mPaint);
            // 下
            canvas.drawRect(0, (height + picheight) / 2, width, height,
                    mPaint);
            // 左
            canvas.drawRect(0, (height - picheight) / 2, (width - picwidth) / 2,
                    (height + picheight) / 2, mPaint);
            // 右:与左边到两边距离相等
            canvas.drawRect((width - picwidth) / 2 + picwidth, (height - picheight)
                    / 2, width, (height + picheight) / 2, mPaint);
            // 画边框
            mPaint.setColor(0xFFffffff); // 画笔颜色
            mPaint.setStrokeWidth(2); // 设置画笔的宽度
            // 上边框
            canvas.drawLine((width - picwidth) / 2, (height - picheight) / 2,
                            (width - picwidth) / 2 + picwidth, (height - picheight) / 2, mPaint);
            // 下边框
            canvas.drawLine((width - picwidth) / 2, (height - picheight) / 2 + picheight,
                    (width - picwidth) / 2 + picwidth, (height - picheight) / 2 + picheight, mPaint);
            // 左边框
            canvas.drawLine((width - picwidth) / 2, (height - picheight) / 2,
                    (width - picwidth) / 2, (height - picheight) / 2 + picheight, mPaint);
            // 右边框
            canvas.drawLine((width - picwidth) / 2 + picwidth, (height - picheight)
                            / 2, (width - picwidth) / 2 + picwidth, (height - picheight) / 2 + picheight
                    , mPaint);
        }
    }

}
