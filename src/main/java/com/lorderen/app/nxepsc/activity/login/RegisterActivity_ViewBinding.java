/*
 * Connects RegisterActivity's view fields and click handling to an inflated layout. The
 * constructor looks up each view by id, checks its type and stores it in the target's field. For
 * each of the six clickable views it also installs a debouncing listener that forwards to
 * onViewClick, and keeps the view in a field of its own. unbind undoes this by nulling the
 * target's fields and removing those listeners, and it can succeed only once per binding.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private RegisterActivity target;

    /**
     * Kept only so unbind can remove their click listeners. Views with no click handler, such as
     * etPhone, need no such field.
     */
    private View ivDeleteView;
    private View tvGetCodeView;
    private View tvRegisterView;
    private View ivEyeView;
    private View ivEye2View;
    private View tvBackLoginView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
        // view has another type. A layout mismatch therefore fails at bind time instead of showing
        // up later as a null field.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        // Found first as a plain View because the same object is used both for the typed field and
        // for the listener.
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClick'");
        target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClick'");
        target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye' and method 'onViewClick'");
        target.ivEye = Utils.castView(view, R.id.ivEye, "field 'ivEye'", ImageView.class);
        ivEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivEye2, "field 'ivEye2' and method 'onViewClick'");
        target.ivEye2 = Utils.castView(view, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
        ivEye2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvBackLogin, "field 'tvBackLogin' and method 'onViewClick'");
        target.tvBackLogin = Utils.castView(view, R.id.tvBackLogin, "field 'tvBackLogin'", TextView.class);
        tvBackLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etPhone = null;
        target.etCode = null;
        target.ivDelete = null;
        target.tvGetCode = null;
        target.tvRegister = null;
        target.etPassword = null;
        target.ivEye = null;
        target.etPassword2 = null;
        target.ivEye2 = null;
        target.tvAgreement = null;
        target.tvBackLogin = null;
        target.cb_agree = null;
        // Removing the listeners drops the anonymous listeners, each of which captured the
        // activity as target.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        ivEye2View.setOnClickListener(null);
        ivEye2View = null;
        tvBackLoginView.setOnClickListener(null);
        tvBackLoginView = null;
    }
}
