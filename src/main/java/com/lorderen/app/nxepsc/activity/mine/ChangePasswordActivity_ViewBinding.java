/*
 * Generated binding for ChangePasswordActivity: the constructor finds the three input fields, the
 * submit and reset texts and the three eye icons in the given root and assigns them to the
 * activity's fields, and unbind sets them back to null. Unlike AgreementActivity's binding, it
 * registers no click listeners, because the activity wires its own taps through
 * applyDebouncingClickListener. The activity's initView reads these fields, so they must be bound
 * before it runs.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    @UiThread public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view is of another type, so a layout change shows up at bind time instead of as a later
        // null.
        target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.etPasswordOld, "field 'etPasswordOld'",
                EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.etPasswordNew, "field 'etPasswordNew'",
                EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        target.ivEye1 = Utils.findRequiredViewAsType(source, R.id.ivEye1, "field 'ivEye1'", ImageView.class);
        target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
        target.ivOldEye = Utils.findRequiredViewAsType(source, R.id.ivOldEye, "field 'ivOldEye'", ImageView.class);
        target.tvResetPsd = Utils.findRequiredViewAsType(source, R.id.tvResetPsd, "field 'tvResetPsd'", TextView.class);
    }

    @Override @CallSuper public void unbind() {
        ChangePasswordActivity target = this.target;
        // A repeated unbind throws here, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its views, and touching any of them after
        // unbind throws NullPointerException.
        target.etPasswordOld = null;
        target.etPassword = null;
        target.etPasswordNew = null;
        target.tvSubmit = null;
        target.ivEye1 = null;
        target.ivEye2 = null;
        target.ivOldEye = null;
        target.tvResetPsd = null;
    }
}
