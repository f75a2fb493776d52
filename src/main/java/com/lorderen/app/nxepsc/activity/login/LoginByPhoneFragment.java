/*
 * Drives a phone-number login screen, where the user signs in with a number and a verification
 * code or through Alipay authorization. Text changes in both fields feed an Rx stream that shows
 * the clear icon and enables the login button only while both fields hold text. sendCode, login
 * and loginByAuthCode call ServerApi with callbacks that show and hide the host activity's loading
 * indicator. A sent code starts a countdown on the get-code button. After a login reply, the user
 * id and tokens go into UserShareStore, and flags in the reply decide which screen opens next.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginByPhoneFragment extends BaseFragment {
  @BindView(R.id.etCode)
  EditText etCode;

  @BindView(R.id.etPhone)
  EditText etPhone;

  @BindView(R.id.ivDelete)
  ImageView ivDelete;

  @BindView(R.id.iv_ali)
  ImageView iv_ali;

  @BindView(R.id.tvGetCode)
  TextView tvGetCode;

  @BindView(R.id.tvLogin)
  TextView tvLogin;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_login_phone;
  }

  @Override
  public void onInit(@Nullable Bundle savedInstanceState) {
    super.onInit(savedInstanceState);
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
    super.initView(savedInstanceState, view);
    // combineLatest emits only after both streams have emitted. RxBinding's text-change streams
    // emit the current text on subscription, so the button state is set as soon as the view is
    // built. checkFormValid then runs on every change in either field.
    Observable.combineLatest(RxTextView.textChangeEvents(etCode).map(event -> isCodeFilled(event)), RxTextView.textChangeEvents(etPhone).map(event -> isPhoneFilled(event)), (codeFilled, phoneFilled) -> checkFormValid(codeFilled, phoneFilled)).observeOn(AndroidSchedulers.mainThread()).subscribe(enabled -> updateLoginButton(enabled));
  }

  /**
   * Empty means zero characters, so text made only of spaces counts as filled here. sendCode and
   * login trim before they check.
   */
  private static Boolean isCodeFilled(TextViewTextChangeEvent event) throws Exception {
    return !TextUtils.isEmpty(event.text().toString());
  }

  private static Boolean isPhoneFilled(TextViewTextChangeEvent event) throws Exception {
    return !TextUtils.isEmpty(event.text().toString());
  }

  /**
   * The clear icon follows only the phone field, even while the code is empty. For example, phone
   * "138" with an empty code makes the icon visible and returns false, which disables the login
   * button.
   */
  private Boolean checkFormValid(Boolean codeFilled, Boolean phoneFilled) throws Exception {
    ivDelete.setVisibility(phoneFilled ? View.VISIBLE : View.GONE);
    return codeFilled && phoneFilled;
  }

  private void updateLoginButton(Boolean enabled) throws Exception {
    tvLogin.setEnabled(enabled);
  }

  /**
   * One handler serves all four bound views, and the switch picks the action by view id. An id
   * outside the four does nothing.
   */
  @OnClick(value = {R.id.ivDelete, R.id.tvLogin, R.id.tvGetCode, R.id.iv_ali})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.ivDelete: {
        // setText fires a text-change event, and the combined stream then disables the login
        // button because the phone field is now empty.
        etPhone.setText("");
        ivDelete.setVisibility(View.GONE);
        break;
      }

      case R.id.tvLogin: {
        login();
        break;
      }

      case R.id.tvGetCode: {
        sendCode();
        break;
      }
      case R.id.iv_ali:
        onAliClick(iv_ali);
        break;
    }
  }

  private void sendCode() {
    // The number is trimmed first, so one made only of spaces is rejected as empty before the
    // format check runs.
    String phone = etPhone.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      ToastUtil.show(getString(R.string.phone_empty_error));
      return;
    }
    if (!CommonUtil.isValidPhoneNumber(phone)) {
      ToastUtil.show(getString(R.string.phone_format_error));
      return;
    }
    // The literal "login" is passed along with the number. The callback's overrides cast the host
    // activity to BaseActivity to show or hide its loading indicator, so the fragment must sit in
    // a BaseActivity.
    ServerApi.sendVerifyCode(getActivity(), phone, "login", new ApiCallback() {
      @Override
      public void a() {
        super.a();
        ((BaseActivity) getActivity()).hideLoading();
      }

      @Override
      public void a(com.c.a.k.a.d_2 request) {
        super.a(request);
        ((BaseActivity) getActivity()).showLoading();
      }

      @Override
      public void a(com.c.a.j.d_2<BaseBean> response) {
        // The countdown disables the get-code button, so another code cannot be requested from
        // this screen until it ends.
        ToastUtil.show(getString(R.string.code_sent));
        //发送验证码成功  应该动态禁用按钮
        startCountdown();
      }

      @Override
      public void b(com.c.a.j.d_2<BaseBean> response) {
        super.b(response);
        // Any exception raised while reading the message is printed and swallowed, so this
        // override does not throw.
        try {
          if (response != null) {
            ToastUtil.show(response.b().getMessage());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * intervalRange(0, 61, 0, 1, SECONDS) emits the values 0 through 60, the first at once and then
   * one per second. Each tick disables the button and shows 60 minus the tick, so the label runs
   * from "60S" down to "0S". Completion after the last tick restores the label, the colour and the
   * enabled state. The Disposable is stored in the host's subscription field, which requires the
   * host to be a LoginAcivity.
   */
  private void startCountdown() {
    ((LoginAcivity) getActivity()).subscription = Flowable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
      public void accept(Long tick) throws Exception {
        onTick(tick);
      }

      public void onTick(Long value) throws Exception {
        tvGetCode.setEnabled(false);
        tvGetCode.setTextColor(getResources().getColor(R.color.fontColor3));
        // Java evaluates - and + from left to right, so the subtraction happens before the string
        // join. For example, tick 15 gives "45S".
        tvGetCode.setText(60L - value + "S");
      }
    }).doOnComplete(new Action() {
      public void run() throws Exception {
        tvGetCode.setText(getString(R.string.get_verification_code_again_t));
        tvGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvGetCode.setEnabled(true);
      }
    }).subscribe();
  }

  /**
   * The login button is enabled only while both fields hold text. This method also rejects a code
   * that becomes empty after trimming.
   */
  private void login() {
    final String phone = etPhone.getText().toString().trim();
    String code = etCode.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      ToastUtil.show(getString(R.string.verification_code_empty_error));
      return;
    }
    ServerApi.login(getActivity(), phone, code, "", "mobile", new ApiCallback() {
      @Override
      public void a() {
        super.a();
        ((BaseActivity) getActivity()).hideLoading();
      }

      @Override
      public void a(com.c.a.k.a.d_2 request) {
        super.a(request);
        ((BaseActivity) getActivity()).showLoading();
      }

      @Override
      public void a(com.c.a.j.d_2<BaseBean> response) {
        try {
          // rtnData is parsed as JSON. optString returns "" and optBoolean returns false for
          // missing keys, so a reply without havePsw is treated as having no password.
          JSONObject json = new JSONObject(response.a().rtnData);
          String authToken = json.optString("authToken");
          String accessToken = json.optString("accessToken");
          String userId = json.optString("userId");
          UserShareStore.getInstance().setUserId(userId);
          UserShareStore.getInstance().setUserToken(authToken);
          UserShareStore.getInstance().setUserAccessToken(accessToken);
          boolean havePsw = json.optBoolean("havePsw");
          json.optBoolean("firstRegister");
          UserShareStore.getInstance().setHasPassword(havePsw);
          // With a password set, MainActivity opens with FLAG_ACTIVITY_CLEAR_TOP, which removes
          // the activities above an existing MainActivity in the task. Otherwise the user goes to
          // the set-password screen.
          if (havePsw) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
          } else {
            Intent intent = new Intent(getContext(), ThirdLoginSetPsdActivity.class);
            startActivity(intent);
          }
        } catch (Exception e) {
          // Any exception, from parsing or from starting the next screen, is printed and
          // swallowed. The user then stays on this screen with no message.
          e.printStackTrace();
        }
      }

      @Override
      public void b(com.c.a.j.d_2<BaseBean> response) {
        super.b(response);
        try {
          if (response != null) {
            ToastUtil.show(response.b().getMessage());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Only status 9000 continues the flow, passing the bundle's auth_code to loginByAuthCode.
   * Statuses 5000, 4001 and 4000 each show their own toast, and any other status shows the same
   * toast as 4000.
   */
  final OpenAuthTask.Callback authListener = new OpenAuthTask.Callback() {
    @Override
    public void onResult(int resultStatus, String memo, Bundle bundle) {
      if(resultStatus==9000){
        String authCode=bundle.getString("auth_code");
        loginByAuthCode(authCode);
      }else if(resultStatus==5000){
        showToast("\u8c03\u7528\u6b21\u6570\u8fc7\u4e8e\u9891\u7e41,\u7a0d\u540e\u91cd\u8bd5");
      }else if(resultStatus==4001){
        showToast("\u672a\u5b89\u88c5\u652f\u4ed8\u5b9d");
      }else if(resultStatus==4000){
        showToast("\u6388\u6743\u5931\u8d25");
      }else{
        showToast("\u6388\u6743\u5931\u8d25");
      }
    }
  };

  /**
   * The app scheme and the auth URL go to OpenAuthTask, and its outcome arrives at authListener.
   */
  public void onAliClick(View view) {
    Map<String, String> data = new HashMap<>();
    String appScheme = "__alipaysdkningxia__";
    data.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
    new OpenAuthTask(getActivity())
            .execute(appScheme, OpenAuthTask.BizType.AccountAuth, data, authListener, true);
  }

  /**
   * Sends the auth code through ServerApi.aliAuth and picks the next screen from two flags in the
   * reply. If no mobile is bound, it opens ThirdLoginSetPhoneActivity with the auth code and the
   * raw reply, and stores nothing. If a mobile is bound, it stores the id and tokens first. It
   * then opens ThirdLoginSetPsdActivity with the same extras when havePsw is false, or
   * MainActivity otherwise.
   */
  public void loginByAuthCode(String authCode) {
    ServerApi.aliAuth(getActivity(), authCode, new ApiCallback() {
      @Override
      public void a(com.c.a.j.d_2<BaseBean> response) {
        try {
          String jsonLogin = response.a().rtnData;
          JSONObject json = new JSONObject(jsonLogin);
          // Missing flags read as false, so a reply without haveMobile sends the user to the
          // set-phone screen.
          boolean bindMobile = json.optBoolean("haveMobile");
          boolean havePsw = json.optBoolean("havePsw");
          if (!bindMobile) {
            Intent intent = new Intent(getContext(), ThirdLoginSetPhoneActivity.class);
            intent.putExtra("authCode", authCode);
            intent.putExtra("jsonLogin", jsonLogin);
            startActivity(intent);
          } else {
            String authToken = json.optString("authToken");
            String accessToken = json.optString("accessToken");
            String userId = json.optString("userId");
            UserShareStore.getInstance().setUserId(userId);
            UserShareStore.getInstance().setUserToken(authToken);
            UserShareStore.getInstance().setUserAccessToken(accessToken);
            UserShareStore.getInstance().setHasPassword(havePsw);
            if (!havePsw) {
              Intent intent = new Intent(getContext(), ThirdLoginSetPsdActivity.class);
              intent.putExtra("authCode", authCode);
              intent.putExtra("jsonLogin", jsonLogin);
              startActivity(intent);
            } else {
              Intent intent = new Intent(getActivity(), MainActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
            }
          }
        } catch (Exception e) {
          // Unlike login, this handler also shows a toast after printing the trace.
          e.printStackTrace();
          showToast("\u767b\u5f55\u5931\u8d25");
        }
      }



      // These are the same loading-indicator overrides as in sendCode and login, so the host must
      // be a BaseActivity here too.
      @Override
      public void a(com.c.a.k.a.d_2 request) {
        super.a(request);
        ((BaseActivity) getActivity()).showLoading();
      }

      @Override
      public void a() {
        super.a();
        ((BaseActivity) getActivity()).hideLoading();
      }

    });
  }
}
