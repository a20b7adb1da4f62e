/*
 * Connects EditSellerInfoActivity's annotated fields to views in its layout and sends clicks on
 * the photo, delete icon and commit button to its onClick. The constructor looks up each view by
 * id, and Butter Knife's required lookups throw if a view is missing. It keeps the three clickable
 * views so unbind can detach their listeners. unbind clears the target's view fields and those
 * listeners and may run only once.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class EditSellerInfoActivity_ViewBinding<T extends EditSellerInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View view2131689715;

  private View view2131689716;

  private View view2131689723;

  @UiThread
  public EditSellerInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtPublishActivityMyInfo = Utils.findRequiredViewAsType(source, R.id.et_publish_activityMyInfo, "field 'mEtPublishActivityMyInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_activity_userPhoto, "field 'mIvActivityUserPhoto' and method 'onClick'");
    target.mIvActivityUserPhoto = Utils.castView(view, R.id.iv_activity_userPhoto, "field 'mIvActivityUserPhoto'", ImageView.class);
    view2131689715 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_activity_userPhoto_del, "field 'mIvActivityUserPhotoDel' and method 'onClick'");
    target.mIvActivityUserPhotoDel = Utils.castView(view, R.id.iv_activity_userPhoto_del, "field 'mIvActivityUserPhotoDel'", ImageView.class);
    view2131689716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPublishUserName = Utils.findRequiredViewAsType(source, R.id.et_publish_userName, "field 'mEtPublishUserName'", EditText.class);
    target.mEtPublishUserAlipay = Utils.findRequiredViewAsType(source, R.id.et_publish_userAlipay, "field 'mEtPublishUserAlipay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_seller_commit, "field 'mBtnActivitySellerCommit' and method 'onClick'");
    target.mBtnActivitySellerCommit = Utils.castView(view, R.id.btn_activity_seller_commit, "field 'mBtnActivitySellerCommit'", Button.class);
    view2131689723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvActivitySellerRemark = Utils.findRequiredViewAsType(source, R.id.tv_activity_seller_remark, "field 'mTvActivitySellerRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPublishActivityMyInfo = null;
    target.mIvActivityUserPhoto = null;
    target.mIvActivityUserPhotoDel = null;
    target.mEtPublishUserName = null;
    target.mEtPublishUserAlipay = null;
    target.mBtnActivitySellerCommit = null;
    target.mTvActivitySellerRemark = null;

    // Removing the listeners drops the anonymous classes that reference the activity from the
    // views.
    view2131689715.setOnClickListener(null);
    view2131689715 = null;
    view2131689716.setOnClickListener(null);
    view2131689716 = null;
    view2131689723.setOnClickListener(null);
    view2131689723 = null;

    this.target = null;
  }
}
