/*
 * Inflates a layout with two TextViews into this horizontal, vertically centred LinearLayout and
 * keeps references to both. The constructor seeds them from XML, and the setters later overwrite
 * them.
 */
package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * A "key: value" line. XML attributes kvKey and kvValue give the starting texts.
 */
public class KeyValueText extends LinearLayout {

    private final TextView keyView;
    private final TextView valueView;

    public KeyValueText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_key_value_text, this, true);
        keyView = (TextView) findViewById(R.id.widget_kv_key);
        valueView = (TextView) findViewById(R.id.widget_kv_value);
        // An attribute left out of the XML reads as null, which leaves that TextView empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyValueText);
        keyView.setText(a.getString(R.styleable.KeyValueText_kvKey));
        valueView.setText(a.getString(R.styleable.KeyValueText_kvValue));
        // The TypedArray must be recycled after reading; its values are already in the views.
        a.recycle();
    }

    public void setText(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }
}
