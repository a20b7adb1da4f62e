/*
 * Fills the six tab views of an ExpressFragment from the source view: three TextView labels looked
 * up with a type check and three plain View underlines. Each of them must exist in the layout.
 * unbind sets all six fields back to null and drops the target, so the fragment must not use those
 * fields afterwards.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class ExpressFragment_ViewBinding<T extends ExpressFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExpressFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_express_tab_notget = Utils.findRequiredViewAsType(source, R.id.tv_express_tab_notget, "field 'tv_express_tab_notget'", TextView.class);
    target.tv_express_tab_got = Utils.findRequiredViewAsType(source, R.id.tv_express_tab_got, "field 'tv_express_tab_got'", TextView.class);
    target.tv_express_tab_send = Utils.findRequiredViewAsType(source, R.id.tv_express_tab_send, "field 'tv_express_tab_send'", TextView.class);
    target.line_express_tab_notget = Utils.findRequiredView(source, R.id.line_express_tab_notget, "field 'line_express_tab_notget'");
    target.line_express_tab_got = Utils.findRequiredView(source, R.id.line_express_tab_got, "field 'line_express_tab_got'");
    target.line_express_tab_send = Utils.findRequiredView(source, R.id.line_express_tab_send, "field 'line_express_tab_send'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_express_tab_notget = null;
    target.tv_express_tab_got = null;
    target.tv_express_tab_send = null;
    target.line_express_tab_notget = null;
    target.line_express_tab_got = null;
    target.line_express_tab_send = null;

    this.target = null;
  }
}
