/*
 * Wires PaySuccessFragment's web view: the constructor finds web_status in the given root view as
 * a WebView and stores it in the fragment's mWebStatus, failing if the view is absent or of
 * another type. unbind() nulls that field and the target, so a repeated call throws.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.elmerix.ixiaocun.R;

/**
 * Binds PaySuccessFragment's views.
 * unbind() releases them and may be called once.
 */
public class PaySuccessFragment_ViewBinding<T extends PaySuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWebStatus = Utils.findRequiredViewAsType(source, R.id.web_status, "field 'mWebStatus'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebStatus = null;

    this.target = null;
  }
}
