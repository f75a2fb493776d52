/*
 * Binds a mobile number to an account whose login data arrives in the launching Intent: it reads
 * an auth code and a JSON string of tokens, asks the server to text a verification code, then
 * submits phone, code and tokens with bindMobile. RxBinding streams keep the delete icon and the
 * Finish button in step with the two text fields, and an RxJava interval drives the resend
 * countdown on the Get Code button. After a successful bind the returned tokens go into
 * UserShareStore and the user moves to MainActivity or, when the account has no password yet, to
 * ThirdLoginSetPsdActivity. That screen posts LoginCompleteEvent after a password is set, which
 * finishes this one.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.api.UrlConfig;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.magiccloud.systemlibrary.common.activity.BasePresenter;
import com.magiccloud.systemlibrary.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ThirdLoginSetPhoneActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.tvFinish)
    TextView tvFinish;

    @BindView(R.id.tvBackLogin)
    TextView tvBackLogin;

    /**
     * Handle to the running resend countdown, replaced on each successful code request and
     * disposed in onDestroy so the interval stops updating views once the screen is gone.
     */
    private Disposable countdownDisposable;

    /**
     * Raw JSON from the "jsonLogin" extra; userId, authToken and accessToken below are parsed from
     * it in initView, and the two tokens are later sent with bindMobile.
     */
    private String jsonLogin;
    private String userId;
    private String authToken;
    private String accessToken;
    /**
     * Read from the "authCode" extra and passed as the first argument of bindMobile.
     */
    private String authCode;

    @Override
    public void initParams(@Nullable Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        // A missing extra or malformed JSON makes the JSONObject constructor throw; the exception
        // is only printed and the three token fields stay null, while authCode is already set
        // because it is read first.
        try {
            Intent intent = getIntent();
            authCode = intent.getStringExtra("authCode");
            jsonLogin = intent.getStringExtra("jsonLogin");
            JSONObject jsonObject = new JSONObject(jsonLogin);
            // optString gives an empty string for an absent key, so well-formed JSON without these
            // keys leaves empty strings rather than null.
            userId = jsonObject.optString("userId");
            authToken = jsonObject.optString("authToken");
            accessToken = jsonObject.optString("accessToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupAgreementText();
        //手机号不为空时显示删除按钮
        RxTextView.textChangeEvents(etPhone)
                .map(ev -> !TextUtils.isEmpty(ev.text().toString()))
                .subscribe(isFilled -> {
                    // RxTextView emits the current text as soon as it is subscribed, so this icon
                    // and the Finish state below start correct before any typing; combineLatest
                    // waits for one event from each field, then enables Finish only while both are
                    // non-empty.
                    ivDelete.setVisibility(isFilled ? View.VISIBLE : View.GONE);
                });

        //设置完成按钮是否可用
        Observable.combineLatest(
                RxTextView.textChangeEvents(etPhone).map(ev ->
                        !TextUtils.isEmpty(ev.text().toString())),
                RxTextView.textChangeEvents(etCode).map(ev ->
                        !TextUtils.isEmpty(ev.text().toString())),
                (phoneFilled, codeFilled) -> phoneFilled && codeFilled
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnabled -> tvFinish.setEnabled(isEnabled));
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * One click handler for four views; the view id picks the action.
     */
    @OnClick({R.id.tvGetCode, R.id.tvFinish, R.id.ivDelete, R.id.tvBackLogin})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tvGetCode) {
            requestVerificationCode();
        } else if (view.getId() == R.id.tvFinish) {
            submitPhoneLogin();
        } else if (view.getId() == R.id.ivDelete) {
            // Clearing the text would also hide the icon through the stream in initView; setting
            // GONE here hides it at once.
            etPhone.setText("");
            ivDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tvBackLogin) {
            // Leaves without binding, returning to the previous screen.
            finish();
        }
    }

    /**
     * The empty check runs before the format check so an empty field gets its own message; only a
     * phone that passes both is sent, with the purpose string "connectMobile".
     */
    private void requestVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.phone_empty_error));
            return;
        }
        if (!CommonUtil.isValidPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.phone_format_error));
            return;
        }

        ServerApi.sendVerifyCode(this, phone, "connectMobile", new ApiCallback() {
            @Override
            public void a(com.c.a.k.a.d_2 request) {
                super.a(request);
                showWaitDialog();
            }


            @Override
            public void a() {
                // Dismisses the wait dialog opened by the request overload above.
                super.a();
                dismissWaitDialog();
            }

            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                // Only here, after the server accepted the request, does the button lock and count
                // down.
                ToastUtils.show(getString(R.string.code_sent));
                startCountdown();
            }

            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                // Shows the message of the object response.b() returns; a null response shows
                // nothing, and an exception while reading it is only printed.
                super.b(response);
                if (response != null) {
                    try {
                        ToastUtils.show(response.b().getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once and then one per
     * second, so the label reads 60S, 59S and so on down to 0S over about 60 seconds. Each tick
     * disables the button again, and on completion it is re-enabled with the resend text and
     * primary colour. observeOn moves the view updates to the main thread.
     */
    private void startCountdown() {
        countdownDisposable = Flowable.intervalRange(0L, 61L, 0, 1L,
                        TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    tvGetCode.setEnabled(false);
                    tvGetCode.setTextColor(getResources().getColor(R.color.fontColor3));
                    tvGetCode.setText((60 - count) + "S");
                })
                .doOnComplete(() -> {
                    tvGetCode.setText(getString(R.string.get_verification_code_again_t));
                    tvGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvGetCode.setEnabled(true);
                })
                .subscribe();
    }

    /**
     * Checks empty phone, then empty code, then phone format, showing the first failing message
     * and stopping; only then sends authCode, phone, authToken, the code and accessToken to
     * bindMobile.
     */
    private void submitPhoneLogin() {
        String code = etCode.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.phone_empty_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.verification_code_empty_error));
            return;
        }
        if (!CommonUtil.isValidPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.phone_format_error));
            return;
        }
        ServerApi.bindMobile(this, authCode, phone, authToken, code, accessToken, new ApiCallback() {
            @Override
            public void a(com.c.a.k.a.d_2 request) {
                super.a(request);
                showWaitDialog();
            }


            @Override
            public void a() {
                super.a();
                dismissWaitDialog();
            }

            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                try {

                    // Parses the rtnData string reached through response.a(); if it is null or
                    // malformed, the exception is only printed and the user stays on this screen.
                    JSONObject jsonObject = new JSONObject(response.a().rtnData);
                    // These locals shadow the fields parsed from the Intent, so the values the
                    // server returns are the ones stored.
                    String authToken = jsonObject.optString("authToken");
                    String accessToken = jsonObject.optString("accessToken");
                    String userId = jsonObject.optString("userId");
                    boolean havePassword = jsonObject.optBoolean("havePsw");
                    jsonObject.optBoolean("firstRegister");

                    // The session is stored before navigating so the next screen can read it from
                    // UserShareStore.
                    UserShareStore.getInstance().setUserId(userId);
                    UserShareStore.getInstance().setUserToken(authToken);
                    UserShareStore.getInstance().setUserAccessToken(accessToken);
                    UserShareStore.getInstance().setHasPassword(havePassword);

                    // havePsw true opens MainActivity, clearing activities above it if it is
                    // already in the task; false or a missing key (optBoolean gives false) opens
                    // ThirdLoginSetPsdActivity while this screen stays behind it until
                    // LoginCompleteEvent arrives.
                    if (havePassword) {
                        Intent intent = new Intent(ThirdLoginSetPhoneActivity.this,
                                MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ThirdLoginSetPhoneActivity.this,
                                ThirdLoginSetPsdActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds text1 + text2 + "、" + text3 and turns text2 and text3 into coloured, non-underlined
     * links. For example, with text1 of 10 chars, text2 of 6 and text3 of 4 the whole is 21 chars:
     * text2 spans 10 to 16, the separator sits at 16 and text3 spans 17 to 21, hence the +1 that
     * skips the separator.
     */
    private void setupAgreementText() {
        String text1 = getString(R.string.relevance_phone_agreement);
        String text2 = getString(R.string.register_agreement);
        String text3 = getString(R.string.register_agreement_privacy);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
                text1 + text2 + "、" + text3);

        // 为text2部分设置主题色
        spannableBuilder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.primaryColor)),
                text1.length(),
                (text1 + text2).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 为text3部分设置主题色
        spannableBuilder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.primaryColor)),
                (text1 + text2).length() + 1,
                spannableBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 为text2部分添加点击事件
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // Opens the H5 screen with the user agreement address under the "url" key.
                bundle.putString("url", UrlConfig.userAgreementUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 去除下划线
            }
        }, text1.length(), (text1 + text2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // Same as the agreement link, but with the privacy policy address.
                bundle.putString("url", UrlConfig.privacyPolicyUrl);
                openActivity(JSbridgeH5Activity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, (text1 + text2).length() + 1, spannableBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond. A transparent highlight hides the background flash on tap.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableBuilder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code has been sent successfully, hence the check.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof ResponseModels.LoginCompleteEvent) {
            finish();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_login_phone;
    }

}
