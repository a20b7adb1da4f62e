/*
 * Connects an ActivityMsgDetailFragment's six view fields to views in a given root view. Clicks on
 * three of them (name, enter button, contact line) go to the fragment's onClick. The constructor
 * stores each clickable view in its own field, so unbind can clear its listener. unbind then nulls
 * the fields and the target, so a second call throws.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class ActivityMsgDetailFragment_ViewBinding<T extends ActivityMsgDetailFragment>
    implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The name text view, kept so unbind can remove its listener; the next two fields hold the enter
   * button and the contact text.
   */
  private View view2131690029;

  private View view2131690031;

  private View view2131690032;

  /**
   * A missing view or a view of the wrong type makes the ButterKnife lookup throw, with the quoted
   * field name in the message.
   */
  @UiThread
  public ActivityMsgDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvMsgDetailState =
        Utils.findRequiredViewAsType(source, R.id.tv_msg_detail_state, "field 'mTvMsgDetailState'",
            TextView.class);
    view =
        Utils.findRequiredView(source, R.id.tv_msg_detail_name,
            "field 'mTvMsgDetailName' and method 'onClick'");
    target.mTvMsgDetailName = Utils.castView(view, R.id.tv_msg_detail_name, "field 'mTvMsgDetailName'",
        TextView.class);
    view2131690029 = view;
    // All three listeners debounce rapid repeat clicks and call the same target.onClick, which
    // switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMsgDetailDesc =
        Utils.findRequiredViewAsType(source, R.id.tv_msg_detail_desc, "field 'mTvMsgDetailDesc'",
            TextView.class);
    view =
        Utils.findRequiredView(source, R.id.bt_msg_detail_enter,
            "field 'mBtMsgDetailEnter' and method 'onClick'");
    target.mBtMsgDetailEnter = Utils.castView(view, R.id.bt_msg_detail_enter,
        "field 'mBtMsgDetailEnter'", Button.class);
    view2131690031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The error image is only looked up; it gets no listener.
    target.mCommonErrorPageImg =
        Utils.findRequiredViewAsType(source, R.id.common_error_page_img, "field 'mCommonErrorPageImg'",
            ImageView.class);
    view =
        Utils.findRequiredView(source, R.id.tv_msg_detail_concate,
            "field 'mTvMsgDetailConcate' and method 'onClick'");
    target.mTvMsgDetailConcate = Utils.castView(view, R.id.tv_msg_detail_concate,
        "field 'mTvMsgDetailConcate'", TextView.class);
    view2131690032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally so the check and the clearing use one reference.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.mTvMsgDetailState = null;
    target.mTvMsgDetailName = null;
    target.mTvMsgDetailDesc = null;
    target.mBtMsgDetailEnter = null;
    target.mCommonErrorPageImg = null;
    target.mTvMsgDetailConcate = null;

    // The listeners capture target, so they are cleared before the view references are dropped,
    // and the views no longer reach the fragment.
    view2131690029.setOnClickListener(null);
    view2131690029 = null;
    view2131690031.setOnClickListener(null);
    view2131690031 = null;
    view2131690032.setOnClickListener(null);
    view2131690032 = null;

    // Clearing target last makes any later unbind call throw.
    this.target = null;
  }
}
