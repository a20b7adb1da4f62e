/*
 * Connects an ExpressDetailActivity to two text views and a list view in its layout, and
 * disconnects them again. The constructor finds each view by id under the source, checks its class
 * and stores it. unbind nulls the three fields and the target, and throws if it is called again
 * after that.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class ExpressDetailActivity_ViewBinding<T extends ExpressDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExpressDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvExpressCom = Utils.findRequiredViewAsType(source, R.id.tv_express_com, "field 'mTvExpressCom'", TextView.class);
    target.mTvExpressCode = Utils.findRequiredViewAsType(source, R.id.tv_express_code, "field 'mTvExpressCode'", TextView.class);
    target.mLvExpressDetail = Utils.findRequiredViewAsType(source, R.id.lv_express_detail, "field 'mLvExpressDetail'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvExpressCom = null;
    target.mTvExpressCode = null;
    target.mLvExpressDetail = null;

    this.target = null;
  }
}
