/*
 * Binds the lv_express list of a MyExpressFragment to its mListView field, and nulls it again on
 * unbind. unbind works once; a second call throws IllegalStateException because the stored target
 * is already null.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;

public class MyExpressFragment_ViewBinding<T extends MyExpressFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyExpressFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_express, "field 'mListView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
