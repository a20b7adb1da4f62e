/*
 * Binds views under a layout root to ten fields of a QuickBuyFragment, and later clears them. The
 * constructor looks up each id under source and assigns the typed view to the matching field on
 * target. unbind sets every one of those fields to null and then drops target, so the binder works
 * for exactly one bind–unbind cycle.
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

public class QuickBuyFragment_ViewBinding<T extends QuickBuyFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that it has
   * already run.
   */
  protected T target;

  @UiThread
  public QuickBuyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted description names the field in that error.
    target.mLvType = Utils.findRequiredViewAsType(source, R.id.lv_buy_item, "field 'mLvType'", ListView.class);
    target.mLvProduct = Utils.findRequiredViewAsType(source, R.id.lv_buy_content, "field 'mLvProduct'", ListView.class);
    target.mTvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'mTvBuyPrice'", TextView.class);
    target.mIvBuyCart = Utils.findRequiredViewAsType(source, R.id.iv_buy_cart, "field 'mIvBuyCart'", ImageView.class);
    target.mLinearBuyCart = Utils.findRequiredViewAsType(source, R.id.linear_tocart, "field 'mLinearBuyCart'", LinearLayout.class);
    target.mTvBuyCartNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_cartNum, "field 'mTvBuyCartNum'", UnReadText.class);
    target.mBtBuy = Utils.findRequiredViewAsType(source, R.id.bt_buy, "field 'mBtBuy'", Button.class);
    target.mLinearFastbuyMain = Utils.findRequiredViewAsType(source, R.id.linear_fastbuy_main, "field 'mLinearFastbuyMain'", RelativeLayout.class);
    target.llBuyBar = Utils.findRequiredViewAsType(source, R.id.ll_buy_bar, "field 'llBuyBar'", LinearLayout.class);
    // The shadow view is kept as a plain View, so no type check is made on it.
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvType = null;
    target.mLvProduct = null;
    target.mTvBuyPrice = null;
    target.mIvBuyCart = null;
    target.mLinearBuyCart = null;
    target.mTvBuyCartNum = null;
    target.mBtBuy = null;
    target.mLinearFastbuyMain = null;
    target.llBuyBar = null;
    target.viewShadow = null;

    // Cleared only after every field, so the guard above trips on any later call.
    this.target = null;
  }
}
