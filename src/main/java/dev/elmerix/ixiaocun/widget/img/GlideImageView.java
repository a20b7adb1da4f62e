package dev.elmerix.ixiaocun.widget.img;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads its picture with Glide.
 */
public class GlideImageView extends ImageView {

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url; null or "" clears the picture. */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.clear(this);
            setImageDrawable(null);
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            // Glide throws for a destroyed activity.
            return;
        }
        Glide.with(getContext()).load(url).into(this);
    }

    /** Shows a drawable resource, replacing any load in progress. */
    public void setImageUrl(int resId) {
        Glide.clear(this);
        setImageResource(resId);
    }
}
