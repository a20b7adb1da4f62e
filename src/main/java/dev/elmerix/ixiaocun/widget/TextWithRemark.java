/*
 * Builds its text once, in the constructor, from two XML attributes: the label, then a space and
 * the remark, which spans draw at 80% size in grey. A later setText call replaces the whole text
 * and does not reapply the remark styling.
 */
package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;

/**
 * A label followed by a smaller grey remark, e.g. "开始时间 (必填)". XML attributes twrText and
 * twrRemark.
 */
public class TextWithRemark extends TextView {

    public TextWithRemark(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextWithRemark);
        String text = a.getString(R.styleable.TextWithRemark_twrText);
        String remark = a.getString(R.styleable.TextWithRemark_twrRemark);
        a.recycle();
        // When neither attribute is set, this constructor leaves the view's text as the superclass
        // set it from the layout.
        if (text != null || remark != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
            if (!TextUtils.isEmpty(remark)) {
                // start is where the space begins, so the styling covers the space and the remark;
                // for example, label "Start" (5 chars) gives spans from 5 to 6 plus the remark's
                // length.
                int start = builder.length();
                builder.append(" ").append(remark);
                // EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the remark does
                // not take on its styling.
                builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(0xFF999999), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(builder);
        }
    }
}
