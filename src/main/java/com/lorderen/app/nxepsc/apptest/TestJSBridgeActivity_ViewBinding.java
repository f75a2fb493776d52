/*
 * ButterKnife binding for TestJSBridgeActivity: the constructor finds the required webView and
 * button in the source view, typed as BridgeWebView and Button, and assigns them to the activity.
 * unbind nulls both fields and this binding's target, so the activity keeps no references to those
 * views.
 */
package com.lorderen.app.nxepsc.apptest;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class TestJSBridgeActivity_ViewBinding implements Unbinder {
  private TestJSBridgeActivity target;

  @UiThread
  public TestJSBridgeActivity_ViewBinding(TestJSBridgeActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestJSBridgeActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.button = null;
  }
}
