/*
 * Sets a password for an account that has just had a phone bound and has none yet. The user types
 * it twice; one combineLatest stream shows each eye icon while its field has text and enables
 * Finish while both do. On success the password flag is stored, MainActivity opens,
 * LoginCompleteEvent is posted so the phone-binding screen closes, and this screen finishes. If
 * the screen is destroyed before that success, onDestroy clears the stored user data, and the
 * hardware back key is swallowed.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.magiccloud.systemlibrary.common.activity.BasePresenter;

public class ThirdLoginSetPsdActivity extends BaseActivity {

    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;

    @BindView(R.id.etPassword2)
    EditText etPassword2;
    @BindView(R.id.ivEye2)
    ImageView ivEye2;

    @BindView(R.id.tvFinish)
    TextView tvFinish;

    @BindView(R.id.tvBackLogin)
    TextView tvBackLogin;

    private Disposable countdownDisposable;

    /**
     * Set only after setPassword succeeds; onDestroy keeps the stored session when true and clears
     * it otherwise.
     */
    private boolean registrationDone = false;

    @Override
    public void initParams(@Nullable Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        Observable.combineLatest(
                RxTextView.textChangeEvents(etPassword).map(ev ->
                        !TextUtils.isEmpty(ev.text().toString())),
                RxTextView.textChangeEvents(etPassword2).map(ev ->
                        !TextUtils.isEmpty(ev.text().toString())),
                (filled1, filled2) -> {

                    // The eye icons follow each field's own emptiness as a side effect of the
                    // combiner, while Finish needs both fields non-empty; since RxTextView emits
                    // the current text on subscribe, all three start in the right state.
                    ivEye.setVisibility(filled1 ? View.VISIBLE : View.GONE);
                    ivEye2.setVisibility(filled2 ? View.VISIBLE : View.GONE);

                    return filled1 && filled2;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnabled -> tvFinish.setEnabled(isEnabled));
    }

    @Override
    public void initData() {
        super.initData();

    }

    @OnClick({R.id.tvFinish, R.id.tvBackLogin, R.id.ivEye, R.id.ivEye2})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tvFinish) {
            submitPassword();
        } else if (view.getId() == R.id.tvBackLogin) {
            finish();
        } else if (view.getId() == R.id.ivEye) {
            // The field counts as hidden only when its input type is exactly text plus the
            // password variation; any other type is treated as visible, and a click switches it to
            // hidden.
            if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                //密码可见
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray_visible);

            } else {
                //密码不可见
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray);

            }
        } else if (view.getId() == R.id.ivEye2) {
            // Same toggle for the confirmation field and its own icon.
            if (etPassword2.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                //密码可见
                etPassword2.setInputType(InputType.TYPE_CLASS_TEXT);
                etPassword2.setSelection(etPassword2.getText().toString().length());
                ivEye2.setImageResource(R.drawable.ic_login_eye_gray_visible);

            } else {
                //密码不可见
                etPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPassword2.setSelection(etPassword2.getText().toString().length());
                ivEye2.setImageResource(R.drawable.ic_login_eye_gray);

            }
        }
    }

    /**
     * Checks the first field with containsLetterAndDigit, then that both fields match; either
     * failure shows a toast and sends nothing. The second field's text is sent, which equals the
     * first once the match check has passed.
     */
    private void submitPassword() {

        if (!CommonUtil.containsLetterAndDigit(etPassword.getText().toString())) {
            showToast(getString(R.string.inout_psdtips));
            return;
        }

        // 校验密码是否一致
        if (!TextUtils.equals(etPassword.getText().toString(), etPassword2.getText().toString())) {
            showToast(getString(R.string.pwd_check_right_error));
            return;
        }
        ServerApi.setPassword(this, etPassword2.getText().toString(), new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {

                // Marked before finish so onDestroy keeps the session instead of clearing it.
                registrationDone = true;
                UserShareStore.getInstance().setHasPassword(true);
                Intent intent = new Intent(ThirdLoginSetPsdActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Lets ThirdLoginSetPhoneActivity finish itself through its onMessageEvent.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseModels.LoginCompleteEvent());
                finish();
            }

            @Override
            public void a(com.c.a.k.a.d_2 request) {
                super.a(request);
                // Shows the wait dialog; the no-argument overload below dismisses it.
                showWaitDialog();
            }


            @Override
            public void a() {
                super.a();
                dismissWaitDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exit before a successful setPassword, including tvBackLogin, discards the session
        // stored by the phone-binding screen.
        if (!registrationDone) {
            UserShareStore.getInstance().clearUserData();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, press and release alike, so the system back action cannot
        // close this screen; tvBackLogin is the exit the layout offers.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_login_psd;
    }

}
