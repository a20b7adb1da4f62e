/*
 * Binds the fragment's annotated view fields to views in the inflated layout and clears them
 * again, in the form ButterKnife generates.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.TextLinear;

public class EditUserFragment_ViewBinding<T extends EditUserFragment> implements Unbinder {
  /**
   * Fragment whose fields are set. It is null after unbind, which is how a repeat call is
   * detected.
   */
  protected T target;

  @UiThread
  public EditUserFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_edit_user_avart = Utils.findRequiredViewAsType(source, R.id.iv_edit_user_avart, "field 'iv_edit_user_avart'", ImageView.class);
    target.progress_edit_avart = Utils.findRequiredViewAsType(source, R.id.progress_edit_avart, "field 'progress_edit_avart'", ProgressBar.class);
    target.tL_edituser_name = Utils.findRequiredViewAsType(source, R.id.tL_edituser_name, "field 'tL_edituser_name'", TextLinear.class);
    target.tL_edituser_sex = Utils.findRequiredViewAsType(source, R.id.tL_edituser_sex, "field 'tL_edituser_sex'", TextLinear.class);
    target.tL_edituser_phone = Utils.findRequiredViewAsType(source, R.id.tL_edituser_phone, "field 'tL_edituser_phone'", TextLinear.class);
    target.tL_edituser_vip = Utils.findRequiredViewAsType(source, R.id.tL_edituser_vip, "field 'tL_edituser_vip'", TextLinear.class);
    target.tv_edituser_progress = Utils.findRequiredViewAsType(source, R.id.tv_edituser_progress, "field 'tv_edituser_progress'", TextView.class);
    target.tv_user_store_name = Utils.findRequiredViewAsType(source, R.id.tv_user_store_name, "field 'tv_user_store_name'", TextView.class);
    target.tv_user_store_detail = Utils.findRequiredViewAsType(source, R.id.tv_user_store_detail, "field 'tv_user_store_detail'", TextView.class);
    target.bt_edit_user_commit = Utils.findRequiredViewAsType(source, R.id.bt_edit_user_commit, "field 'bt_edit_user_commit'", Button.class);
    target.rl_user_store = Utils.findRequiredViewAsType(source, R.id.rl_user_store, "field 'rl_user_store'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_edit_user_avart = null;
    target.progress_edit_avart = null;
    target.tL_edituser_name = null;
    target.tL_edituser_sex = null;
    target.tL_edituser_phone = null;
    target.tL_edituser_vip = null;
    target.tv_edituser_progress = null;
    target.tv_user_store_name = null;
    target.tv_user_store_detail = null;
    target.bt_edit_user_commit = null;
    target.rl_user_store = null;

    this.target = null;
  }
}
