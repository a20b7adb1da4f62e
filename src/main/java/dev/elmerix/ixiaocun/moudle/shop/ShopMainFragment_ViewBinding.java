/*
 * Finds the hot-list RecyclerView and the SmartRefreshLayout in the fragment's view and stores
 * them in the fragment's fields; unbind clears both fields and then the stored target.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dev.elmerix.ixiaocun.R;

/**
 * Binds the topic list and the refresh layout into ShopMainFragment. Each lookup throws if the id
 * is absent from the layout.
 */
public class ShopMainFragment_ViewBinding<T extends ShopMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlvShopHot = Utils.findRequiredViewAsType(source, R.id.rlv_shop_hot, "field 'rlvShopHot'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlvShopHot = null;
    target.refreshLayout = null;

    // Dropping the reference means the binding no longer holds on to the fragment once its views
    // are released.
    this.target = null;
  }
}
