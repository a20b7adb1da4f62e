/*
 * Finds the group RecyclerView in the fragment's layout and stores it in the fragment's field;
 * unbind clears that field and then the binding's own target.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

/**
 * Binds rlvGroup (rlv_group_detail) into ShopTypeFragment. The lookup throws if the id is absent from the layout.
 */
public class ShopTypeFragment_ViewBinding<T extends ShopTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlvGroup = Utils.findRequiredViewAsType(source, R.id.rlv_group_detail, "field 'rlvGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlvGroup = null;

    // After this the binding no longer holds the fragment.
    this.target = null;
  }
}
