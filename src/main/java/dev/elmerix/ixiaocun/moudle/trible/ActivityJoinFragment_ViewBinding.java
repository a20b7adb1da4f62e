/*
 * Connects an ActivityJoinFragment's view fields to views in a given root view, and sends clicks
 * from four of them to the fragment's single onClick method. The constructor looks up each view by
 * ID, casts it and stores it on the target. It also keeps each clickable view in its own field so
 * its listener can be removed later. unbind reverses this: it nulls every field it set, clears the
 * four listeners and drops the target, so a second call throws.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.KeyValueText;

public class ActivityJoinFragment_ViewBinding<T extends ActivityJoinFragment>
    implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * The count-subtract button, kept only so unbind can remove its click listener; the next three
   * fields do the same for the count-add button, the deliver-to-door row and the pay button.
   */
  private View view2131690014;

  private View view2131690016;

  private View view2131690003;

  private View view2131690026;

  /**
   * If a view is missing from source or has the wrong type, the ButterKnife Utils lookups throw,
   * and the quoted string names the field and method for the error message.
   */
  @UiThread
  public ActivityJoinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvActivityDetailTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_title,
            "field 'mTvActivityDetailTitle'", TextView.class);
    target.mTvActivityDetailLimit =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_count_limit,
            "field 'mTvActivityDetailLimit'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.btn_activity_count_sub,
            "field 'mBtnActivityCountSub' and method 'onClick'");
    target.mBtnActivityCountSub = Utils.castView(view, R.id.btn_activity_count_sub,
        "field 'mBtnActivityCountSub'", Button.class);
    // The view is kept before its listener is set, so every view that gets a listener here is also
    // one that unbind can reach.
    view2131690014 = view;
    // The debouncing listener ignores a rapid repeat click. All four listeners call the same
    // target.onClick, so the fragment must tell the views apart by their IDs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Several fields are plain lookups with no listener, so unbind only nulls them and has no
    // listener to clear.
    target.mTvActivityDetailCount =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_count,
            "field 'mTvActivityDetailCount'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.btn_activity_count_add,
            "field 'mBtnActivityCountAdd' and method 'onClick'");
    target.mBtnActivityCountAdd = Utils.castView(view, R.id.btn_activity_count_add,
        "field 'mBtnActivityCountAdd'", Button.class);
    view2131690016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views must be KeyValueText instances in the layout, or the typed lookup fails.
    target.mTvActivityTotalprice =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_totalprice,
            "field 'mTvActivityTotalprice'", KeyValueText.class);
    target.mTvDeliverSelf =
        Utils.findRequiredViewAsType(source, R.id.tv_deliver_self, "field 'mTvDeliverSelf'",
            KeyValueText.class);
    target.mEtActivityDetailUsername =
        Utils.findRequiredViewAsType(source, R.id.et_activity_detail_username,
            "field 'mEtActivityDetailUsername'", EditText.class);
    target.mEtActivityDetailUserphone =
        Utils.findRequiredViewAsType(source, R.id.et_activity_detail_userphone,
            "field 'mEtActivityDetailUserphone'", EditText.class);
    // The deliver-to-door row is a RelativeLayout rather than a button, but it is clickable
    // through this listener.
    view =
        Utils.findRequiredView(source, R.id.rl_activity_detail_deliver_todoor,
            "field 'mRlActivityDetailDeliverTodoor' and method 'onClick'");
    target.mRlActivityDetailDeliverTodoor =
        Utils.castView(view, R.id.rl_activity_detail_deliver_todoor,
            "field 'mRlActivityDetailDeliverTodoor'", RelativeLayout.class);
    view2131690003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.btn_activity_detail_pay,
            "field 'mBtnActivityDetailPay' and method 'onClick'");
    target.mBtnActivityDetailPay = Utils.castView(view, R.id.btn_activity_detail_pay,
        "field 'mBtnActivityDetailPay'", Button.class);
    view2131690026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDeliverTime =
        Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'mTvDeliverTime'",
            KeyValueText.class);
    target.mRlActivityDetailUsername =
        Utils.findRequiredViewAsType(source, R.id.rl_activity_detail_username,
            "field 'mRlActivityDetailUsername'", RelativeLayout.class);
    target.mRlActivityDetailUserphone =
        Utils.findRequiredViewAsType(source, R.id.rl_activity_detail_userphone,
            "field 'mRlActivityDetailUserphone'", RelativeLayout.class);
    target.mTvActivityDetailDeliverTodooruser =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_deliver_todooruser,
            "field 'mTvActivityDetailDeliverTodooruser'", TextView.class);
    target.mTvActivityDetailDeliverTodooraddr =
        Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_deliver_todooraddr,
            "field 'mTvActivityDetailDeliverTodooraddr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding these views after its view hierarchy is
    // gone.
    target.mTvActivityDetailTitle = null;
    target.mTvActivityDetailLimit = null;
    target.mBtnActivityCountSub = null;
    target.mTvActivityDetailCount = null;
    target.mBtnActivityCountAdd = null;
    target.mTvActivityTotalprice = null;
    target.mTvDeliverSelf = null;
    target.mEtActivityDetailUsername = null;
    target.mEtActivityDetailUserphone = null;
    target.mRlActivityDetailDeliverTodoor = null;
    target.mBtnActivityDetailPay = null;
    target.mTvDeliverTime = null;
    target.mRlActivityDetailUsername = null;
    target.mRlActivityDetailUserphone = null;
    target.mTvActivityDetailDeliverTodooruser = null;
    target.mTvActivityDetailDeliverTodooraddr = null;

    // Each anonymous listener captures target, so it is detached before the view reference is
    // dropped; otherwise the views would still reach the fragment.
    view2131690014.setOnClickListener(null);
    view2131690014 = null;
    view2131690016.setOnClickListener(null);
    view2131690016 = null;
    view2131690003.setOnClickListener(null);
    view2131690003 = null;
    view2131690026.setOnClickListener(null);
    view2131690026 = null;

    // Clearing target last makes a later unbind call fail the check above.
    this.target = null;
  }
}
