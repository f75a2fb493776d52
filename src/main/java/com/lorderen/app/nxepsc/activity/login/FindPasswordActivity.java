/*
 * Runs the password-reset screen: the user enters a phone number, requests a verification code,
 * types the code and a new password twice, then submits. Reactive text watchers on the phone, code
 * and password fields drive the clear icon and whether the submit button is enabled. After a code
 * request, the a(response) override starts a one-minute countdown on tvGetCode. Its Disposable is
 * held in countdownSubscription and released in onDestroy. Submission checks the fields locally
 * before ServerApi.modifyPassword is called, and the a(response) override of that callback shows a
 * toast and finishes the activity.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.web.util.CommonUtil;
import com.magiccloud.systemlibrary.util.StringUtil;
import com.magiccloud.systemlibrary.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class FindPasswordActivity extends BaseActivity {

    /**
     * The view fields are filled by FindPasswordActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.ivConfirmEye)
    ImageView ivConfirmEye;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @Override
    public void initData(@Nullable Bundle savedState) {
        super.initData(savedState);
    }

    @Override
    public void initViews(@Nullable Bundle savedState, @Nullable View rootView) {
        super.initViews(savedState, rootView);
        // Shows the clear icon only while the phone field holds text. RxTextView emits the current
        // text as soon as it is subscribed, so the icon state is correct from the start, not only
        // after the first edit.
        RxTextView.textChangeEvents(etPhone)
                .map(event -> !TextUtils.isEmpty(event.text().toString()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean filled) throws Exception {
                        ivDelete.setVisibility(filled ? View.VISIBLE : View.GONE);
                    }
                });
        // Submit is enabled only when both the code and the new-password fields are non-empty.
        // combineLatest waits until each source has emitted once, which the initial emissions
        // ensure. The confirmation field is not part of this check and is compared only in
        // resetPassword. Example: with code "1234" and an empty password the result is false, so
        // tvSubmit stays disabled.
        Observable<Boolean> codeSuccess = RxTextView.textChangeEvents(etCode)
                .map(event -> !TextUtils.isEmpty(event.text().toString()));
        Observable<Boolean> passwordSuccess = RxTextView.textChangeEvents(etPassword)
                .map(event -> !TextUtils.isEmpty(event.text().toString()));
        Observable.combineLatest(codeSuccess, passwordSuccess, (codeFilled, passwordFilled) -> codeFilled && passwordFilled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> {
                    tvSubmit.setEnabled(enabled);
                });
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @OnClick({R.id.tvGetCode, R.id.ivDelete, R.id.ivEye, R.id.tvSubmit, R.id.ivConfirmEye, R.id.tvBackLogin})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tvGetCode) {
            requestVerifyCode();
        } else if (view.getId() == R.id.tvSubmit) {
            resetPassword();
        } else if (view.getId() == R.id.ivEye) {
            // 129 is the input type the else branch writes, TYPE_TEXT_VARIATION_PASSWORD (128) |
            // TYPE_CLASS_TEXT (1). A masked field therefore becomes plain text, and any other
            // type, including whatever the layout set at first, becomes masked.
            if (etPassword.getInputType() == 129) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                // Keeps the cursor at the end of the text across the type change, so typing
                // continues where it left off.
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray_visible);
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray);
            }
        } else if (view.getId() == R.id.ivConfirmEye) {
            // Same masked/plain toggle as ivEye, applied independently to the confirmation field
            // and its own icon.
            if (etConfirmPassword.getInputType() == 129) {
                etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
                ivConfirmEye.setImageResource(R.drawable.ic_login_eye_gray_visible);
            } else {
                etConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
                ivConfirmEye.setImageResource(R.drawable.ic_login_eye_gray);
            }
        } else if (view.getId() == R.id.ivDelete) {
            // The phone watcher also reacts to the emptied text and hides the icon, so both paths
            // end with it GONE.
            etPhone.setText("");
            ivDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tvBackLogin) {
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // The phone is checked before any request is sent. Empty text shows one message, a failed
        // format check shows another, and neither case sends anything. The phone is used as typed,
        // without trimming.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.phone_empty_error));
            return;
        }
        if (!CommonUtil.isValidPhoneNumber(phone)) {
            ToastUtil.show(getString(R.string.phone_format_error));
            return;
        }
        // The request carries the literal "modifyPassword" along with the phone. The a(request)
        // override shows the loading indicator, the no-argument a() hides it, and a(response)
        // starts the countdown.
        ServerApi.sendVerifyCode(this, phone, "modifyPassword",
                new ApiCallback() {
                    @Override
                    public void a(com.c.a.k.a.d_2 request) {
                        super.a(request);
                        showLoading();
                    }

                    @Override
                    public void a() {
                        super.a();
                        hideLoading();
                    }

                    @Override
                    public void a(com.c.a.j.d_2<BaseBean> response) {
                        ToastUtil.show(getString(R.string.code_sent));
                        startCountdown();
                    }

                    @Override
                    public void b(com.c.a.j.d_2<BaseBean> response) {
                        super.b(response);
                        // A null response is skipped. An exception while reading the message from
                        // response.b() is caught and printed, so no toast appears in that case.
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

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits ticks 0 through 60, the first at once and then
        // one per second. The label therefore reads 60S, 59S and so on down to 0S before
        // completion. Example: tick 15 shows 60 - 15 = 45S.
        countdownSubscription = Flowable.intervalRange(0, (60 + 1), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // Disabling on every tick keeps tvGetCode unusable from the first tick
                        // until completion, so no second request can start from the button during
                        // the countdown.
                        tvGetCode.setEnabled(false);
                        tvGetCode.setTextColor(getResources().getColor(R.color.fontColor3));
                        tvGetCode.setText((60 - tick) + "S");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the button is enabled again with the retry label and the
                        // primary color.
                        tvGetCode.setText(getString(R.string.get_verification_code_again_t));
                        tvGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvGetCode.setEnabled(true);
                    }
                })
                .subscribe();
    }

    /**
     * Null until the first countdown starts. Each call to startCountdown overwrites it, and
     * onDestroy disposes it so no further ticks update tvGetCode after the activity is gone.
     */
    private Disposable countdownSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countdownSubscription) {
            countdownSubscription.dispose();
        }
    }

    private void resetPassword() {
        // Checks run in a fixed order and stop at the first failure: the password rule via
        // CommonUtil.containsLetterAndDigit, then an empty code, then a confirmation mismatch.
        // Password, confirmation and code are trimmed, while the phone is sent as typed.
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!CommonUtil.containsLetterAndDigit(password)) {
            showToast(getString(R.string.inout_psdtips));
            return;
        }

        if (StringUtil.isEmpty(code)) {
            showToast(getString(R.string.verification_code_empty_error));
            return;
        }
        // The comparison is on trimmed strings, so "abc1 " and "abc1" count as equal.
        boolean passwordsMatch = TextUtils.equals(confirmPassword, password);
        if (!passwordsMatch) {
            showToast(getString(R.string.pwd_check_right_error));
            return;
        }

        // The loading and message overrides mirror those in requestVerifyCode. Only a(response)
        // differs: it shows a toast and closes this screen.
        ServerApi.modifyPassword(context, phone, password, code, new ApiCallback() {

            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                showToast("\u91cd\u7f6e\u6210\u529f");
                FindPasswordActivity.this.finish();

            }

            @Override
            public void a(com.c.a.k.a.d_2<BaseBean, ? extends com.c.a.k.a.d_2> request) {
                super.a(request);
                showLoading();
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                super.b(response);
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

    @Override
    public com.magiccloud.systemlibrary.common.activity.BasePresenter createPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }
}
