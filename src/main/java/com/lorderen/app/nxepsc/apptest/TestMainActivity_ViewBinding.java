/*
 * ButterKnife binding for TestMainActivity: the constructor finds the required mainRv RecyclerView
 * in the source view and assigns it to the activity, and unbind clears both that field and the
 * stored target.
 */
package com.lorderen.app.nxepsc.apptest;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class TestMainActivity_ViewBinding implements Unbinder {
  private TestMainActivity target;

  @UiThread
  public TestMainActivity_ViewBinding(TestMainActivity target, View source) {
    this.target = target;

    target.mainRv = Utils.findRequiredViewAsType(source, R.id.mainRv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestMainActivity target = this.target;
    // Calling unbind a second time throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRv = null;
  }
}
