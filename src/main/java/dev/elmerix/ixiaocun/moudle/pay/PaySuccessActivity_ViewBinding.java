/*
 * Butter Knife binding for PaySuccessActivity: the constructor fills its two RTextView fields from
 * the source view, and unbind clears them and drops the target.
 */
package dev.elmerix.ixiaocun.moudle.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruffian.library.RTextView;

import dev.elmerix.ixiaocun.R;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or not an RTextView; the quoted field
    // name is used in that error message.
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", RTextView.class);
    target.tvOrderList = Utils.findRequiredViewAsType(source, R.id.tv_order_list, "field 'tvOrderList'", RTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once: the target is nulled at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOk = null;
    target.tvOrderList = null;

    this.target = null;
  }
}
