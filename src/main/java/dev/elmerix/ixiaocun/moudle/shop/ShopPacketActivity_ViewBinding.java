/*
 * Connects a source view's children to ShopPacketActivity's view fields and sends clicks on seven
 * of those views to the activity's single onClick method. The constructor looks up each required
 * view and casts it where a field needs it, and it keeps every clicked view in its own field.
 * unbind later uses those fields to detach the listeners and then nulls every field it filled.
 * Build the binder once for a target and unbind it once; a second unbind throws.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.UnReadText;

public class ShopPacketActivity_ViewBinding<T extends ShopPacketActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these view fields holds one view that got a click listener, so unbind can remove that
   * listener; views bound only to a field are not kept here.
   */
  private View view2131689850;

  private View view2131689851;

  private View view2131689854;

  private View view2131689694;

  private View view2131689701;

  private View view2131689934;

  private View view2131689847;

  @UiThread
  public ShopPacketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One temporary is reused for each view that needs both a lookup and a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mRlShopDetailMain = Utils.findRequiredViewAsType(source, R.id.rl_shop_packet_main, "field 'mRlShopDetailMain'", RelativeLayout.class);
    target.mLinearShopDetailBanner = Utils.findRequiredViewAsType(source, R.id.linear_shop_detail_banner, "field 'mLinearShopDetailBanner'", LinearLayout.class);
    target.mTvShopDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail_title, "field 'mTvShopDetailTitle'", TextView.class);
    target.mTvShopDetailSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail_subtitle, "field 'mTvShopDetailSubtitle'", TextView.class);
    target.mScrlllShopDetail = Utils.findRequiredViewAsType(source, R.id.scrlll_shop_detail, "field 'mScrlllShopDetail'", ObservableScrollView.class);
    target.mLvShopGroupProducts = Utils.findRequiredViewAsType(source, R.id.lv_shop_group_detail, "field 'mLvShopGroupProducts'", MyListView.class);
    // The lookup and the cast are split because the same view is both assigned to a field and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_shop_detail_addcart, "field 'mTvShopDetailAddcart' and method 'onClick'");
    target.mTvShopDetailAddcart = Utils.castView(view, R.id.tv_shop_detail_addcart, "field 'mTvShopDetailAddcart'", TextView.class);
    view2131689850 = view;
    // A debouncing listener drops a click that arrives before the previous click's re-enable has
    // been posted, which prevents double handling of quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_detail_buy, "field 'mTvShopDetailBuy' and method 'onClick'");
    target.mTvShopDetailBuy = Utils.castView(view, R.id.tv_shop_detail_buy, "field 'mTvShopDetailBuy'", TextView.class);
    view2131689851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitleRightUnRead = Utils.findRequiredViewAsType(source, R.id.tv_title_right_unRead, "field 'mTvTitleRightUnRead'", UnReadText.class);
    target.mTvTitleRightUnRead2 = Utils.findRequiredViewAsType(source, R.id.tv_title_right_unRead2, "field 'mTvTitleRightUnRead2'", UnReadText.class);
    target.mTvShopPacketPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_packet_price, "field 'mTvShopPacketPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_packet_count, "field 'mTvShopPacketCount' and method 'onClick'");
    target.mTvShopPacketCount = Utils.castView(view, R.id.tv_shop_packet_count, "field 'mTvShopPacketCount'", TextView.class);
    view2131689854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearShopPacketTags = Utils.findRequiredViewAsType(source, R.id.linear_shop_packet_tags, "field 'mLinearShopPacketTags'", LinearLayout.class);
    // The title buttons and the contact icon only route clicks to onClick; the activity has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.bt_title_left, "method 'onClick'");
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_title_right, "method 'onClick'");
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_title_right_second, "method 'onClick'");
    view2131689934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_detail_contact, "method 'onClick'");
    view2131689847 = view;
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
    // A null target means unbind already ran, so a second call fails fast rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views from the bound layout.
    target.mRlShopDetailMain = null;
    target.mLinearShopDetailBanner = null;
    target.mTvShopDetailTitle = null;
    target.mTvShopDetailSubtitle = null;
    target.mScrlllShopDetail = null;
    target.mLvShopGroupProducts = null;
    target.mTvShopDetailAddcart = null;
    target.mTvShopDetailBuy = null;
    target.mTvTitleRightUnRead = null;
    target.mTvTitleRightUnRead2 = null;
    target.mTvShopPacketPrice = null;
    target.mTvShopPacketCount = null;
    target.mLinearShopPacketTags = null;

    // Removing each listener releases the anonymous listener, which holds the target, from its
    // view.
    view2131689850.setOnClickListener(null);
    view2131689850 = null;
    view2131689851.setOnClickListener(null);
    view2131689851 = null;
    view2131689854.setOnClickListener(null);
    view2131689854 = null;
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689934.setOnClickListener(null);
    view2131689934 = null;
    view2131689847.setOnClickListener(null);
    view2131689847 = null;

    // Clearing target marks this binder as spent for the check at the top of unbind.
    this.target = null;
  }
}
