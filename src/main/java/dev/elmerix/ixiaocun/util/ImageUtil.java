package dev.elmerix.ixiaocun.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader options shared by the screens, and Qiniu thumbnail urls.
 */
public class ImageUtil {

    /** Cached, with a light grey stand-in while loading and for a missing or failed image. */
    public static DisplayImageOptions imgOptionsBig = base().build();

    /** Cached, with no stand-in image. */
    public static DisplayImageOptions imgOptionsNone = cached().build();

    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private static DisplayImageOptions.Builder base() {
        return cached()
                .showImageOnLoading(new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE)))
                .showImageForEmptyUri(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)))
                .showImageOnFail(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
    }

    /** As imgOptionsBig, with corners rounded by cornerPx. */
    public static DisplayImageOptions getRoundedOptions(int cornerPx) {
        return base().displayer(new RoundedBitmapDisplayer(cornerPx)).build();
    }

    /** Avatar options: corners rounded by cornerDp (half the view size gives a circle). */
    public static DisplayImageOptions getAvartImgOption(Context context, int cornerDp) {
        return getRoundedOptions(CommonUtils.dip2px(context, cornerDp));
    }

    /**
     * The Qiniu thumbnail of url: width and height in px, 0 for "keep the ratio". Example:
     * ("a.jpg", 720, 0) gives "a.jpg?imageMogr2/thumbnail/720x".
     */
    public static String getImageURL(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || (width <= 0 && height <= 0)) {
            return url;
        }
        return url + "?imageMogr2/thumbnail/" + (width > 0 ? width : "") + "x" + (height > 0 ? height : "");
    }
}
