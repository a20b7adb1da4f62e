/*
 * Holds the target from construction until unbind, which nulls tvTitleRight and then the target; a
 * second unbind therefore throws IllegalStateException.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

/**
 * Binds tvTitleRight (bt_title_right) into QuickBuyActivity. The lookup throws if the id is absent from the layout.
 */
public class QuickBuyActivity_ViewBinding<T extends QuickBuyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuickBuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.bt_title_right, "field 'tvTitleRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field is cleared before the target is dropped, so the activity keeps no view reference
    // after unbinding.
    target.tvTitleRight = null;

    this.target = null;
  }
}
