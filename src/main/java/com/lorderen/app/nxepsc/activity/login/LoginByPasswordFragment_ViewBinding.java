/*
 * Binds the password-login fragment's phone and password fields, eye icon, login text and forget
 * text to its fields by view id, and sends clicks on the last three to the fragment's onViewClick.
 * The constructor looks each view up in the given root view. unbind later nulls those fields,
 * removes the click listeners, and can run only once per binding.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class LoginByPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs, and a null here marks the binding as already cleared.
   */
  private LoginByPasswordFragment target;

  /**
   * The three clickable views are kept separately so that unbind can still detach their listeners
   * after it has nulled the fragment's own fields.
   */
  private View viewIvEye;

  private View viewTvLogin;

  private View viewTvForget;

  @UiThread
  public LoginByPasswordFragment_ViewBinding(final LoginByPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType expects the id to exist under source with a view of the given type,
    // and the quoted text names the field it is filling.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'onViewClick'");
    target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
    viewIvEye = view;
    // Debounced listener, so rapid repeat taps do not each reach onViewClick. All three clickable
    // views share that one method, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForget, "field 'tvForget' and method 'onViewClick'");
    target.tvForget = Utils.castView(view, R.id.tvForget, "field 'tvForget'", TextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPasswordFragment target = this.target;
    // A second call fails here, because the first call set target to null before clearing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.ivEye = null;
    target.tvLogin = null;
    target.tvForget = null;

    // Dropping each listener releases the anonymous listener objects, which keep a reference to
    // the fragment through the captured final parameter.
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
  }
}
