/*
 * Handles login with a phone number and password as one tab of the login screen. A watcher on the
 * password field enables the login button and shows the visibility toggle only while the field is
 * non-empty. A login click checks phone and password locally, then ServerApi.login sends them. The
 * a(response) override reads tokens and flags from the reply's JSON, stores them in
 * UserShareStore, and opens either the main screen or a set-password screen depending on havePsw.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.base.BaseFragment;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.magiccloud.systemlibrary.util.ToastUtil;

import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class LoginByPasswordFragment extends BaseFragment {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvForget)
    TextView tvForget;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_password;
    }

    @Override
    public void initData(@Nullable Bundle savedState) {
        super.initData(savedState);
    }

    @Override
    public void initViews(@Nullable Bundle savedState, @Nullable View rootView) {
        super.initViews(savedState, rootView);
        // Only the password field is watched, so the phone is checked when the button is clicked.
        // The watcher tests untrimmed text. A password of two spaces enables tvLogin, but the
        // click handler trims it and reports password_empty_error.
        RxTextView.textChangeEvents(etPassword)
                .map(event -> !TextUtils.isEmpty(event.text().toString()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean filled) throws Exception {
                        if (filled){
                            tvLogin.setEnabled(true);
                            ivEye.setVisibility(View.VISIBLE);
                        }else {
                            tvLogin.setEnabled(false);
                            ivEye.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @OnClick({R.id.tvLogin, R.id.tvForget, R.id.ivEye})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivEye:
                // Same masked/plain toggle as on the reset screen: 129 is the type the else branch
                // writes, so masked text becomes plain and anything else becomes masked.
                if (etPassword.getInputType() == 129) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    ivEye.setImageResource(R.drawable.ic_login_eye_gray_visible);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    ivEye.setImageResource(R.drawable.ic_login_eye_gray);
                }
                break;
            case R.id.tvForget:
                openActivity(FindPasswordActivity.class);
                break;
            case R.id.tvLogin:
                // Both values are trimmed first. Checks then stop at the first failure: empty
                // phone, phone format via CommonUtil.isValidPhoneNumber, then empty password. Only
                // when all of them pass is login called.
                String password = etPassword.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getString(R.string.phone_empty_error));
                    return;
                }
                if (!CommonUtil.isValidPhoneNumber(phone)) {
                    ToastUtil.show(getString(R.string.phone_format_error));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(getString(R.string.password_empty_error));
                    return;
                }
                login(phone, password);
                break;
        }

    }


    /**
     * 账号密码登录
     */
    private void login(String phone, String password) {
        // The loading overrides cast getActivity() to BaseActivity, so the host must be a
        // BaseActivity, as LoginAcivity is.
        ServerApi.login(getActivity(), phone, "", password, "password", new ApiCallback() {

            @Override
            public void a(com.c.a.k.a.d_2 request) {
                super.a(request);
                ((BaseActivity)getActivity()).showLoading();
            }

            @Override
            public void a() {
                super.a();
                ((BaseActivity)getActivity()).hideLoading();
            }

            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                try {
                    // org.json's optString returns an empty string and optBoolean returns false
                    // for missing keys. A reply without havePsw is therefore treated as an account
                    // with no password and leads to ThirdLoginSetPsdActivity.
                    JSONObject jsonObject = new JSONObject(response.a().rtnData);
                    String authToken = jsonObject.optString("authToken");
                    String accessToken = jsonObject.optString("accessToken");
                    String userId = jsonObject.optString("userId");
                    boolean havePsw = jsonObject.optBoolean("havePsw");
                    jsonObject.optBoolean("firstRegister");
                    // The user id, both tokens and the password flag are stored before either
                    // screen is opened.
                    UserShareStore.getInstance().setUserId(userId);
                    UserShareStore.getInstance().setUserToken(authToken);
                    UserShareStore.getInstance().setUserAccessToken(accessToken);
                    UserShareStore.getInstance().setHasPassword(havePsw);
                    if (havePsw) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP clears
                        // the activities above it rather than stacking a new one on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ThirdLoginSetPsdActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                super.b(response);
                // A null response is skipped, and an exception while reading the message from
                // response.b() is caught, so no toast appears.
                if (null != response) {
                    try {
                        ToastUtil.show(response.b().getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


}
