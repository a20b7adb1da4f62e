/*
 * Binds each view field of a MeFragment to its view in a layout and later clears them. The
 * constructor looks up every field by resource id under the given source view, checks its class
 * and stores it on the target. unbind sets the same fields to null and drops the target reference.
 * The constructor must run before the fragment reads any of these fields. unbind works once per
 * binding: a second call finds no target and throws.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.UnReadText;

/**
 * T lets the same binder serve MeFragment or any subclass of it, writing the fields that subclass
 * inherits.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Holds the fragment being bound; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent under source or the view is not of the given
    // class, the Butter Knife helper throws IllegalStateException and names the field through the
    // quoted description. A layout change that drops or retypes a view therefore fails here at
    // bind time, not later when the field is used.
    target.rl_me_user = Utils.findRequiredViewAsType(source, R.id.rl_me_user, "field 'rl_me_user'", RelativeLayout.class);
    target.iv_me_avart = Utils.findRequiredViewAsType(source, R.id.iv_me_avart, "field 'iv_me_avart'", ImageView.class);
    target.iv_me_level_tag = Utils.findRequiredViewAsType(source, R.id.iv_me_level_tag, "field 'iv_me_level_tag'", ImageView.class);
    target.tv_me_name = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'tv_me_name'", TextView.class);
    target.tv_me_content = Utils.findRequiredViewAsType(source, R.id.tv_me_content, "field 'tv_me_content'", TextView.class);
    target.tv_me_tomyorder = Utils.findRequiredViewAsType(source, R.id.tv_me_tomyorder, "field 'tv_me_tomyorder'", RelativeLayout.class);
    target.tv_me_order_booking = Utils.findRequiredViewAsType(source, R.id.tv_me_order_booking, "field 'tv_me_order_booking'", RelativeLayout.class);
    target.tv_me_order_unpay = Utils.findRequiredViewAsType(source, R.id.tv_me_order_unpay, "field 'tv_me_order_unpay'", RelativeLayout.class);
    target.tv_me_order_serviced = Utils.findRequiredViewAsType(source, R.id.tv_me_order_serviced, "field 'tv_me_order_serviced'", RelativeLayout.class);
    target.tv_me_order_completed = Utils.findRequiredViewAsType(source, R.id.tv_me_order_completed, "field 'tv_me_order_completed'", RelativeLayout.class);
    target.tv_me_order_ordered = Utils.findRequiredViewAsType(source, R.id.tv_me_order_ordered, "field 'tv_me_order_ordered'", RelativeLayout.class);
    target.tv_me_order_bookingNum = Utils.findRequiredViewAsType(source, R.id.tv_me_order_bookingNum, "field 'tv_me_order_bookingNum'", UnReadText.class);
    target.tv_me_order_unpayNum = Utils.findRequiredViewAsType(source, R.id.tv_me_order_unpayNum, "field 'tv_me_order_unpayNum'", UnReadText.class);
    target.tv_me_order_servicedNum = Utils.findRequiredViewAsType(source, R.id.tv_me_order_servicedNum, "field 'tv_me_order_servicedNum'", UnReadText.class);
    target.tv_me_order_completedNum = Utils.findRequiredViewAsType(source, R.id.tv_me_order_completedNum, "field 'tv_me_order_completedNum'", UnReadText.class);
    target.tv_me_order_orderedNum = Utils.findRequiredViewAsType(source, R.id.tv_me_order_orderedNum, "field 'tv_me_order_orderedNum'", UnReadText.class);
    target.tL_me_package = Utils.findRequiredViewAsType(source, R.id.tL_me_package, "field 'tL_me_package'", TextLinear.class);
    target.tL_me_address = Utils.findRequiredViewAsType(source, R.id.tL_me_address, "field 'tL_me_address'", TextLinear.class);
    target.scroll_me = Utils.findRequiredViewAsType(source, R.id.scroll_me, "field 'scroll_me'", ScrollView.class);
    target.tL_me_version = Utils.findRequiredViewAsType(source, R.id.tL_me_version, "field 'tL_me_version'", TextLinear.class);
    // The field and its description use tl_me_logout while the resource id is tL_me_logout; the id
    // alone decides which view is found, and the same holds for tl_me_feedback below.
    target.tl_me_logout = Utils.findRequiredViewAsType(source, R.id.tL_me_logout, "field 'tl_me_logout'", TextLinear.class);
    target.tl_me_feedback = Utils.findRequiredViewAsType(source, R.id.tL_me_feedback, "field 'tl_me_feedback'", TextLinear.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every field set in the constructor lets the fragment drop its references to the old
    // view tree; any read of these fields after unbind yields null.
    target.rl_me_user = null;
    target.iv_me_avart = null;
    target.iv_me_level_tag = null;
    target.tv_me_name = null;
    target.tv_me_content = null;
    target.tv_me_tomyorder = null;
    target.tv_me_order_booking = null;
    target.tv_me_order_unpay = null;
    target.tv_me_order_serviced = null;
    target.tv_me_order_completed = null;
    target.tv_me_order_ordered = null;
    target.tv_me_order_bookingNum = null;
    target.tv_me_order_unpayNum = null;
    target.tv_me_order_servicedNum = null;
    target.tv_me_order_completedNum = null;
    target.tv_me_order_orderedNum = null;
    target.tL_me_package = null;
    target.tL_me_address = null;
    target.scroll_me = null;
    target.tL_me_version = null;
    target.tl_me_logout = null;
    target.tl_me_feedback = null;

    // This is cleared last, so the null check at the top rejects every later call.
    this.target = null;
  }
}
