/*
 * Wraps android.util.Log so that one switch, showLog, turns all output on or off, and a null or
 * empty message is logged as the text "null". The two-argument methods log under the caller's tag.
 * The one-argument methods use the fixed TAG. Of these, only i and d split long text into
 * 3000-character pieces, while e, v and w send it whole. print writes to standard output instead
 * of logcat.
 */
package dev.elmerix.ixiaocun.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log工具类，统一打印日志，替代Log
 *
 */
public class LogUtil {

    /**
     * Tag shared by every one-argument method, so their output can be filtered together.
     */
    private static final String TAG = "iXiaoCun";
    /**
     * 是否显示打印语句
     */
    private static boolean showLog = true;

    public static void i(String tag, String msg) {
        if (showLog) {
            // TextUtils.isEmpty is true for both null and "", so either one is logged as the word
            // "null" and never causes a null failure in Log.
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.w(tag, msg);
        }
    }

    public static void i(String msg) { // 信息太长,分段打印
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;

                    // Splits into 3000-character pieces, all under TAG. For example, 7000
                    // characters loop 3 times: 0-3000, 3000-6000, 6000-7000.
                    for (int i = 0; i * 3000 < msg.length(); i++) {
                        // The last piece takes the else branch. A message of exactly 6000
                        // characters gives two full pieces, because (1+1)*3000 < 6000 is false, so
                        // the second piece ends at the message length.
                        if ((i + 1) * 3000 < msg.length()) {
                            i(TAG, msg.substring(i * 3000, (i + 1) * 3000));
                        } else {
                            i(TAG, msg.substring(i * 3000, msg.length()));
                        }
                    }
        }
    }

    public static void d(String msg) {// 信息太长,分段打印
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
                    // Same chunking as i(String), but each piece goes through d(TAG, ...), so it
                    // is checked against showLog and the empty test again.
                    for (int i = 0; i * 3000 < msg.length(); i++) {
                        if ((i + 1) * 3000 < msg.length()) {
                            d(TAG, msg.substring(i * 3000, (i + 1) * 3000));
                        } else {
                            d(TAG, msg.substring(i * 3000, msg.length()));
                        }
                    }
        }
    }

    public static void e(String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            // Unlike i and d, the whole message is passed in one call with no splitting.
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (showLog) {
            msg = TextUtils.isEmpty(msg) ? "null" : msg;
            Log.w(TAG, msg);
        }
    }

    public static void print(String msg) {
        if (showLog) {
            // Uses its own placeholder, "log-null", and System.out instead of logcat.
            msg = TextUtils.isEmpty(msg) ? "log-null" : msg;
            System.out.println(msg);
        }
    }
}
