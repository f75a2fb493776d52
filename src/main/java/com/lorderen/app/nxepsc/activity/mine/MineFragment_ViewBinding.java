/*
 * Binds MineFragment's view fields to views in the inflated layout. It also wires the two
 * clickable views, the settings icon and the user-info header, to onViewClick through
 * ButterKnife's debouncing click listener. The constructor fails at once through
 * Utils.findRequiredView if any required id is missing from the layout. It keeps its own
 * references to the two clickable views so that unbind can detach their listeners after the
 * fragment's fields are set to null. unbind may run only once.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View ivSettingView;

  private View userInfoView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClick'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    // Both listeners pass the clicked view through, so onViewClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.imgUserHead, "field 'imgUserHead'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mine_user_info, "field 'rl_mine_user_info' and method 'onViewClick'");
    target.rl_mine_user_info = Utils.castView(view, R.id.rl_mine_user_info, "field 'rl_mine_user_info'", RelativeLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.imgUserHead = null;
    target.tvPhone = null;
    target.tvNickName = null;
    target.rl_mine_user_info = null;
    target.recyclerview = null;

    // Uses the saved view references, because the fragment's fields were just set to null.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
