/*
 * Fills GroupFragment's two RecyclerView fields and its refresh layout from the given root view,
 * and clears all three on unbind, which works once per binder.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dev.elmerix.ixiaocun.R;

/**
 * Binds the two group lists and the refresh layout into GroupFragment. Each lookup throws if the
 * id is absent from the layout.
 */
public class GroupFragment_ViewBinding<T extends GroupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlvOneGroup = Utils.findRequiredViewAsType(source, R.id.rlv_one_group, "field 'rlvOneGroup'", RecyclerView.class);
    // The fragment's field is named rlvTwoGrouup, so this assignment and the one in unbind must
    // use that exact name.
    target.rlvTwoGrouup = Utils.findRequiredViewAsType(source, R.id.rlv_two_group, "field 'rlvTwoGrouup'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlvOneGroup = null;
    target.rlvTwoGrouup = null;
    target.refreshLayout = null;

    // Clearing target is what makes a later unbind hit the check above and throw.
    this.target = null;
  }
}
