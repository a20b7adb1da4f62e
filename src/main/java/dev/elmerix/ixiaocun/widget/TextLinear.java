/*
 * Inflates a row layout into this horizontal LinearLayout and keeps its title and sub text views.
 * The constructor fills those views, the icon and the arrow from XML attributes, and the public
 * setters change text, colour and icon at run time. getSubText reads the text back from the view,
 * so it returns whatever is currently shown.
 */
package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * A settings/detail row: title on the left (with an optional icon before it), sub text on the
 * right, and an optional arrow. XML attributes tlTitle, tlSubText, tlLeftDrawable, tlArrow.
 */
public class TextLinear extends LinearLayout {

    private final TextView titleView;
    private final TextView subView;

    public TextLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_text_linear, this, true);
        titleView = (TextView) findViewById(R.id.widget_tl_title);
        subView = (TextView) findViewById(R.id.widget_tl_sub);
        // A text attribute missing from the XML reads as null, which shows as empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextLinear);
        titleView.setText(a.getString(R.styleable.TextLinear_tlTitle));
        subView.setText(a.getString(R.styleable.TextLinear_tlSubText));
        // A missing tlLeftDrawable gives null, so the title starts without an icon.
        setLeftDrable(a.getDrawable(R.styleable.TextLinear_tlLeftDrawable));
        // tlArrow defaults to false, so the arrow is GONE and takes no space unless the XML asks
        // for it.
        findViewById(R.id.widget_tl_arrow).setVisibility(a.getBoolean(R.styleable.TextLinear_tlArrow, false) ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    public void setText(String title, String subText) {
        titleView.setText(title);
        subView.setText(subText);
    }

    public void setSubText(String subText) {
        subView.setText(subText);
    }

    public String getSubText() {
        // TextView.getText() does not return null, so an empty view gives an empty string here.
        return subView.getText().toString();
    }

    public void setSubTextColor(int color) {
        subView.setTextColor(color);
    }

    /** Icon before the title; null removes it. */
    public void setLeftDrable(Drawable drawable) {
        // Intrinsic bounds use the drawable's own size, so no setBounds call is needed beforehand.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
