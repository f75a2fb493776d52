/*
 * Binds LaunchActivity's three views by id through ButterKnife and routes taps on image_ad to its
 * onClick; unbind clears every one of these bindings.
 */
package com.lorderen.app.nxepsc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View imageAdView;

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // These required lookups throw when the id is absent from the layout or the view has another
    // type.
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_ad, "field 'image_ad' and method 'onClick'");
    target.image_ad = Utils.castView(view, R.id.image_ad, "field 'image_ad'", ImageView.class);
    imageAdView = view;
    // The debouncing listener wraps target.onClick instead of being set on the activity directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSmallLogo = Utils.findRequiredViewAsType(source, R.id.ivSmallLogo, "field 'ivSmallLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
    target.image_ad = null;
    target.ivSmallLogo = null;

    imageAdView.setOnClickListener(null);
    imageAdView = null;
  }
}
