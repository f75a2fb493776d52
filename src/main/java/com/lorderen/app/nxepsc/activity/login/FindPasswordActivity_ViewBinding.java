/*
 * Connects FindPasswordActivity to its layout. The constructor looks up each view by id in source
 * and stores it in the activity's fields. For the six clickable ids it also installs a
 * DebouncingOnClickListener that forwards to target.onViewClick. Each clickable view is kept in a
 * private field here so unbind can detach its listener later. unbind clears the activity's view
 * fields and these listeners, and may run only once.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private FindPasswordActivity target;

  private View ivDeleteView;

  private View tvGetCodeView;

  private View ivEyeView;

  private View tvSubmitView;

  private View ivConfirmEyeView;

  private View tvBackLoginView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so the layout and the fields must stay in step.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener debounces rapid repeat clicks before they reach onViewClick. A
    // quick double tap on a button such as tvGetCode therefore results in a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClick'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'onViewClick'");
    target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivConfirmEye, "field 'ivConfirmEye' and method 'onViewClick'");
    target.ivConfirmEye = Utils.castView(view, R.id.ivConfirmEye, "field 'ivConfirmEye'", ImageView.class);
    ivConfirmEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // tvBackLogin has no field in the activity; the view is kept here only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.tvBackLogin, "method 'onViewClick'");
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
    FindPasswordActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.ivDelete = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.ivEye = null;
    target.etConfirmPassword = null;
    target.ivConfirmEye = null;
    target.tvSubmit = null;

    // Detaching the listeners drops their references to the activity, whose onViewClick they call.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivConfirmEyeView.setOnClickListener(null);
    ivConfirmEyeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvBackLoginView.setOnClickListener(null);
    tvBackLoginView = null;
  }
}
