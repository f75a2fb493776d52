/*
 * Connects ThirdLoginSetPsdActivity's two password fields, eye icons, Finish and Back to login
 * views to the views in source, and sends clicks on the icons and buttons to the activity's
 * onViewClick. The constructor needs the layout already present in source, and unbind reverses it
 * once, clearing the activity's fields and the listeners set here.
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

public class ThirdLoginSetPsdActivity_ViewBinding implements Unbinder {
  private ThirdLoginSetPsdActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View ivEyeView;

  private View ivEye2View;

  private View tvFinishView;

  private View tvBackLoginView;

  @UiThread
  public ThirdLoginSetPsdActivity_ViewBinding(final ThirdLoginSetPsdActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type, so
    // a layout change fails at binding rather than later.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'onViewClick'");
    target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, which helps stop a double
    // tap from toggling an eye or submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEye2, "field 'ivEye2' and method 'onViewClick'");
    target.ivEye2 = Utils.castView(view, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
    ivEye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClick'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBackLogin, "field 'tvBackLogin' and method 'onViewClick'");
    target.tvBackLogin = Utils.castView(view, R.id.tvBackLogin, "field 'tvBackLogin'", TextView.class);
    tvBackLoginView = view;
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
    ThirdLoginSetPsdActivity target = this.target;
    // A second unbind fails fast instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.ivEye = null;
    target.etPassword2 = null;
    target.ivEye2 = null;
    target.tvFinish = null;
    target.tvBackLogin = null;

    // Removing the listeners drops the references from the views back to the activity.
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivEye2View.setOnClickListener(null);
    ivEye2View = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvBackLoginView.setOnClickListener(null);
    tvBackLoginView = null;
  }
}
