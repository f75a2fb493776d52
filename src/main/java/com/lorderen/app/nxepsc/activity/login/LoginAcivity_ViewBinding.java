/*
 * Binds LoginAcivity's register link, tab bar and fragment container from source into the
 * activity's fields, each required to exist with the stated type. unbind clears them and throws
 * IllegalStateException if called a second time.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;
import com.flyco.tablayout.CommonTabLayout;

public class LoginAcivity_ViewBinding implements Unbinder {
  private LoginAcivity target;

  @UiThread
  public LoginAcivity_ViewBinding(LoginAcivity target, View source) {
    this.target = target;

    // No click listeners are installed here; tvRegister gets its listener in
    // LoginAcivity.initListeners.
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    target.segmenttablayout = Utils.findRequiredViewAsType(source, R.id.segmenttablayout, "field 'segmenttablayout'", CommonTabLayout.class);
    target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegister = null;
    target.segmenttablayout = null;
    target.fragment_container = null;
  }
}
