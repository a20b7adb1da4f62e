package dev.elmerix.ixiaocun.widget.praise;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * The names of those who liked something, separated by "、"; each name is a PraiseClick span, and
 * this widget is the span's listener.
 */
public class PraiseWidget extends TextView implements PraiseItemClick {

    public PraiseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> names) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    builder.append("、");
                }
                int start = builder.length();
                builder.append(names.get(i) == null ? "" : names.get(i));
                // Colour 0 gives PraiseClick's default link colour.
                builder.setSpan(new PraiseClick(getContext(), names.get(i), 0, (int) getTextSize(), this, i),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** No screen acts on a tapped name (PraiseClick needs a listener to call). */
    @Override
    public void onItemClick(Object object, int position) {
    }
}
