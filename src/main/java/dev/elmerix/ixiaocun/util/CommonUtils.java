package dev.elmerix.ixiaocun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import dev.elmerix.ixiaocun.R;

import java.text.DecimalFormat;

/**
 * 常用工具类: sizes, app version, calls, prices (in fen) and member levels.
 */
public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** [0] width and [1] height of the screen in px. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getAPPVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** File name the update apk is saved under, appended to a directory path ending in "/". */
    public static String getLocalApkName(Context context) {
        return context.getPackageName() + ".apk";
    }

    public static void makeCall(Context context, String phone) {
        PhoneServerUtil.call(context, phone);
    }

    /** The drawable with its bounds set to its own size, ready for setCompoundDrawables. */
    public static Drawable GetDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * "¥ 19.99" for 1999 fen; with endPrice >= 0 and different, a range "¥ 15.00~20.00";
     * a negative price is "上门议价".
     */
    public static String formatePrice(double price, double endPrice) {
        return formate(price, endPrice, "¥ ");
    }

    /** As formatePrice, without the "¥ ". */
    public static String formatePriceNoY(double price, double endPrice) {
        return formate(price, endPrice, "");
    }

    private static String formate(double price, double endPrice, String symbol) {
        if (price < 0) {
            return "上门议价";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (endPrice < 0 || endPrice == price) {
            return symbol + df.format(price / 100.00);
        }
        return symbol + df.format(price / 100.00) + "~" + df.format(endPrice / 100.00);
    }

    /** 1999 fen gives "19.99". */
    public static String intToDouble(int fen) {
        return new DecimalFormat("0.00").format(fen / 100.00);
    }

    /** The int in text, or 0 when text is empty or not a number. */
    public static int passInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Member level name: 0 普通会员, n > 0 "VIPn会员". */
    public static String getLeavel(int level) {
        return level > 0 ? "VIP" + level + "会员" : "普通会员";
    }

    public static int getLeavelColor(Context context, int level) {
        return ContextCompat.getColor(context, level > 0 ? R.color.main_color : R.color.text_light_gray);
    }

    /** Background of the member level tag. */
    public static int getLeavelBg(int level) {
        return level > 0 ? R.drawable.bg_level_vip : R.drawable.bg_level_normal;
    }

    /** Shows the VIP tag for members above level 0 and hides it otherwise. */
    public static void setLeavelTag(ImageView imageView, int level) {
        if (level > 0) {
            imageView.setImageResource(R.drawable.ic_level_vip);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
