/*
 * Attaches the views of a layout to the fields of a TribeFragment and later detaches them. The
 * constructor finds each view by id under the source view and writes it to the target. unbind
 * nulls the same fields and forgets the target, so it can run only once per binding. Several
 * fields named trible take their views from ids named home, so the layout must supply those home
 * ids.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.ParentScrollListView;
import dev.elmerix.ixiaocun.widget.UnReadText;
import dev.elmerix.ixiaocun.widget.ptrlib.PtrClassicFrameLayout;

public class TribeFragment_ViewBinding<T extends TribeFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a sign that it has
   * already run and refuses the call.
   */
  protected T target;

  @UiThread
  public TribeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the helper throw IllegalStateException
    // with the quoted field description. The layout must therefore hold every id used below.
    target.vp_trible_banner = Utils.findRequiredViewAsType(source, R.id.vp_home_banner, "field 'vp_trible_banner'", ViewPager.class);
    target.iv_trible_banner = Utils.findRequiredViewAsType(source, R.id.iv_home_banner, "field 'iv_trible_banner'", ImageView.class);
    target.ll_trible_banner = Utils.findRequiredViewAsType(source, R.id.ll_home_banner, "field 'll_trible_banner'", LinearLayout.class);
    target.lv_trible = Utils.findRequiredViewAsType(source, R.id.lv_trible, "field 'lv_trible'", ParentScrollListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.list_view_with_empty_view_fragment_ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.linear_trible_tab = Utils.findRequiredViewAsType(source, R.id.linear_trible_tab, "field 'linear_trible_tab'", LinearLayout.class);
    target.btn_trible_banner_mycreated = Utils.findRequiredViewAsType(source, R.id.btn_trible_banner_mycreated, "field 'btn_trible_banner_mycreated'", TextView.class);
    target.btn_trible_banner_myoffered = Utils.findRequiredViewAsType(source, R.id.btn_trible_banner_myoffered, "field 'btn_trible_banner_myoffered'", TextView.class);
    target.scroll_main_trible = Utils.findRequiredViewAsType(source, R.id.scroll_main_trible, "field 'scroll_main_trible'", ObservableScrollView.class);
    target.btn_trible_banner_aboutme = Utils.findRequiredViewAsType(source, R.id.btn_trible_banner_aboutme, "field 'btn_trible_banner_aboutme'", TextView.class);
    target.un_trible_banner_aboutme = Utils.findRequiredViewAsType(source, R.id.un_trible_banner_aboutme, "field 'un_trible_banner_aboutme'", UnReadText.class);
    target.btn_trible_banner_noties = Utils.findRequiredViewAsType(source, R.id.btn_trible_banner_noties, "field 'btn_trible_banner_noties'", TextView.class);
    target.un_trible_banner_noties = Utils.findRequiredViewAsType(source, R.id.un_trible_banner_noties, "field 'un_trible_banner_noties'", UnReadText.class);
    // This lookup has no type check, so any View at un_trible_banner_mycreated is accepted. The
    // other un_ fields require an UnReadText.
    target.un_trible_banner_mycreated = Utils.findRequiredView(source, R.id.un_trible_banner_mycreated, "field 'un_trible_banner_mycreated'");
    target.linear_trible_none = Utils.findRequiredViewAsType(source, R.id.linear_trible_none, "field 'linear_trible_none'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the binding was already cleared, because target is set to null only at the end
    // of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every field set in the constructor, in the same order, so the fragment keeps no
    // reference to views of a discarded layout.
    target.vp_trible_banner = null;
    target.iv_trible_banner = null;
    target.ll_trible_banner = null;
    target.lv_trible = null;
    target.mPtrFrame = null;
    target.linear_trible_tab = null;
    target.btn_trible_banner_mycreated = null;
    target.btn_trible_banner_myoffered = null;
    target.scroll_main_trible = null;
    target.btn_trible_banner_aboutme = null;
    target.un_trible_banner_aboutme = null;
    target.btn_trible_banner_noties = null;
    target.un_trible_banner_noties = null;
    target.un_trible_banner_mycreated = null;
    target.linear_trible_none = null;

    this.target = null;
  }
}
