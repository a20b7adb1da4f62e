/*
 * Binds the views of a ShopDetailActivity layout to its fields and attaches click handlers that
 * all forward to the activity's onClick. The constructor looks up each id under source. Views that
 * also take clicks are kept in private fields so that unbind can remove their listeners later.
 * unbind nulls the activity's fields, detaches and drops the seven listener views, then clears
 * target. A second unbind call throws.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.UnReadText;

public class ShopDetailActivity_ViewBinding<T extends ShopDetailActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; the guard at the start of unbind depends on this.
   */
  protected T target;

  /**
   * These seven fields hold the clicked views only so that unbind can reach them. Two of them have
   * no matching field on the activity.
   */
  private View serverView;

  private View cartView;

  private View addcartView;

  private View buyView;

  private View contactView;

  private View leftView;

  private View rightView;

  @UiThread
  public ShopDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRlShopDetailMain = Utils.findRequiredViewAsType(source, R.id.rl_shop_detail_main, "field 'mRlShopDetailMain'", RelativeLayout.class);
    target.mTvShopDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail_title, "field 'mTvShopDetailTitle'", TextView.class);
    target.mTvShopDetailSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail_subtitle, "field 'mTvShopDetailSubtitle'", TextView.class);
    target.mTvShopDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail_price, "field 'mTvShopDetailPrice'", TextView.class);
    target.tvShopDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tv_shop_discount_label, "field 'tvShopDiscountLabel'", TextView.class);
    target.mLinearShopDetailTags = Utils.findRequiredViewAsType(source, R.id.linear_shop_detail_tags, "field 'mLinearShopDetailTags'", LinearLayout.class);
    target.mLinearShopDetailBanner = Utils.findRequiredViewAsType(source, R.id.linear_shop_detail_banner, "field 'mLinearShopDetailBanner'", LinearLayout.class);
    target.mRlShopDetailServers = Utils.findRequiredViewAsType(source, R.id.rl_shop_detail_servers, "field 'mRlShopDetailServers'", RelativeLayout.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing id reports both uses.
    View view = Utils.findRequiredView(source, R.id.linear_shop_detail_server, "field 'mLinearShopDetailServer' and method 'onClick'");
    // The view is cast separately here because the untyped reference is still needed below to
    // attach the listener. The cast throws if the view is not a LinearLayout.
    target.mLinearShopDetailServer = Utils.castView(view, R.id.linear_shop_detail_server, "field 'mLinearShopDetailServer'", LinearLayout.class);
    serverView = view;
    // Every handler in this constructor forwards the clicked view to the same target.onClick, so
    // the activity must tell the clicks apart by the view, e.g. by its id. The debouncing base
    // class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by this anonymous listener, so the listener keeps the activity
        // reachable until it is removed in unbind.
        target.onClick(p0);
      }
    });
    target.mLvShopDetailImg = Utils.findRequiredViewAsType(source, R.id.lv_shop_detail_img, "field 'mLvShopDetailImg'", LinearLayout.class);
    target.mScrlllShopDetail = Utils.findRequiredViewAsType(source, R.id.scrlll_shop_detail, "field 'mScrlllShopDetail'", ObservableScrollView.class);
    target.tvProductOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_origin_price, "field 'tvProductOriginPrice'", TextView.class);
    // The local variable view is reused for each view that takes clicks. Its earlier value is
    // already saved in serverView.
    view = Utils.findRequiredView(source, R.id.tv_shop_detail_cart, "field 'mTvShopDetailCart' and method 'onClick'");
    target.mTvShopDetailCart = Utils.castView(view, R.id.tv_shop_detail_cart, "field 'mTvShopDetailCart'", ImageView.class);
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_detail_addcart, "field 'mTvShopDetailAddcart' and method 'onClick'");
    target.mTvShopDetailAddcart = Utils.castView(view, R.id.tv_shop_detail_addcart, "field 'mTvShopDetailAddcart'", TextView.class);
    addcartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_detail_buy, "field 'mTvShopDetailBuy' and method 'onClick'");
    target.mTvShopDetailBuy = Utils.castView(view, R.id.tv_shop_detail_buy, "field 'mTvShopDetailBuy'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_detail_contact, "field 'mIvShopDetailContact' and method 'onClick'");
    target.mIvShopDetailContact = Utils.castView(view, R.id.iv_shop_detail_contact, "field 'mIvShopDetailContact'", ImageView.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUnDetailCartNum = Utils.findRequiredViewAsType(source, R.id.un_detail_cart_num, "field 'mUnDetailCartNum'", UnReadText.class);
    target.mBtTitleRightSecond = Utils.findRequiredViewAsType(source, R.id.bt_title_right_second, "field 'mBtTitleRightSecond'", TextView.class);
    target.mTvTitleRightUnRead2 = Utils.findRequiredViewAsType(source, R.id.tv_title_right_unRead2, "field 'mTvTitleRightUnRead2'", UnReadText.class);
    // The divider is bound as a plain View, without a type check.
    target.mBtTitleDividerLine = Utils.findRequiredView(source, R.id.bt_title_divider_line, "field 'mBtTitleDividerLine'");
    // The title-bar left and right buttons get only a click handler and no activity field, so
    // leftView and rightView are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.bt_title_left, "method 'onClick'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_title_right, "method 'onClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this guard, a second call would fail later, when the listener views are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlShopDetailMain = null;
    target.mTvShopDetailTitle = null;
    target.mTvShopDetailSubtitle = null;
    target.mTvShopDetailPrice = null;
    target.tvShopDiscountLabel = null;
    target.mLinearShopDetailTags = null;
    target.mLinearShopDetailBanner = null;
    target.mRlShopDetailServers = null;
    target.mLinearShopDetailServer = null;
    target.mLvShopDetailImg = null;
    target.mScrlllShopDetail = null;
    target.tvProductOriginPrice = null;
    target.mTvShopDetailCart = null;
    target.mTvShopDetailAddcart = null;
    target.mTvShopDetailBuy = null;
    target.mIvShopDetailContact = null;
    target.mUnDetailCartNum = null;
    target.mBtTitleRightSecond = null;
    target.mTvTitleRightUnRead2 = null;
    // Fields are nulled before listeners are detached; the order does not matter, because none of
    // these steps reads the fields again.
    target.mBtTitleDividerLine = null;

    // Removing each listener drops the anonymous handler, and with it that handler's captured
    // reference to the activity. Nulling the field then releases the view itself.
    serverView.setOnClickListener(null);
    serverView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    addcartView.setOnClickListener(null);
    addcartView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    // target is cleared last, so the guard above rejects any further unbind call.
    this.target = null;
  }
}
