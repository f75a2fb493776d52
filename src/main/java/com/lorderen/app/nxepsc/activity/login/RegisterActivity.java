/*
 * Runs the sign-up screen. Text-change streams from the phone, code and two password fields show
 * or hide the clear and eye icons and decide whether the register button is enabled, and clicks
 * are routed through onViewClick. Requesting a code checks the phone number and calls
 * ServerApi.sendVerifyCode. Once its callback reports the code sent, a 60-second countdown starts;
 * it is held in timerDisposable, and onDestroy disposes it. Registering checks every field and the
 * agreement checkbox before ServerApi.register, and a successful reply stores the returned ids and
 * tokens in UserShareStore and opens MainActivity. setupAgreementText builds the clickable
 * agreement and privacy links.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.api.UrlConfig;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.magiccloud.systemlibrary.common.activity.BasePresenter;
import com.magiccloud.systemlibrary.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.etPassword2)
    EditText etPassword2;
    @BindView(R.id.ivEye2)
    ImageView ivEye2;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tvBackLogin)
    TextView tvBackLogin;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;

    /**
     * Holds the running countdown so onDestroy can stop it. It is null until the first countdown
     * starts and is replaced by each later call to startCountdown.
     */
    private Disposable timerDisposable;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        setupAgreementText();
        // The clear icon shows only while the phone field has text. textChangeEvents emits the
        // current text on subscribe, so the icon is in the right state from the start.
        RxTextView.textChangeEvents(etPhone)
                .map(event -> isPhoneFilled(event))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean filled) throws Exception {
                        ivDelete.setVisibility(filled ? View.VISIBLE : View.GONE);
                    }
                });

        // combineLatest emits once both password streams have emitted, then on every change of
        // either. Each emission updates both eye icons and passes on whether both fields are
        // filled.
        Observable.combineLatest(RxTextView.textChangeEvents(etPassword).map(event -> RegisterActivity.isPasswordFilled(event)),
                RxTextView.textChangeEvents(etPassword2).map(event -> RegisterActivity.isPassword2Filled(event)),
                (passwordFilled, password2Filled) -> updateEyesAndValidate(passwordFilled, password2Filled))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filled -> updateRegisterEnabled(filled));
        // Phone and code events carry no password state, so whether both passwords are filled is
        // recomputed here from the current text. updateRegisterEnabled then adds the phone and
        // code check.
        Observable.merge(RxTextView.textChangeEvents(etPhone), RxTextView.textChangeEvents(etCode))
                .subscribe(event -> updateRegisterEnabled(
                        !TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etPassword2.getText())));
    }

    /**
     * Tests only for zero length, so a field holding just spaces counts as filled.
     */
    private static Boolean isPhoneFilled(TextViewTextChangeEvent event) throws Exception {
        return !TextUtils.isEmpty(event.text().toString());
    }

    private static Boolean isPasswordFilled(TextViewTextChangeEvent event) throws Exception {
        return !TextUtils.isEmpty(event.text().toString());
    }

    private static Boolean isPassword2Filled(TextViewTextChangeEvent event) throws Exception {
        return !TextUtils.isEmpty(event.text().toString());
    }

    /**
     * Sets each eye icon from its own field, but returns true only when both fields have text. For
     * example, (true, false) shows ivEye, hides ivEye2 and returns false.
     */
    private Boolean updateEyesAndValidate(Boolean passwordFilled, Boolean password2Filled) throws Exception {
        ivEye.setVisibility(passwordFilled ? View.VISIBLE : View.GONE);
        ivEye2.setVisibility(password2Filled ? View.VISIBLE : View.GONE);
        return passwordFilled && password2Filled;
    }

    /**
     * This runs on every change of the four fields; enabled is whether both passwords are filled.
     */
    private void updateRegisterEnabled(Boolean enabled) throws Exception {
        // An empty phone or code always disables the button, whatever enabled says. For example,
        // with phone and code filled but only one password typed, enabled is false and the button
        // stays off.
        if (TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etCode.getText())) {
            tvRegister.setEnabled(false);
        } else {
            tvRegister.setEnabled(enabled);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * One handler serves the six views wired in RegisterActivity_ViewBinding, and the branch is
     * chosen by view id.
     */
    @OnClick({R.id.tvGetCode, R.id.tvRegister,
            R.id.ivEye, R.id.ivEye2, R.id.ivDelete, R.id.tvBackLogin})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tvGetCode) {
            requestVerificationCode();
        } else if (view.getId() == R.id.tvRegister) {
            doRegister();
        } else if (view.getId() == R.id.ivEye) {
            // Compares exactly against the masked text type. A masked field turns into plain text
            // with the open-eye icon, and any other input type goes back to masked.
            if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)){
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                // Puts the cursor back at the end of the text after the input type changes.
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray_visible);
            }else{
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etPassword.setSelection(etPassword.getText().toString().length());
                ivEye.setImageResource(R.drawable.ic_login_eye_gray);
            }
        } else if (view.getId() == R.id.ivEye2) {
            if (etPassword2.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)){
                etPassword2.setInputType(InputType.TYPE_CLASS_TEXT);
                etPassword2.setSelection(etPassword2.getText().toString().length());
                ivEye2.setImageResource(R.drawable.ic_login_eye_gray_visible);
            }else{
                etPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                etPassword2.setSelection(etPassword2.getText().toString().length());
                ivEye2.setImageResource(R.drawable.ic_login_eye_gray);
            }
        } else if (view.getId() == R.id.ivDelete) {
            // Setting empty text also fires the phone text-change stream, which hides ivDelete and
            // disables register.
            etPhone.setText("");
            ivDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tvBackLogin) {
            finish();
        }
    }

    /**
     * Checks the trimmed phone number for emptiness and then for format, showing a toast and
     * stopping at the first failure. Only a number that passes both reaches sendVerifyCode, with
     * the "register" type.
     */
    private void requestVerificationCode() {
        String phoneNum = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToastDefault(getString(R.string.phone_empty_error));
            return;
        }

        if (!CommonUtil.isValidPhoneNumber(phoneNum)) {
            ToastUtil.showToastDefault(getString(R.string.phone_format_error));
            return;
        }
        ServerApi.sendVerifyCode(RegisterActivity.this, phoneNum, "register", new ApiCallback() {
            // a(request) shows the loading indicator and a() hides it, each after calling the
            // superclass.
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

            // This callback shows the code-sent toast and starts the countdown. b does neither, so
            // tvGetCode stays clickable when b runs.
            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                ToastUtil.showToastDefault(getString(R.string.code_sent));
                startCountdown();
            }

            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                super.b(response);
                // Shows the message read from response.b(). A null response shows nothing, and any
                // exception while reading the message is only printed.
                try {
                    if (response != null)
                        ToastUtil.showToastDefault(response.b().getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * intervalRange(0, 61, 0, 1, SECONDS) emits ticks 0 to 60: the first at once, then one per
     * second. The label therefore reads 60S, 59S, down to 0S, and the stream completes after tick
     * 60, about 60 seconds in.
     */
    private void startCountdown() {
        timerDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // The disabled state and gray color are set again on every tick, so the
                        // button can't be tapped until completion restores it.
                        tvGetCode.setEnabled(false);
                        tvGetCode.setTextColor(getResources().getColor(R.color.fontColor3));
                        tvGetCode.setText((60 - tick) + "S");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tvGetCode.setText(getString(R.string.get_verification_code_again_t));
                        tvGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvGetCode.setEnabled(true);
                    }
                }).subscribe();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone empty, code empty, phone
     * format, password holding letters and digits, passwords equal, agreement checked. Phone and
     * code are trimmed, but the password is checked and sent exactly as typed.
     */
    private void doRegister() {
        String code = etCode.getText().toString().trim();
        String number = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToastDefault(getString(R.string.phone_empty_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastDefault(getString(R.string.verification_code_empty_error));
            return;
        }
        if (!CommonUtil.isValidPhoneNumber(number)) {
            ToastUtil.showToastDefault(getString(R.string.phone_format_error));
            return;
        }

        if (!CommonUtil.containsLetterAndDigit(etPassword.getText().toString())) {
            showToast(getString(R.string.inout_psdtips));
            return;
        }
        if (!TextUtils.equals(etPassword.getText().toString(), etPassword2.getText().toString())) {
            showToast(getString(R.string.pwd_check_right_error));
            return;
        }
        if (!cb_agree.isChecked()) {
            showToast("请阅读并同意协议");
            return;
        }
        ServerApi.register(RegisterActivity.this, number, code, etPassword.getText().toString(), new ApiCallback() {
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
                try {
                    // optString returns an empty string for a missing key, so an absent token is
                    // stored as "" rather than failing. If rtnData fails to parse, the exception
                    // is printed, nothing is stored and MainActivity is not opened.
                    JSONObject rtnData = new JSONObject(response.a().rtnData);
                    String authToken = rtnData.optString("authToken");
                    String userId = rtnData.optString("userId");
                    UserShareStore.getInstance().setUserId(userId);
                    UserShareStore.getInstance().setUserToken(authToken);
                    String accessToken = rtnData.optString("accessToken");
                    UserShareStore.getInstance().setUserAccessToken(accessToken);
                    UserShareStore.getInstance().setHasPassword(true);
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity
                    // in the task when that instance is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same error handling as the code request: the server message is shown, or nothing if
            // the response is null.
            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                super.b(response);

                try {
                    if (response != null)
                        ToastUtil.showToastDefault(response.b().getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch tvGetCode after destruction. It is
        // null when no countdown was ever started.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }


    /**
     * 设置同意协议文本
     */
    private void setupAgreementText() {
        String tipText = getString(R.string.register_agreement_tip2);
        String agreementText = getString(R.string.register_agreement);
        String privacyText = getString(R.string.register_agreement_privacy);

        // Let t and a be the tip and agreement lengths. The text is tip + agreement + "、" +
        // privacy, so the agreement spans [t, t+a), the separator sits at index t+a, and privacy
        // spans [t+a+1, end). For example, with t=2 and a=3, the agreement is 2..5, the separator
        // is at 5 and privacy starts at 6.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tipText + agreementText + "、" + privacyText);
        ForegroundColorSpan activeSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.primaryColor));
        spannableBuilder.setSpan(activeSpan1, tipText.length(), (tipText + agreementText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan activeSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.primaryColor));
        spannableBuilder.setSpan(activeSpan2, (tipText + agreementText).length() + 1, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable span covers the same range as its color span and opens JSbridgeH5Activity
        // with its URL under the "url" key. updateDrawState turns off the underline, so only the
        // color marks the link.
        ClickableSpan spanAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.userAgreementUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableBuilder.setSpan(spanAgreement, tipText.length(), (tipText + agreementText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.privacyPolicyUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableBuilder.setSpan(spanPrivacy, (tipText + agreementText).length() + 1, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//这个必须加,否则点击不生效
        // A transparent highlight keeps a tapped link from drawing a colored background.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableBuilder);

    }
}
