/*
 * Connects a SellerInfoActivity's annotated fields to the views in its layout and sends taps on
 * three of them to target.onClick through debouncing listeners. The constructor must run on a view
 * that already contains every listed id, because each lookup is a required one. unbind reverses
 * the work: it clears the fields and the listeners and then marks the binding as cleared, so a
 * second call throws.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.UnReadText;

public class SellerInfoActivity_ViewBinding<T extends SellerInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The three view fields keep the clickable views so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View view2131689701;

  private View view2131689816;

  private View view2131689817;

  @UiThread
  public SellerInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, using the description text in the message;
    // castView throws when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.bt_title_right, "field 'mBtTitleRight' and method 'onClick'");
    target.mBtTitleRight = Utils.castView(view, R.id.bt_title_right, "field 'mBtTitleRight'", TextView.class);
    view2131689701 = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has handled
    // the previous one, which guards against a double tap starting two chat or call actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearSellerinfoContact = Utils.findRequiredViewAsType(source, R.id.linear_sellerinfo_contact, "field 'mLinearSellerinfoContact'", LinearLayout.class);
    target.mIvSellerinfoAvart = Utils.findRequiredViewAsType(source, R.id.iv_sellerinfo_avart, "field 'mIvSellerinfoAvart'", ImageView.class);
    target.mTvSellerinfoNick = Utils.findRequiredViewAsType(source, R.id.tv_sellerinfo_nick, "field 'mTvSellerinfoNick'", TextView.class);
    target.mTvSellerinfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_sellerinfo_address, "field 'mTvSellerinfoAddress'", TextView.class);
    target.mLinearSellerinfoTitlelayout = Utils.findRequiredViewAsType(source, R.id.linear_sellerinfo_titlelayout, "field 'mLinearSellerinfoTitlelayout'", LinearLayout.class);
    target.mIvSellerinfoPhoto = Utils.findRequiredViewAsType(source, R.id.iv_sellerinfo_photo, "field 'mIvSellerinfoPhoto'", ImageView.class);
    target.mTvSellerUserdesc = Utils.findRequiredViewAsType(source, R.id.tv_seller_userdesc, "field 'mTvSellerUserdesc'", TextView.class);
    target.mTvSellerinfoRealname = Utils.findRequiredViewAsType(source, R.id.tv_sellerinfo_realname, "field 'mTvSellerinfoRealname'", TextView.class);
    target.mTvSellerinfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_sellerinfo_phone, "field 'mTvSellerinfoPhone'", TextView.class);
    target.mTvSellerinfoAlipay = Utils.findRequiredViewAsType(source, R.id.tv_sellerinfo_alipay, "field 'mTvSellerinfoAlipay'", TextView.class);
    target.mLinearSellerAlipaylayout = Utils.findRequiredViewAsType(source, R.id.linear_seller_alipaylayout, "field 'mLinearSellerAlipaylayout'", LinearLayout.class);
    target.mBtTitleLeft = Utils.findRequiredViewAsType(source, R.id.bt_title_left, "field 'mBtTitleLeft'", TextView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleName'", TextView.class);
    target.mTvTitleRightUnRead = Utils.findRequiredViewAsType(source, R.id.tv_title_right_unRead, "field 'mTvTitleRightUnRead'", UnReadText.class);
    target.mBtTitleRightSecond = Utils.findRequiredViewAsType(source, R.id.bt_title_right_second, "field 'mBtTitleRightSecond'", TextView.class);
    // The divider is bound as a plain View, so no type cast or check is needed.
    target.mBtTitleDividerLine = Utils.findRequiredView(source, R.id.bt_title_divider_line, "field 'mBtTitleDividerLine'");
    target.mScrollSellerinfoMain = Utils.findRequiredViewAsType(source, R.id.scroll_sellerinfo_main, "field 'mScrollSellerinfoMain'", LinearLayout.class);
    // The contact and call buttons follow the same pattern as the title button: required lookup,
    // cast to Button, kept reference, and a listener that forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.btn_sellerinfo_contact, "field 'mBtnSellerinfoContact' and method 'onClick'");
    target.mBtnSellerinfoContact = Utils.castView(view, R.id.btn_sellerinfo_contact, "field 'mBtnSellerinfoContact'", Button.class);
    view2131689816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sellerinfo_call, "field 'mBtnSellerinfoCall' and method 'onClick'");
    target.mBtnSellerinfoCall = Utils.castView(view, R.id.btn_sellerinfo_call, "field 'mBtnSellerinfoCall'", Button.class);
    view2131689817 = view;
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
    // A null target means unbind already ran; the binding cannot be used again after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views; any later access to them in the
    // activity would throw a NullPointerException.
    target.mBtTitleRight = null;
    target.mLinearSellerinfoContact = null;
    target.mIvSellerinfoAvart = null;
    target.mTvSellerinfoNick = null;
    target.mTvSellerinfoAddress = null;
    target.mLinearSellerinfoTitlelayout = null;
    target.mIvSellerinfoPhoto = null;
    target.mTvSellerUserdesc = null;
    target.mTvSellerinfoRealname = null;
    target.mTvSellerinfoPhone = null;
    target.mTvSellerinfoAlipay = null;
    target.mLinearSellerAlipaylayout = null;
    target.mBtTitleLeft = null;
    target.mTitleName = null;
    target.mTvTitleRightUnRead = null;
    target.mBtTitleRightSecond = null;
    target.mBtTitleDividerLine = null;
    target.mScrollSellerinfoMain = null;
    target.mBtnSellerinfoContact = null;
    target.mBtnSellerinfoCall = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a target that has been released.
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689816.setOnClickListener(null);
    view2131689816 = null;
    view2131689817.setOnClickListener(null);
    view2131689817 = null;

    // Clearing target last is what makes the check at the top throw on a repeated unbind.
    this.target = null;
  }
}
