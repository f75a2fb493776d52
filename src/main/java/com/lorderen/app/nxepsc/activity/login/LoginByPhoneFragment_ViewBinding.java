/*
 * Binds the phone-login fragment's two input fields and four clickable views by id from the root
 * view, and sends every click to the fragment's onViewClick. unbind nulls the fragment's six bound
 * fields, removes the four listeners, and throws if it is called a second time.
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

public class LoginByPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private LoginByPhoneFragment target;

  /**
   * Each clickable view is stored here because unbind nulls the fragment's fields before it clears
   * the listeners, so these copies are what it uses.
   */
  private View viewTvGetCode;

  private View viewTvLogin;

  private View viewIvDelete;

  private View viewIvAli;

  @UiThread
  public LoginByPhoneFragment_ViewBinding(final LoginByPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClick'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    // All four clickable views are debounced and route to onViewClick, which must branch on the
    // id.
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
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ali, "field 'iv_ali' and method 'onViewClick'");
    target.iv_ali = Utils.castView(view, R.id.iv_ali, "field 'iv_ali'", ImageView.class);
    viewIvAli = view;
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
    LoginByPhoneFragment target = this.target;
    // A null here means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvLogin = null;
    target.ivDelete = null;
    target.iv_ali = null;

    // Removing the listeners releases the anonymous listener objects, each of which captures the
    // fragment.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvAli.setOnClickListener(null);
    viewIvAli = null;
  }
}
