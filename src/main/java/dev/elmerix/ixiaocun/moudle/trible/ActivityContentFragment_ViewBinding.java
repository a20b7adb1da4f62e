/*
 * Sets ActivityContentFragment's annotated fields from the views under source. It also puts a
 * debouncing click listener on the title, enter and cancel views, each calling the fragment's
 * onClick. The three view fields keep those clickable views so that unbind can remove their
 * listeners after clearing the fragment's fields. A null target marks bindings that are already
 * released.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.KeyValueText;

/**
 * Binds ActivityContentFragment's views and routes its clicks to onClick.
 * unbind() releases them and may be called once.
 */
public class ActivityContentFragment_ViewBinding<T extends ActivityContentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewBtnActivityContentEnter;
  private View viewBtnActivityContentCancel;
  private View viewTvActivityContentTitle;

  @UiThread
  public ActivityContentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is absent or of another view
    // type.
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_state, "field 'mTvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_content_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_activity_content_title, "field 'mTvTitle'", TextView.class);
    viewTvActivityContentTitle = view;
    // DebouncingOnClickListener drops quick repeat clicks before calling doClick, which forwards
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderno = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_orderno, "field 'mTvOrderno'", KeyValueText.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_number, "field 'mTvNumber'", KeyValueText.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_price, "field 'mTvPrice'", KeyValueText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_time, "field 'mTvTime'", KeyValueText.class);
    target.mTvBuyer = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_buyer, "field 'mTvBuyer'", KeyValueText.class);
    target.mTvDeliver = Utils.findRequiredViewAsType(source, R.id.tv_activity_content_deliver, "field 'mTvDeliver'", KeyValueText.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_content_enter, "field 'mBtnEnter' and method 'onClick'");
    target.mBtnEnter = Utils.castView(view, R.id.btn_activity_content_enter, "field 'mBtnEnter'", Button.class);
    viewBtnActivityContentEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_content_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_activity_content_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnActivityContentCancel = view;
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
    // Local copy, because this.target is only nulled after the fragment's fields are cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvState = null;
    target.mTvTitle = null;
    target.mTvOrderno = null;
    target.mTvNumber = null;
    target.mTvPrice = null;
    target.mTvTime = null;
    target.mTvBuyer = null;
    target.mTvDeliver = null;
    target.mBtnEnter = null;
    target.mBtnCancel = null;

    // Detaching the listeners stops released views from calling into the fragment.
    viewBtnActivityContentEnter.setOnClickListener(null);
    viewBtnActivityContentEnter = null;
    viewBtnActivityContentCancel.setOnClickListener(null);
    viewBtnActivityContentCancel = null;
    viewTvActivityContentTitle.setOnClickListener(null);
    viewTvActivityContentTitle = null;

    this.target = null;
  }
}
