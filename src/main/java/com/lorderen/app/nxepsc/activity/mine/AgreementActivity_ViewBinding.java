/*
 * Generated binding for AgreementActivity: it finds the two entry views, stores them in the
 * activity's fields and routes their taps to onBindClick. It keeps its own references to the
 * clicked views so that unbind can still detach the listeners after the activity's fields are
 * cleared.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;
    /**
     * Kept apart from the activity's fields so unbind can still remove the listener after those
     * fields are set to null.
     */
    private View lyAgreementClickView;
    private View lyPrivacyClickView;

    @UiThread public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
        this.target = target;

        // One variable serves both lookups, so each view is stored before the variable is
        // overwritten.
        View view;
        view = Utils.findRequiredView(source, R.id.lyAgreement, "field 'lyAgreement' and method 'onBindClick'");
        // findRequiredView fails when the id is absent, and castView fails when the view is not a
        // LinearLayout.
        target.lyAgreement = Utils.castView(view, R.id.lyAgreement, "field 'lyAgreement'", LinearLayout.class);
        lyAgreementClickView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onBindClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBindClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lyPrivacy, "field 'lyPrivacy' and method 'onBindClick'");
        target.lyPrivacy = Utils.castView(view, R.id.lyPrivacy, "field 'lyPrivacy'", LinearLayout.class);
        lyPrivacyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBindClick(v);
            }
        });
    }

    @Override @CallSuper public void unbind() {
        AgreementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of touching views that
        // were already released.
        this.target = null;

        target.lyAgreement = null;
        target.lyPrivacy = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        lyAgreementClickView.setOnClickListener(null);
        lyAgreementClickView = null;
        lyPrivacyClickView.setOnClickListener(null);
        lyPrivacyClickView = null;
    }
}
