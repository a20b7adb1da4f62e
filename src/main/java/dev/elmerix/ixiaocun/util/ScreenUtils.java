package dev.elmerix.ixiaocun.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dip2px(context, dpValue);
    }

    /** Height in px of the system navigation bar, 0 when the device has none. */
    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
