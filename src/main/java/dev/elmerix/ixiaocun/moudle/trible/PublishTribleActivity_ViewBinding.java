/*
 * Connects the views of a PublishTribleActivity layout to the activity's fields and click handler,
 * and later disconnects them. The constructor looks up each id under the source view and assigns
 * the result to a target field. For seven clickable views it also installs a listener that
 * forwards to target.onClick, and keeps those views in private fields. unbind reverses this: it
 * clears every field it set, removes the listeners from the kept views and drops the target, so it
 * can succeed only once per binding. Construction is marked for the main thread.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyGridView;
import dev.elmerix.ixiaocun.widget.TextWithRemark;

public class PublishTribleActivity_ViewBinding<T extends PublishTribleActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can detach listeners. The target's fields are nulled before these are
   * used, so these keep their own references to the views.
   */
  private View activityStartView;
  private View activityEndView;
  private View activityDeliveryView;
  private View activityCommitView;
  private View activityShowView;
  private View activitySaveView;
  private View titleLeftView;

  @UiThread
  public PublishTribleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view so the same object can be cast into a field and also stored
    // for unbind.
    View view;
    target.mEtPublishActivityName = Utils.findRequiredViewAsType(source, R.id.et_publish_activityName, "field 'mEtPublishActivityName'", EditText.class);
    target.mEtPublishActivityRemark = Utils.findRequiredViewAsType(source, R.id.et_publish_activityRemark, "field 'mEtPublishActivityRemark'", EditText.class);
    target.mGvActivityRemark = Utils.findRequiredViewAsType(source, R.id.gv_activity_remark, "field 'mGvActivityRemark'", MyGridView.class);
    // Lookup and cast are done in two steps here because this view both fills a field and receives
    // a click listener.
    view = Utils.findRequiredView(source, R.id.et_publish_activityStart, "field 'mEtPublishActivityStart' and method 'onClick'");
    target.mEtPublishActivityStart = Utils.castView(view, R.id.et_publish_activityStart, "field 'mEtPublishActivityStart'", EditText.class);
    activityStartView = view;
    // DebouncingOnClickListener ignores clicks until a runnable posted to the view re-enables it,
    // so a rapid double tap reaches onClick once. Its enabled flag is static, so one click also
    // briefly blocks the other debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same target.onClick with the clicked view, so the activity
        // has to tell them apart from that view.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_publish_activityEnd, "field 'mEtPublishActivityEnd' and method 'onClick'");
    target.mEtPublishActivityEnd = Utils.castView(view, R.id.et_publish_activityEnd, "field 'mEtPublishActivityEnd'", EditText.class);
    activityEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtPublishActivityCount = Utils.findRequiredViewAsType(source, R.id.et_publish_activityCount, "field 'mEtPublishActivityCount'", EditText.class);
    target.mEtPublishActivityLessCount = Utils.findRequiredViewAsType(source, R.id.et_publish_activityLessCount, "field 'mEtPublishActivityLessCount'", EditText.class);
    target.mEtPublishActivityMaxBuy = Utils.findRequiredViewAsType(source, R.id.et_publish_activityMaxBuy, "field 'mEtPublishActivityMaxBuy'", EditText.class);
    target.mEtPublishActivityPrice = Utils.findRequiredViewAsType(source, R.id.et_publish_activityPrice, "field 'mEtPublishActivityPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_publish_activityDelivery, "field 'mEtPublishActivityDelivery' and method 'onClick'");
    target.mEtPublishActivityDelivery = Utils.castView(view, R.id.et_publish_activityDelivery, "field 'mEtPublishActivityDelivery'", EditText.class);
    activityDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_commit, "field 'mBtnActivityCommit' and method 'onClick'");
    target.mBtnActivityCommit = Utils.castView(view, R.id.btn_activity_commit, "field 'mBtnActivityCommit'", Button.class);
    activityCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_show, "field 'mBtnActivityShow' and method 'onClick'");
    target.mBtnActivityShow = Utils.castView(view, R.id.btn_activity_show, "field 'mBtnActivityShow'", Button.class);
    activityShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_save, "field 'mBtnActivitySave' and method 'onClick'");
    target.mBtnActivitySave = Utils.castView(view, R.id.btn_activity_save, "field 'mBtnActivitySave'", Button.class);
    activitySaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLinearActivityContent = Utils.findRequiredViewAsType(source, R.id.linear_activity_content, "field 'mLinearActivityContent'", LinearLayout.class);
    target.mEtPublishActivityDeliverySelf = Utils.findRequiredViewAsType(source, R.id.et_publish_activityDelivery_self, "field 'mEtPublishActivityDeliverySelf'", EditText.class);
    target.mLlPublishActivityDeliverySelf = Utils.findRequiredViewAsType(source, R.id.ll_publish_activityDelivery_self, "field 'mLlPublishActivityDeliverySelf'", LinearLayout.class);
    target.mTvActivityDetailStartKey = Utils.findRequiredViewAsType(source, R.id.tv_activity_detail_startKey, "field 'mTvActivityDetailStartKey'", TextWithRemark.class);
    target.mTPublishActivityDeliveryAddressKey = Utils.findRequiredViewAsType(source, R.id.t_publish_activityDelivery_addressKey, "field 'mTPublishActivityDeliveryAddressKey'", TextWithRemark.class);
    target.mTPublishActivityRemark = Utils.findRequiredViewAsType(source, R.id.tv_activity_publish_remark, "field 'mTPublishActivityRemark'", TextView.class);
    // The title's left button gets a listener but no field, so titleLeftView is the only reference
    // this class keeps to it.
    view = Utils.findRequiredView(source, R.id.bt_title_left, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to its views; any later use of these fields fails with
    // NullPointerException.
    target.mEtPublishActivityName = null;
    target.mEtPublishActivityRemark = null;
    target.mGvActivityRemark = null;
    target.mEtPublishActivityStart = null;
    target.mEtPublishActivityEnd = null;
    target.mEtPublishActivityCount = null;
    target.mEtPublishActivityLessCount = null;
    target.mEtPublishActivityMaxBuy = null;
    target.mEtPublishActivityPrice = null;
    target.mEtPublishActivityDelivery = null;
    target.mBtnActivityCommit = null;
    target.mBtnActivityShow = null;
    target.mBtnActivitySave = null;
    target.mLinearActivityContent = null;
    target.mEtPublishActivityDeliverySelf = null;
    target.mLlPublishActivityDeliverySelf = null;
    target.mTvActivityDetailStartKey = null;
    target.mTPublishActivityDeliveryAddressKey = null;
    target.mTPublishActivityRemark = null;

    // Each anonymous listener captures target, so leaving it on a view would keep the activity
    // reachable through any view that outlives it.
    activityStartView.setOnClickListener(null);
    activityStartView = null;
    activityEndView.setOnClickListener(null);
    activityEndView = null;
    activityDeliveryView.setOnClickListener(null);
    activityDeliveryView = null;
    activityCommitView.setOnClickListener(null);
    activityCommitView = null;
    activityShowView.setOnClickListener(null);
    activityShowView = null;
    activitySaveView.setOnClickListener(null);
    activitySaveView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
