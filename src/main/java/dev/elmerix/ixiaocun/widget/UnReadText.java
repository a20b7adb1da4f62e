package dev.elmerix.ixiaocun.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Count badge: setNum shows the number ("99+" above 99) and hides the badge for 0 or nothing.
 */
public class UnReadText extends TextView {

    public UnReadText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            // A layout that gives no background gets a red pill with white text.
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFE53935);
            badge.setCornerRadius(100);
            setBackground(badge);
            setTextColor(Color.WHITE);
            setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(pad, 0, pad, 0);
        }
    }

    public void setNum(String num) {
        if (TextUtils.isEmpty(num)) {
            setVisibility(GONE);
            return;
        }
        int count;
        try {
            count = Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            // Not a number: shown as it is.
            setText(num);
            setVisibility(VISIBLE);
            return;
        }
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
