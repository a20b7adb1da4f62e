/*
 * Looks up seven views of the login layout in a source view and stores them in the matching
 * LoginActivity fields when constructed. unbind clears those fields and its own reference to the
 * activity, so it can run only once.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is of another type,
    // so the layout and the fields must stay in step.
    target.bt_title_left = Utils.findRequiredViewAsType(source, R.id.bt_title_left, "field 'bt_title_left'", TextView.class);
    target.et_login_phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_login_phone'", EditText.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
    target.tv_login_remind = Utils.findRequiredViewAsType(source, R.id.tv_login_remind, "field 'tv_login_remind'", TextView.class);
    target.tv_login_getPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_getPwd, "field 'tv_login_getPwd'", TextView.class);
    target.bt_login_enter = Utils.findRequiredViewAsType(source, R.id.bt_login_enter, "field 'bt_login_enter'", Button.class);
    target.rl_login_main = Utils.findRequiredViewAsType(source, R.id.rl_login_main, "field 'rl_login_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_title_left = null;
    target.et_login_phone = null;
    target.etLoginPwd = null;
    target.tv_login_remind = null;
    target.tv_login_getPwd = null;
    target.bt_login_enter = null;
    target.rl_login_main = null;

    this.target = null;
  }
}
