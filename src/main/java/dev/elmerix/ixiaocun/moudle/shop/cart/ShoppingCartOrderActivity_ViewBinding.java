/*
 * Connects the views of a shopping cart order screen to the fields of a ShoppingCartOrderActivity
 * and sends their clicks back to it, then undoes that wiring. The constructor finds each view in
 * the source hierarchy by id, casts it to the field's type, and gives four of them a click
 * listener that forwards to target.onClick, keeping those four views in private fields. unbind
 * clears the target's fields, detaches the four listeners and drops the target, so it works only
 * once.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.ExpanListViewForScrollView;

/**
 * T may be any subclass of the activity, so the binding still fills the fields that subclass
 * inherits.
 */
public class ShoppingCartOrderActivity_ViewBinding<T extends ShoppingCartOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the next three fields serve the same
   * purpose for their views.
   */
  private View view2131689694;

  private View view2131689701;

  private View view2131689865;

  private View view2131689867;

  @UiThread
  public ShoppingCartOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'btTitleLeft' and method 'onClick'");
    // castView throws if the view found under this id is not a TextView.
    target.btTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
    view2131689694 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this single onClick, so the target must tell them apart
        // by p0's id.
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_title_right, "field 'btTitleRight' and method 'onClick'");
    target.btTitleRight = Utils.castView(view, R.id.bt_title_right, "field 'btTitleRight'", TextView.class);
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sctExpandableList = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'sctExpandableList'", ExpanListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.sc_check_all, "field 'scCheckAll' and method 'onClick'");
    target.scCheckAll = Utils.castView(view, R.id.sc_check_all, "field 'scCheckAll'", CheckBox.class);
    view2131689865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scCheckNumber = Utils.findRequiredViewAsType(source, R.id.sc_check_number, "field 'scCheckNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sc_go_pay, "field 'scGoPay' and method 'onClick'");
    target.scGoPay = Utils.castView(view, R.id.sc_go_pay, "field 'scGoPay'", TextView.class);
    view2131689867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scCheckTotalPrice = Utils.findRequiredViewAsType(source, R.id.sc_check_total_price, "field 'scCheckTotalPrice'", TextView.class);
    target.llShoppingBottom = Utils.findRequiredViewAsType(source, R.id.ll_shopping_bottom, "field 'llShoppingBottom'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.viewCartNone = Utils.findRequiredView(source, R.id.view_gone, "field 'viewCartNone'");
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and fails here.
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
    target.viewCartNone = null;
    target.llFirst = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // alive.
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689865.setOnClickListener(null);
    view2131689865 = null;
    view2131689867.setOnClickListener(null);
    view2131689867 = null;

    this.target = null;
  }
}
