/*
 * Fills the fourteen view fields of an AuthFragment by looking up each id in the given view and
 * casting it to the field's type. unbind clears the same fields and the target reference, and it
 * may run only once.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.TextLinear;

public class AuthFragment_ViewBinding<T extends AuthFragment> implements Unbinder {
  /**
   * Kept until unbind so it knows which fragment's fields to clear.
   */
  protected T target;

  @UiThread
  public AuthFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name goes into that error message.
    target.tv_auth_progress = Utils.findRequiredViewAsType(source, R.id.tv_auth_progress, "field 'tv_auth_progress'", TextView.class);
    target.gv_user_auth = Utils.findRequiredViewAsType(source, R.id.gv_user_auth, "field 'gv_user_auth'", GridView.class);
    target.iv_auth_addImg = Utils.findRequiredViewAsType(source, R.id.iv_auth_addImg, "field 'iv_auth_addImg'", ImageView.class);
    target.iv_auth_img = Utils.findRequiredViewAsType(source, R.id.iv_auth_img, "field 'iv_auth_img'", ImageView.class);
    target.et_auth_name = Utils.findRequiredViewAsType(source, R.id.et_auth_name, "field 'et_auth_name'", EditText.class);
    target.et_auth_address_build = Utils.findRequiredViewAsType(source, R.id.et_auth_address_build, "field 'et_auth_address_build'", EditText.class);
    target.et_auth_address_unit = Utils.findRequiredViewAsType(source, R.id.et_auth_address_unit, "field 'et_auth_address_unit'", EditText.class);
    target.et_auth_address_room = Utils.findRequiredViewAsType(source, R.id.et_auth_address_room, "field 'et_auth_address_room'", EditText.class);
    target.et_auth_phone = Utils.findRequiredViewAsType(source, R.id.et_auth_phone, "field 'et_auth_phone'", EditText.class);
    target.tl_auth_community = Utils.findRequiredViewAsType(source, R.id.tl_auth_community, "field 'tl_auth_community'", TextLinear.class);
    target.bt_auth_commit = Utils.findRequiredViewAsType(source, R.id.bt_auth_commit, "field 'bt_auth_commit'", Button.class);
    target.tv_auth_cancel = Utils.findRequiredViewAsType(source, R.id.tv_auth_cancel, "field 'tv_auth_cancel'", TextView.class);
    target.rb_auth_homeholder = Utils.findRequiredViewAsType(source, R.id.rb_auth_homeholder, "field 'rb_auth_homeholder'", RadioButton.class);
    target.rb_auth_lesses = Utils.findRequiredViewAsType(source, R.id.rb_auth_lesses, "field 'rb_auth_lesses'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment drop its hold on the views once the layout is gone.
    target.tv_auth_progress = null;
    target.gv_user_auth = null;
    target.iv_auth_addImg = null;
    target.iv_auth_img = null;
    target.et_auth_name = null;
    target.et_auth_address_build = null;
    target.et_auth_address_unit = null;
    target.et_auth_address_room = null;
    target.et_auth_phone = null;
    target.tl_auth_community = null;
    target.bt_auth_commit = null;
    target.tv_auth_cancel = null;
    target.rb_auth_homeholder = null;
    target.rb_auth_lesses = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
