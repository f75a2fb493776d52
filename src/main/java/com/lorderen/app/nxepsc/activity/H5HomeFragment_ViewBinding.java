/*
 * Connects an H5HomeFragment to three views found under a given root view and later releases them:
 * the constructor fills the fragment's container, progress bar and bridge web view fields, and
 * unbind, which may run only once, nulls them again.
 */
package com.lorderen.app.nxepsc.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class H5HomeFragment_ViewBinding implements Unbinder {
  private H5HomeFragment target;

  @UiThread
  public H5HomeFragment_ViewBinding(H5HomeFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes each lookup throw, and the exception names the
    // field.
    target.ll_h5_content = Utils.findRequiredViewAsType(source, R.id.ll_h5_content, "field 'll_h5_content'", LinearLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5HomeFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_h5_content = null;
    target.progressbar = null;
    target.webView = null;
  }
}
