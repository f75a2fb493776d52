/*
 * Binds SettingActivity's view fields to the inflated layout. Clicks on the clear-cache row, the
 * push row and the logout text go to onDebouncingClick through ButterKnife's debouncing listener,
 * while the switch and the cache label are bound as fields only. References to the three clickable
 * views are kept so that unbind can remove their listeners after the activity's fields are set to
 * null. Calling unbind a second time throws IllegalStateException.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These three view fields exist only so that unbind can detach the click listeners.
   */
  private View lyClearCacheView;

  private View llPushView;

  private View tvLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent, so the layout must contain every id bound
    // here.
    View view = Utils.findRequiredView(source, R.id.lyClearCache, "field 'lyClearCache' and method 'onDebouncingClick'");
    target.lyClearCache = Utils.castView(view, R.id.lyClearCache, "field 'lyClearCache'", LinearLayout.class);
    lyClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebouncingClick(p0);
      }
    });
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switchPush, "field 'switchPush'", Switch.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tvCache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPush, "field 'llPush' and method 'onDebouncingClick'");
    target.llPush = Utils.castView(view, R.id.llPush, "field 'llPush'", LinearLayout.class);
    llPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebouncingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onDebouncingClick'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebouncingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyClearCache = null;
    target.switchPush = null;
    target.tvCache = null;
    target.llPush = null;
    target.tvLogout = null;

    // Listeners are removed through the saved references, since the activity's fields have already
    // been cleared.
    lyClearCacheView.setOnClickListener(null);
    lyClearCacheView = null;
    llPushView.setOnClickListener(null);
    llPushView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
