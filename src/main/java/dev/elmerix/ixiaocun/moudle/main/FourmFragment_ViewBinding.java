/*
 * Copies three views out of a FourmFragment's inflated layout into its fields when it is built,
 * and nulls those same fields on unbind. The constructor runs first, and unbind can then succeed
 * once.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dev.elmerix.ixiaocun.R;

/**
 * Butter Knife binder for FourmFragment: the post list, the new-post reminder and the refresh
 * layout around the list.
 */
public class FourmFragment_ViewBinding<T extends FourmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FourmFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_forum_list, "field 'mListView'", ListView.class);
    target.tv_forum_new_remind = Utils.findRequiredViewAsType(source, R.id.tv_forum_new_remind, "field 'tv_forum_new_remind'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, so each binder can clear its
    // fragment only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mListView = null;
    target.tv_forum_new_remind = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
