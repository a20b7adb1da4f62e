/*
 * Binds and releases the list view field of ActivityOfferedFragment. The constructor finds
 * R.id.lv_activity_msg_list in the source view and fails if it is missing or not a MyListView.
 * unbind sets the field and the target to null, and a second call throws IllegalStateException.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.MyListView;

public class ActivityOfferedFragment_ViewBinding<T extends ActivityOfferedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityOfferedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvActivityMsgList = Utils.findRequiredViewAsType(source, R.id.lv_activity_msg_list, "field 'mLvActivityMsgList'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvActivityMsgList = null;

    this.target = null;
  }
}
