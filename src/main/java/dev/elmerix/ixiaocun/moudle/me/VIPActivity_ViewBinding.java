/*
 * Connects VIPActivity's view fields to the views in a layout, and lets them go again. The
 * constructor looks up five views by id in source and assigns them to the target's fields;
 * findRequiredViewAsType throws if a view is missing or of another type. unbind clears those
 * fields and the target, so a second unbind throws IllegalStateException.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class VIPActivity_ViewBinding<T extends VIPActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VIPActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvVipAvatar = Utils.findRequiredViewAsType(source, R.id.iv_vip_avatar, "field 'mIvVipAvatar'", ImageView.class);
        target.mTvVipLeval = Utils.findRequiredViewAsType(source, R.id.tv_vip_leval, "field 'mTvVipLeval'", TextView.class);
        target.mTvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'mTvVipName'", TextView.class);
        target.mTvVipTomain = Utils.findRequiredViewAsType(source, R.id.tv_vip_tomain, "field 'mTvVipTomain'", TextView.class);
        // mTvVipContent is bound to a WebView, not a TextView.
        target.mTvVipContent = Utils.findRequiredViewAsType(source, R.id.web_vip_content, "field 'mTvVipContent'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvVipAvatar = null;
        target.mTvVipLeval = null;
        target.mTvVipName = null;
        target.mTvVipTomain = null;
        target.mTvVipContent = null;

        this.target = null;
    }
}
