/*
 * Connects ThirdLoginSetPhoneActivity's view fields to the views in source and routes clicks on
 * the delete icon, Get Code, Finish and Back to login views to the activity's onViewClick. The
 * constructor needs the layout already present in source, and unbind reverses it once, clearing
 * the activity's fields and the listeners set here.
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

public class ThirdLoginSetPhoneActivity_ViewBinding implements Unbinder {
  private ThirdLoginSetPhoneActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View ivDeleteView;

  private View tvGetCodeView;

  private View tvFinishView;

  private View tvBackLoginView;

  @UiThread
  public ThirdLoginSetPhoneActivity_ViewBinding(final ThirdLoginSetPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type, so
    // a layout change fails at binding rather than later.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, which helps stop a double
    // tap from running onViewClick twice.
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
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClick'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // tvAgreement gets no listener here; its links are spans set up by the activity.
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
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
    ThirdLoginSetPhoneActivity target = this.target;
    // A second unbind fails fast instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.ivDelete = null;
    target.tvGetCode = null;
    target.tvFinish = null;
    target.tvAgreement = null;
    target.tvBackLogin = null;

    // Removing the listeners drops the references from the views back to the activity.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvBackLoginView.setOnClickListener(null);
    tvBackLoginView = null;
  }
}
