/*
 * Connects a ChooseStoreActivity to its views. The constructor finds the title-left button, the
 * city spinner and the store list in the source view, writes them into the activity's fields, and
 * sends the button's clicks to the activity's onViewClicked. unbind reverses every step. The
 * constructor must run before the activity touches those fields, and unbind may be called only
 * once.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;

public class ChooseStoreActivity_ViewBinding<T extends ChooseStoreActivity> implements Unbinder {
  protected T target;

  private View view2131689694;

  @UiThread
  public ChooseStoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'bt_title_left' and method 'onViewClicked'");
    target.bt_title_left = Utils.castView(view, R.id.bt_title_left, "field 'bt_title_left'", TextView.class);
    // Keeps the button view so unbind can still detach its click listener after the target's field
    // has been cleared.
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSpinStoreCitylist = Utils.findRequiredViewAsType(source, R.id.spin_store_citylist, "field 'mSpinStoreCitylist'", Spinner.class);
    target.mLvStoreList = Utils.findRequiredViewAsType(source, R.id.lv_store_list, "field 'mLvStoreList'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_title_left = null;
    target.mSpinStoreCitylist = null;
    target.mLvStoreList = null;

    view2131689694.setOnClickListener(null);
    view2131689694 = null;

    this.target = null;
  }
}
