package dev.elmerix.ixiaocun.moudle.chat.face;

import android.content.Context;
import android.text.SpannableString;

/**
 * 表情转换: the text of a chat message as it is shown. No face set ships with this app (nothing
 * sends face codes and FileUtils' emoji assets are absent), so the text shows as it was typed.
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public SpannableString getExpressionString(Context context, String str) {
        return new SpannableString(str == null ? "" : str);
    }
}
