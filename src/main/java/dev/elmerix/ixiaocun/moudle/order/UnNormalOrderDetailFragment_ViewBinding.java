/*
 * Binds views from the fragment's inflated layout to its fields and sends clicks on three of them
 * to the fragment's onViewClicked. The constructor looks up each required view by id and expected
 * type and assigns it to the target, keeping the three clickable views in private fields so their
 * listeners can be detached later. unbind undoes all of this: it clears each assigned field,
 * removes the three listeners and drops the target, and it can succeed only once per binding.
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
import dev.elmerix.ixiaocun.widget.MyGridView;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.TextLinear;

/**
 * The type bound lets a subclass of the fragment be bound with the same code, since only the
 * listed fields and onViewClicked are used.
 */
public class UnNormalOrderDetailFragment_ViewBinding<T extends UnNormalOrderDetailFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the two fields
   * below serve the same purpose for the other clickable views.
   */
  private View view2131231153;

  private View view2131231345;

  private View view2131231150;

  @UiThread
  public UnNormalOrderDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvOrderDetailState = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_state, "field 'mTvOrderDetailState'", TextView.class);
    target.mTvOrderDetailStatedesc = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_statedesc, "field 'mTvOrderDetailStatedesc'", TextView.class);
    target.mLvOrderDetailList = Utils.findRequiredViewAsType(source, R.id.lv_order_detail_list, "field 'mLvOrderDetailList'", MyListView.class);
    target.mTvOrderDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_remark, "field 'mTvOrderDetailRemark'", TextView.class);
    target.mTlOrderDetailCount = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_count, "field 'mTlOrderDetailCount'", TextLinear.class);
    target.mTlOrderDetailDeliveryfee = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_deliveryfee, "field 'mTlOrderDetailDeliveryfee'", TextLinear.class);
    target.mTlOrderDetailTotal = Utils.findRequiredViewAsType(source, R.id.tl_order_detail_total, "field 'mTlOrderDetailTotal'", TextLinear.class);
    // Clickable views are fetched as plain View first so the same object can be cast into the
    // field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_order_detail_enter, "field 'mBtnOrderDetailEnter' and method 'onViewClicked'");
    target.mBtnOrderDetailEnter = Utils.castView(view, R.id.btn_order_detail_enter, "field 'mBtnOrderDetailEnter'", Button.class);
    view2131231153 = view;
    // The debouncing listener filters out rapid repeat clicks, and passing the clicked view lets
    // onViewClicked tell which of the three views fired.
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
    // Same lookup, cast and listener pattern as the enter button, here for the cancel text view.
    view = Utils.findRequiredView(source, R.id.tv_order_detail_cancel, "field 'mTvOrderDetailCancel' and method 'onViewClicked'");
    target.mTvOrderDetailCancel = Utils.castView(view, R.id.tv_order_detail_cancel, "field 'mTvOrderDetailCancel'", TextView.class);
    view2131231345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGvOrderDetailPic = Utils.findRequiredViewAsType(source, R.id.gv_order_detail_pic, "field 'mGvOrderDetailPic'", MyGridView.class);
    target.mLinearOrderDetailPic = Utils.findRequiredViewAsType(source, R.id.linear_order_detail_pic, "field 'mLinearOrderDetailPic'", LinearLayout.class);
    target.mTvItemOrderTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_item_order_totalprice, "field 'mTvItemOrderTotalprice'", TextView.class);
    // Third clickable view, also routed to the shared onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tv_item_order_leval, "field 'mTvItemOrderLeval' and method 'onViewClicked'");
    target.mTvItemOrderLeval = Utils.castView(view, R.id.tv_item_order_leval, "field 'mTvItemOrderLeval'", TextView.class);
    view2131231150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvItemOrderLevalprice = Utils.findRequiredViewAsType(source, R.id.tv_item_order_levalprice, "field 'mTvItemOrderLevalprice'", TextView.class);
    target.mLinearItemOrderLeavel = Utils.findRequiredViewAsType(source, R.id.linear_item_order_leavel, "field 'mLinearItemOrderLeavel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding views of a layout that is being
    // torn down.
    target.mTvOrderDetailState = null;
    target.mTvOrderDetailStatedesc = null;
    target.mLvOrderDetailList = null;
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
    target.mTvOrderDetailCancel = null;
    target.mGvOrderDetailPic = null;
    target.mLinearOrderDetailPic = null;
    target.mTvItemOrderTotalprice = null;
    target.mTvItemOrderLeval = null;
    target.mTvItemOrderLevalprice = null;
    target.mLinearItemOrderLeavel = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the target and would otherwise keep it reachable through the view.
    view2131231153.setOnClickListener(null);
    view2131231153 = null;
    view2131231345.setOnClickListener(null);
    view2131231345 = null;
    view2131231150.setOnClickListener(null);
    view2131231150 = null;

    // Cleared last so the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
