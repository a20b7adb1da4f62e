/*
 * Wires MyActivitysListFragment's list: the constructor finds lv_activity_list in the given root
 * view as a MyListView and stores it in the fragment's mListView, failing if the view is absent or
 * of another type. unbind() nulls that field and the stored target, so a second call throws
 * IllegalStateException.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;

/**
 * Binds MyActivitysListFragment's views.
 * unbind() releases them and may be called once.
 */
public class MyActivitysListFragment_ViewBinding<T extends MyActivitysListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyActivitysListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_activity_list, "field 'mListView'", MyListView.class);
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
