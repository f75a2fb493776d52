/*
 * ButterKnife binding for TestFunctionActivity: the constructor finds the required mainRv
 * RecyclerView in the source view and assigns it to the activity, and unbind clears both that
 * field and the stored target.
 */
package com.lorderen.app.nxepsc.apptest;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class TestFunctionActivity_ViewBinding implements Unbinder {
  private TestFunctionActivity target;

  @UiThread
  public TestFunctionActivity_ViewBinding(TestFunctionActivity target, View source) {
    this.target = target;

    target.mainRv = Utils.findRequiredViewAsType(source, R.id.mainRv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFunctionActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRv = null;
  }
}
