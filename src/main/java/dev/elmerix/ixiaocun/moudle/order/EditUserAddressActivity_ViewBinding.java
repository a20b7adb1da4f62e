/*
 * Binds EditUserAddressActivity to its layout with ButterKnife. Text and edit fields are looked up
 * by id and stored in the activity. Two radio buttons and the enter button get debouncing click
 * listeners that all call the activity's one onViewClicked. References to those three clickable
 * views are kept here so unbind can detach their listeners before nulling every field, and unbind
 * works only once.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.widget.TextLinear;

public class EditUserAddressActivity_ViewBinding<T extends EditUserAddressActivity> implements Unbinder {
  protected T target;

  private View rbEditUserBuildView;

  private View rbEditUserAddrView;

  private View btnEditUserEnterView;

  /**
   * Any id absent from source throws IllegalStateException, so this must run on the UI thread
   * after the activity's content view is set.
   */
  @UiThread
  public EditUserAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTlEditUserName = Utils.findRequiredViewAsType(source, R.id.tl_edit_user_name, "field 'mTlEditUserName'", TextLinear.class);
    target.mTlEditUserPhone = Utils.findRequiredViewAsType(source, R.id.tl_edit_user_phone, "field 'mTlEditUserPhone'", TextLinear.class);
    target.mTlEditUserGroup = Utils.findRequiredViewAsType(source, R.id.tl_edit_user_group, "field 'mTlEditUserGroup'", TextLinear.class);
    target.mEtEditUserBuild = Utils.findRequiredViewAsType(source, R.id.et_edit_user_build, "field 'mEtEditUserBuild'", EditText.class);
    target.mEtEditUserUnit = Utils.findRequiredViewAsType(source, R.id.et_edit_user_unit, "field 'mEtEditUserUnit'", EditText.class);
    target.mEtEditUserHome = Utils.findRequiredViewAsType(source, R.id.et_edit_user_home, "field 'mEtEditUserHome'", EditText.class);
    // The radio button reports through a click listener rather than a checked-change callback, so
    // onViewClicked sees user taps, not setChecked calls made in code.
    View view = Utils.findRequiredView(source, R.id.rb_edit_user_build, "field 'mRbEditUserBuild' and method 'onViewClicked'");
    target.mRbEditUserBuild = Utils.castView(view, R.id.rb_edit_user_build, "field 'mRbEditUserBuild'", RadioButton.class);
    rbEditUserBuildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtEditUserAddr = Utils.findRequiredViewAsType(source, R.id.et_edit_user_addr, "field 'mEtEditUserAddr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rb_edit_user_addr, "field 'mRbEditUserAddr' and method 'onViewClicked'");
    target.mRbEditUserAddr = Utils.castView(view, R.id.rb_edit_user_addr, "field 'mRbEditUserAddr'", RadioButton.class);
    rbEditUserAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_user_enter, "field 'mBtnEditUserEnter' and method 'onViewClicked'");
    target.mBtnEditUserEnter = Utils.castView(view, R.id.btn_edit_user_enter, "field 'mBtnEditUserEnter'", Button.class);
    btnEditUserEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the ten view fields and detaches the three listeners. A second call throws
   * IllegalStateException, since target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTlEditUserName = null;
    target.mTlEditUserPhone = null;
    target.mTlEditUserGroup = null;
    target.mEtEditUserBuild = null;
    target.mEtEditUserUnit = null;
    target.mEtEditUserHome = null;
    target.mRbEditUserBuild = null;
    target.mEtEditUserAddr = null;
    target.mRbEditUserAddr = null;
    target.mBtnEditUserEnter = null;

    // Clearing these listeners releases their captured reference to the activity, so a view still
    // referenced elsewhere cannot keep it alive.
    rbEditUserBuildView.setOnClickListener(null);
    rbEditUserBuildView = null;
    rbEditUserAddrView.setOnClickListener(null);
    rbEditUserAddrView = null;
    btnEditUserEnterView.setOnClickListener(null);
    btnEditUserEnterView = null;

    this.target = null;
  }
}
