/*
 * Connects the fragment to its list view. The constructor finds lv_order_list in the source view
 * and assigns it to the target. unbind clears that field and the stored target, so calling it a
 * second time throws IllegalStateException.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_order_list = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lv_order_list'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_order_list = null;

    this.target = null;
  }
}
