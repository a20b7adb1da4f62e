/*
 * Connects FastBuyFragment's view fields to views found by id under the given root, and releases
 * them again. The constructor assigns every field through a required lookup, which fails with an
 * exception if an id is absent or the view has the wrong type. unbind nulls the same fields and
 * drops the target, so it is valid once per binding.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.UnReadText;

/**
 * T lets the same binding serve FastBuyFragment or any subclass of it.
 */
public class FastBuyFragment_ViewBinding<T extends FastBuyFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; source is the root view searched for each id.
   */
  @UiThread
  public FastBuyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvBuyItem = Utils.findRequiredViewAsType(source, R.id.lv_buy_item, "field 'mLvBuyItem'", ListView.class);
    target.mLvBuyContent = Utils.findRequiredViewAsType(source, R.id.lv_buy_content, "field 'mLvBuyContent'", ListView.class);
    target.mTvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'mTvBuyPrice'", TextView.class);
    target.mIvBuyCart = Utils.findRequiredViewAsType(source, R.id.iv_buy_cart, "field 'mIvBuyCart'", ImageView.class);
    target.mLinearBuyCart = Utils.findRequiredViewAsType(source, R.id.linear_tocart, "field 'mLinearBuyCart'", LinearLayout.class);
    // The cart count badge is the custom UnReadText type, so the type check requires that class in
    // the layout.
    target.mTvBuyCartNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_cartNum, "field 'mTvBuyCartNum'", UnReadText.class);
    target.mBtBuy = Utils.findRequiredViewAsType(source, R.id.bt_buy, "field 'mBtBuy'", Button.class);
    target.mLinearFastbuyMain = Utils.findRequiredViewAsType(source, R.id.linear_fastbuy_main, "field 'mLinearFastbuyMain'", RelativeLayout.class);
    target.llBuyBar = Utils.findRequiredViewAsType(source, R.id.ll_buy_bar, "field 'llBuyBar'", LinearLayout.class);
    // viewShadow is bound as a plain View with no type check.
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvBuyItem = null;
    target.mLvBuyContent = null;
    target.mTvBuyPrice = null;
    target.mIvBuyCart = null;
    target.mLinearBuyCart = null;
    target.mTvBuyCartNum = null;
    target.mBtBuy = null;
    target.mLinearFastbuyMain = null;
    target.llBuyBar = null;
    target.viewShadow = null;

    // Dropping target releases the fragment and marks this binding as spent.
    this.target = null;
  }
}
