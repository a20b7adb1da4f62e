package dev.elmerix.ixiaocun.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. type (success, error, warning) is the kind of message; all show as plain text.
 */
public class ToastUtils {

    public static final int TOAST_SUCCESS = 0;
    public static final int TOAST_ERROR = 1;
    public static final int TOAST_WARNING = 2;

    public static void show(Context context, int type, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Uses the context Utils.init stored. */
    public static void show(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
