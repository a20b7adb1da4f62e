/*
 * A clickable text span that hands its stored object and position to a PraiseItemClick listener
 * when tapped, with each tap bracketed by trace-engine enter and exit calls. When drawn it sets
 * the text colour, falling back to a default when the colour is 0, applies a size only if
 * positive, and removes the underline.
 */
package dev.elmerix.ixiaocun.widget.praise;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PraiseClick extends ClickableSpan {

    private static final int DEFAULT_COLOR = 0xFF517FAE;//默认颜色

    private Context mContext;
    private Object object;
    private int color;
    private int textSize;
    PraiseItemClick clickListener;
    int position;


    /**
     * This constructor leaves the listener null and textSize 0, so taps only trace and the paint's
     * size is kept.
     */
    public PraiseClick(Context context, Object clickText, int rgbColor) {
        this.mContext = context;
        this.object = clickText;
        this.color = rgbColor;
    }

    public PraiseClick(Context context, Object clickText, int rgbColor, int textSize, PraiseItemClick clickListener, int position) {
        this(context, clickText, rgbColor);
        this.textSize = textSize;
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        NBSEventTraceEngine.onClickEventEnter(widget, this);
        if (clickListener != null) {
            clickListener.onItemClick(object, position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // A colour of 0 always means the default, so fully transparent black cannot be chosen.
        if (color == 0) {
            ds.setColor(DEFAULT_COLOR);
        } else {
            ds.setColor(color);
        }
        if (textSize > 0) {
            ds.setTextSize(textSize);
        }
        ds.setUnderlineText(false);
    }

}
