/*
 * Finds the grid view in the fragment's layout and stores it in the fragment's field; unbind
 * clears that field and then the binding's own target reference.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

/**
 * Binds mGvShopTypeAll (gv_shop_type_all) into ShopTypeAllFragment. The lookup throws if the id is absent from the layout.
 */
public class ShopTypeAllFragment_ViewBinding<T extends ShopTypeAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopTypeAllFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mGvShopTypeAll = Utils.findRequiredViewAsType(source, R.id.gv_shop_type_all, "field 'mGvShopTypeAll'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvShopTypeAll = null;

    // After this the binding holds no reference to the fragment.
    this.target = null;
  }
}
