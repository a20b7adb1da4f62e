/*
 * Wires ActivityOrderFragment's @BindView fields and its confirm-button click to the views of an
 * inflated layout; this is what ButterKnife.bind does when the fragment calls it with its root
 * view. The constructor looks up each id in the source view and casts it to the field's type.
 * unbind later clears those fields and the button's listener, and it can run once per binding.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.KeyValueText;

public class ActivityOrderFragment_ViewBinding<T extends ActivityOrderFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewBtnActivityOrderEnter;

  @UiThread
  public ActivityOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view is of another type, and the quoted description names the field in that message.
    target.mTvActivityOrderTitleKey = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_titleKey, "field 'mTvActivityOrderTitleKey'", TextView.class);
    target.mTvActivityOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_title, "field 'mTvActivityOrderTitle'", TextView.class);
    target.mTvActivityOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_number, "field 'mTvActivityOrderNumber'", KeyValueText.class);
    target.mTvActivityOrderTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_totalprice, "field 'mTvActivityOrderTotalprice'", KeyValueText.class);
    target.mTvActivityOrderDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_deliver_address, "field 'mTvActivityOrderDeliverAddress'", KeyValueText.class);
    target.mTvActivityOrderOrderno = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_orderno, "field 'mTvActivityOrderOrderno'", KeyValueText.class);
    target.mTvActivityOrderUsername = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_username, "field 'mTvActivityOrderUsername'", KeyValueText.class);
    target.mTvActivityOrderPhone = Utils.findRequiredViewAsType(source, R.id.tv_activity_order_phone, "field 'mTvActivityOrderPhone'", KeyValueText.class);
    // The button is looked up once and used for both the field and the click listener, so finding
    // and casting are separate steps.
    view = Utils.findRequiredView(source, R.id.btn_activity_order_enter, "field 'mBtnActivityOrderEnter' and method 'onClick'");
    target.mBtnActivityOrderEnter = Utils.castView(view, R.id.btn_activity_order_enter, "field 'mBtnActivityOrderEnter'", Button.class);
    viewBtnActivityOrderEnter = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, then passes the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvDeliverTime = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'mTvDeliverTime'", KeyValueText.class);
    target.mRlActivityDetailDeliverTodoor = Utils.findRequiredViewAsType(source, R.id.rl_activity_detail_deliver_todoor, "field 'mRlActivityDetailDeliverTodoor'", RelativeLayout.class);
    target.mTvActivityDetailDeliverTodooruser = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_deliver_todooruser, "field 'mTvActivityDetailDeliverTodooruser'", TextView.class);
    target.mTvActivityDetailDeliverTodooraddr = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_deliver_todooraddr, "field 'mTvActivityDetailDeliverTodooraddr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvActivityOrderTitleKey = null;
    target.mTvActivityOrderTitle = null;
    target.mTvActivityOrderNumber = null;
    target.mTvActivityOrderTotalprice = null;
    target.mTvActivityOrderDeliverAddress = null;
    target.mTvActivityOrderOrderno = null;
    target.mTvActivityOrderUsername = null;
    target.mTvActivityOrderPhone = null;
    target.mBtnActivityOrderEnter = null;
    target.mTvDeliverTime = null;
    target.mRlActivityDetailDeliverTodoor = null;
    target.mTvActivityDetailDeliverTodooruser = null;
    target.mTvActivityDetailDeliverTodooraddr = null;

    // Clearing the listener releases the fragment, which the listener holds through the captured
    // final target.
    viewBtnActivityOrderEnter.setOnClickListener(null);
    viewBtnActivityOrderEnter = null;

    this.target = null;
  }
}
