package dev.elmerix.ixiaocun.widget.timeselect.util;

import android.text.TextUtils;

/**
 * Text helpers.
 */
public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
