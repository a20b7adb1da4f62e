/*
 * Finds each view in EditAddressActivity's layout and stores it in the activity's fields. It sends
 * clicks on the delete button and on the area field to the activity's onViewClicked. The
 * constructor must receive the inflated source view. unbind clears the fields and listeners, and
 * only once.
 */
package dev.elmerix.ixiaocun.moudle.me.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
  /**
   * Held until unbind; becoming null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131689670;

  private View view2131689667;

  @UiThread
  public EditAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view is missing or of the wrong type, so every listed
    // id must exist in the layout.
    target.mLinearAddressEditMain = Utils.findRequiredViewAsType(source, R.id.linear_address_edit_main, "field 'mLinearAddressEditMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_address_edit_delete, "field 'mBtnAddressEditDelete' and method 'onViewClicked'");
    target.mBtnAddressEditDelete = Utils.castView(view, R.id.btn_address_edit_delete, "field 'mBtnAddressEditDelete'", Button.class);
    view2131689670 = view;
    // The debouncing listener drops clicks that come too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddressEditName = Utils.findRequiredViewAsType(source, R.id.et_address_edit_name, "field 'mEtAddressEditName'", EditText.class);
    target.mEtAddressEditPhone = Utils.findRequiredViewAsType(source, R.id.et_address_edit_phone, "field 'mEtAddressEditPhone'", EditText.class);
    // The area field is clickable and shares onViewClicked with the delete button, so the activity
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.et_address_edit_area, "field 'mEtAddressEditArea' and method 'onViewClicked'");
    target.mEtAddressEditArea = Utils.castView(view, R.id.et_address_edit_area, "field 'mEtAddressEditArea'", EditText.class);
    view2131689667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddressEditAddress = Utils.findRequiredViewAsType(source, R.id.et_address_edit_address, "field 'mEtAddressEditAddress'", EditText.class);
    target.cb_address_edit_default = Utils.findRequiredViewAsType(source, R.id.cb_address_edit_default, "field 'cb_address_edit_default'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearAddressEditMain = null;
    target.mBtnAddressEditDelete = null;
    target.mEtAddressEditName = null;
    target.mEtAddressEditPhone = null;
    target.mEtAddressEditArea = null;
    target.mEtAddressEditAddress = null;
    target.cb_address_edit_default = null;

    // Detaching the listeners stops the views from holding the activity after unbind.
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689667.setOnClickListener(null);
    view2131689667 = null;

    this.target = null;
  }
}
