/*
 * Connects a CommonOrderDetailFragment to its layout with ButterKnife. The constructor looks up
 * each view by resource id in the source view and stores it in the fragment's fields, and unbind
 * clears them again. Three of those views (the enter button, the cancel text and the leval text)
 * also get debouncing click listeners. All three listeners forward to the fragment's single
 * onViewClicked, so that method has to tell the clicked views apart itself. The binder keeps its
 * own references to those three views so unbind can remove the listeners, and unbind works only
 * once per binding.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.TextLinear;

/**
 * T is bounded by the fragment type, so a subclass of the fragment can be bound through this same
 * class and still receive every field set below.
 */
public class CommonOrderDetailFragment_ViewBinding<T extends CommonOrderDetailFragment> implements Unbinder {
  /**
   * Held until unbind sets it to null, and a null target is how unbind detects that the binding
   * was already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment's own field is nulled
   * separately and could not be used for that afterwards.
   */
  private View btnOrderDetailEnterView;

  private View tvOrderDetailCancelView;

  private View tvItemOrderLevalView;

  /**
   * Must run on the UI thread with source already holding the inflated layout. If any id is
   * missing, findRequiredView throws IllegalStateException naming the field from the quoted
   * description, so the layout and these ids must change together.
   */
  @UiThread
  public CommonOrderDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvOrderDetailState = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_state, "field 'mTvOrderDetailState'", TextView.class);
    target.mTvOrderDetailStatedesc = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_statedesc, "field 'mTvOrderDetailStatedesc'", TextView.class);
    target.mTvOrderDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_remark, "field 'mTvOrderDetailRemark'", TextView.class);
    target.mTlOrderDetailCount = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_count, "field 'mTlOrderDetailCount'", TextLinear.class);
    target.mTlOrderDetailDeliveryfee = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_deliveryfee, "field 'mTlOrderDetailDeliveryfee'", TextLinear.class);
    target.mTlOrderDetailTotal = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_total, "field 'mTlOrderDetailTotal'", TextLinear.class);
    // Found as a plain View first because the same reference feeds the cast field, the listener
    // and the stored copy. castView throws IllegalStateException if the view under this id is not
    // a Button.
    View view = Utils.findRequiredView(source, R.id.btn_order_detail_enter, "field 'mBtnOrderDetailEnter' and method 'onViewClicked'");
    target.mBtnOrderDetailEnter = Utils.castView(view, R.id.btn_order_detail_enter, "field 'mBtnOrderDetailEnter'", Button.class);
    btnOrderDetailEnterView = view;
    // The debouncing listener drops clicks that arrive before a re-enable posted to the main
    // thread has run, so a quick double tap on enter calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOrderDetailOrdercode = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_ordercode, "field 'mTvOrderDetailOrdercode'", TextView.class);
    target.mTvOrderDetailOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_ordertime, "field 'mTvOrderDetailOrdertime'", TextView.class);
    target.mTvOrderDetailUserinfo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_userinfo, "field 'mTvOrderDetailUserinfo'", TextView.class);
    target.mTvOrderDetailBookingtime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_bookingtime, "field 'mTvOrderDetailBookingtime'", TextView.class);
    target.mTvOrderDetailBookingtime2 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_bookingtime2, "field 'mTvOrderDetailBookingtime2'", TextView.class);
    target.mTvOrderDetailPaytype = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_paytype, "field 'mTvOrderDetailPaytype'", TextView.class);
    target.mTvOrderDetailPaystate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_paystate, "field 'mTvOrderDetailPaystate'", TextView.class);
    target.mLinearOrderDetail = Utils.findRequiredViewAsType(source, R.id.linear_order_detail, "field 'mLinearOrderDetail'", LinearLayout.class);
    // Reusing the view variable is harmless here because the previous view is already kept in
    // btnOrderDetailEnterView.
    view = Utils.findRequiredView(source, R.id.tv_order_detail_cancel, "field 'mTvOrderDetailCancel' and method 'onViewClicked'");
    target.mTvOrderDetailCancel = Utils.castView(view, R.id.tv_order_detail_cancel, "field 'mTvOrderDetailCancel'", TextView.class);
    tvOrderDetailCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTlOrderDetailCourier = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_courier, "field 'mTlOrderDetailCourier'", TextLinear.class);
    target.mTlOrderDetailTranckno = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_tranckno, "field 'mTlOrderDetailTranckno'", TextLinear.class);
    target.mTvItemOrderTotalnum = Utils.findRequiredViewAsType(source, R.id.tv_item_order_totalnum, "field 'mTvItemOrderTotalnum'", TextView.class);
    target.mTvItemOrderTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_item_order_totalprice, "field 'mTvItemOrderTotalprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_order_leval, "field 'mTvItemOrderLeval' and method 'onViewClicked'");
    target.mTvItemOrderLeval = Utils.castView(view, R.id.tv_item_order_leval, "field 'mTvItemOrderLeval'", TextView.class);
    tvItemOrderLevalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvItemOrderLevalprice = Utils.findRequiredViewAsType(source, R.id.tv_item_order_levalprice, "field 'mTvItemOrderLevalprice'", TextView.class);
    target.mLinearItemOrderLeavel = Utils.findRequiredViewAsType(source, R.id.linear_item_order_leavel, "field 'mLinearItemOrderLeavel'", LinearLayout.class);
  }

  /**
   * Clears every bound field so the fragment holds no views once its view is gone. A second call
   * throws IllegalStateException because target is null by then. Subclasses that override this
   * must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvOrderDetailState = null;
    target.mTvOrderDetailStatedesc = null;
    target.mTvOrderDetailRemark = null;
    target.mTlOrderDetailCount = null;
    target.mTlOrderDetailDeliveryfee = null;
    target.mTlOrderDetailTotal = null;
    target.mBtnOrderDetailEnter = null;
    target.mTvOrderDetailOrdercode = null;
    target.mTvOrderDetailOrdertime = null;
    target.mTvOrderDetailUserinfo = null;
    target.mTvOrderDetailBookingtime = null;
    target.mTvOrderDetailBookingtime2 = null;
    target.mTvOrderDetailPaytype = null;
    target.mTvOrderDetailPaystate = null;
    target.mLinearOrderDetail = null;
    target.mTvOrderDetailCancel = null;
    target.mTlOrderDetailCourier = null;
    target.mTlOrderDetailTranckno = null;
    target.mTvItemOrderTotalnum = null;
    target.mTvItemOrderTotalprice = null;
    target.mTvItemOrderLeval = null;
    target.mTvItemOrderLevalprice = null;
    target.mLinearItemOrderLeavel = null;

    // Removing the listeners drops the anonymous listeners that capture target, so a view that
    // outlives the binding no longer keeps the fragment reachable.
    btnOrderDetailEnterView.setOnClickListener(null);
    btnOrderDetailEnterView = null;
    tvOrderDetailCancelView.setOnClickListener(null);
    tvOrderDetailCancelView = null;
    tvItemOrderLevalView.setOnClickListener(null);
    tvItemOrderLevalView = null;

    // Cleared last so that a repeated call stops at the null check above instead of failing on the
    // already-nulled listener views.
    this.target = null;
  }
}
