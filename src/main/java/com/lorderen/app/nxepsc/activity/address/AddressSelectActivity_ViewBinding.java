/*
 * Connects the address selection screen's layout to fields on AddressSelectActivity. The
 * constructor looks up each required view by id in the given source view and stores typed
 * references on the target. It also gives the city name, cancel and start-location views debounced
 * click listeners, and all three forward to target.onClick. unbind undoes this by clearing the
 * target's fields and detaching the three listeners. It can run only once after construction.
 */
package com.lorderen.app.nxepsc.activity.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lorderen.app.nxepsc.R;

public class AddressSelectActivity_ViewBinding implements Unbinder {
  private AddressSelectActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; the start-location view
   * has no field on the target, so locationButton is its only reference.
   */
  private View tvCityNameView;

  private View tvCancelView;

  private View locationButton;

  @UiThread
  public AddressSelectActivity_ViewBinding(final AddressSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks the id or
    // the view has another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.recySearch = Utils.findRequiredViewAsType(source, R.id.recySearch, "field 'recySearch'", RecyclerView.class);
    // One lookup feeds both the field and the listener, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tvCityName, "field 'tvCityName' and method 'onClick'");
    target.tvCityName = Utils.castView(view, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    tvCityNameView = view;
    // The debouncing listener drops a quick repeat click, so onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ivStartLocation, "method 'onClick'");
    locationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.recycleView = null;
    target.recySearch = null;
    target.tvCityName = null;
    target.editSearch = null;
    target.tvCancel = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    tvCityNameView.setOnClickListener(null);
    tvCityNameView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    locationButton.setOnClickListener(null);
    locationButton = null;
  }
}
