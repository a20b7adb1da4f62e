/*
 * Binds OrderDetailActivity to its layout with ButterKnife, storing each looked-up view in the
 * activity's fields. Six views get debouncing listeners that all call the activity's single
 * onClick, which must branch on the view it receives: the total text, the pay and cancel buttons,
 * the title's left button, and the user-info and time-select rows. The binder keeps those six
 * views so unbind can remove their listeners. Unbind then nulls the fields and the target and
 * cannot be called again.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  private View tlOrderTotalView;

  private View btnOrderPayView;

  private View rlOrderUserinfoView;

  private View btnOrderCancelView;

  private View btTitleLeftView;

  private View rlTimeSelectView;

  /**
   * source must contain every id below, including the title bar's bt_title_left. A missing id, or
   * a view of the wrong class, makes findRequiredView or castView throw IllegalStateException when
   * binding.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvOrderUserinfo = Utils.findRequiredViewAsType(source, R.id.tv_order_userinfo, "field 'mTvOrderUserinfo'", TextView.class);
    target.mTvOrderUserAddr = Utils.findRequiredViewAsType(source, R.id.tv_order_useraddr, "field 'mTvOrderUserAddr'", TextView.class);
    target.mTlOrderCount = Utils.findRequiredViewAsType(source, R.id.tl_order_count, "field 'mTlOrderCount'", TextView.class);
    // tl_order_total is cast to TextView, so the layout's view under that id must be a TextView or
    // a subclass of it for binding to succeed.
    View view = Utils.findRequiredView(source, R.id.tl_order_total, "field 'mTlOrderTotal' and method 'onClick'");
    target.mTlOrderTotal = Utils.castView(view, R.id.tl_order_total, "field 'mTlOrderTotal'", TextView.class);
    tlOrderTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_pay, "field 'mBtnOrderPay' and method 'onClick'");
    target.mBtnOrderPay = Utils.castView(view, R.id.btn_order_pay, "field 'mBtnOrderPay'", Button.class);
    btnOrderPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_userinfo, "field 'mRlOrderUserinfo' and method 'onClick'");
    target.mRlOrderUserinfo = Utils.castView(view, R.id.rl_order_userinfo, "field 'mRlOrderUserinfo'", RelativeLayout.class);
    rlOrderUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_cancel, "field 'mBtnOrderCancel' and method 'onClick'");
    target.mBtnOrderCancel = Utils.castView(view, R.id.btn_order_cancel, "field 'mBtnOrderCancel'", Button.class);
    btnOrderCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'mBtTitleLeft' and method 'onClick'");
    target.mBtTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'mBtTitleLeft'", TextView.class);
    btTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name and the id differ here, so trace tvTime through tv_good_send_time when
    // matching it to the layout.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_good_send_time, "field 'tvTime'", TextView.class);
    target.ivTimeGo = Utils.findRequiredViewAsType(source, R.id.iv_time_go, "field 'ivTimeGo'", ImageView.class);
    // onClick receives the RelativeLayout itself as its argument, so the activity must compare
    // against this row's id, not those of tvTime or ivTimeGo.
    view = Utils.findRequiredView(source, R.id.rl_time_select, "field 'rlTimeSelect' and method 'onClick'");
    target.rlTimeSelect = Utils.castView(view, R.id.rl_time_select, "field 'rlTimeSelect'", RelativeLayout.class);
    rlTimeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if already cleared, then nulls the eleven view fields before
   * detaching the six listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvOrderUserinfo = null;
    target.mTvOrderUserAddr = null;
    target.mTlOrderCount = null;
    target.mTlOrderTotal = null;
    target.mBtnOrderPay = null;
    target.mRlOrderUserinfo = null;
    target.mBtnOrderCancel = null;
    target.mBtTitleLeft = null;
    target.tvTime = null;
    target.ivTimeGo = null;
    target.rlTimeSelect = null;

    // Each stored view loses its listener, so the captured activity can be collected even if the
    // view is still referenced elsewhere.
    tlOrderTotalView.setOnClickListener(null);
    tlOrderTotalView = null;
    btnOrderPayView.setOnClickListener(null);
    btnOrderPayView = null;
    rlOrderUserinfoView.setOnClickListener(null);
    rlOrderUserinfoView = null;
    btnOrderCancelView.setOnClickListener(null);
    btnOrderCancelView = null;
    btTitleLeftView.setOnClickListener(null);
    btTitleLeftView = null;
    rlTimeSelectView.setOnClickListener(null);
    rlTimeSelectView = null;

    // Nulled last, so a repeated unbind fails at the check above rather than on a listener view
    // that is already null.
    this.target = null;
  }
}
