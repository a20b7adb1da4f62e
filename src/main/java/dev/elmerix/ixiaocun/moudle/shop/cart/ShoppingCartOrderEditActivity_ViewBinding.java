/*
 * Binds the views of the cart order edit screen to fields of the activity, and routes clicks on
 * four of them to the activity's onClick. The constructor runs on the UI thread against an
 * inflated layout. It looks up each id, casts the view and assigns it, and keeps the four
 * clickable views so unbind can detach their listeners later. unbind clears every field the
 * constructor set and may run only once per binding.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class ShoppingCartOrderEditActivity_ViewBinding<T extends ShoppingCartOrderEditActivity> implements Unbinder {
  /**
   * The activity that receives the bound views; it is null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here apart from the target's fields, so their listeners can still be
   * removed after those fields are nulled.
   */
  private View btTitleLeftView;

  private View btTitleRightView;

  private View scCheckAllView;

  private View scGoPayView;

  @UiThread
  public ShoppingCartOrderEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent, so a
    // layout that lacks any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'btTitleLeft' and method 'onClick'");
    target.btTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
    btTitleLeftView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled. All four listeners forward the tapped view, so onClick has to tell them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_title_right, "field 'btTitleRight' and method 'onClick'");
    target.btTitleRight = Utils.castView(view, R.id.bt_title_right, "field 'btTitleRight'", TextView.class);
    btTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sctExpandableList = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'sctExpandableList'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.sc_check_all, "field 'scCheckAll' and method 'onClick'");
    target.scCheckAll = Utils.castView(view, R.id.sc_check_all, "field 'scCheckAll'", CheckBox.class);
    scCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scCheckNumber = Utils.findRequiredViewAsType(source, R.id.sc_check_number, "field 'scCheckNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sc_go_pay, "field 'scGoPay' and method 'onClick'");
    target.scGoPay = Utils.castView(view, R.id.sc_go_pay, "field 'scGoPay'", TextView.class);
    scGoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scCheckTotalPrice = Utils.findRequiredViewAsType(source, R.id.sc_check_total_price, "field 'scCheckTotalPrice'", TextView.class);
    target.llShoppingBottom = Utils.findRequiredViewAsType(source, R.id.ll_shopping_bottom, "field 'llShoppingBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind would find the fields below already null, so it is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btTitleLeft = null;
    target.titleName = null;
    target.btTitleRight = null;
    target.sctExpandableList = null;
    target.scCheckAll = null;
    target.scCheckNumber = null;
    target.scGoPay = null;
    target.scCheckTotalPrice = null;
    target.llShoppingBottom = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // classes that capture the target.
    btTitleLeftView.setOnClickListener(null);
    btTitleLeftView = null;
    btTitleRightView.setOnClickListener(null);
    btTitleRightView = null;
    scCheckAllView.setOnClickListener(null);
    scCheckAllView = null;
    scGoPayView.setOnClickListener(null);
    scGoPayView = null;

    this.target = null;
  }
}
