/*
 * Lets the user enter the current password, a new password and its confirmation, switch each field
 * between hidden and plain text, and open the reset-password screen. An Rx pipeline over the three
 * fields' text shows each eye icon only while its field has text and enables submit only when all
 * three are filled. Taps go through onDebouncingClick, which dispatches by view id to the toggles,
 * to validateInput for submit, or to FindPasswordActivity with the user's mobile number.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.login.FindPasswordActivity;
import com.lorderen.app.web.util.CommonUtil;

/**
 * 设置密码
 */
public class ChangePasswordActivity extends BaseActivity {
  @BindView(R.id.etPassword)
  EditText etPassword;
  @BindView(R.id.etPasswordOld)
  EditText etPasswordOld;
  @BindView(R.id.etPasswordNew)
  EditText etPasswordNew;
  @BindView(R.id.tvSubmit)
  TextView tvSubmit;
  @BindView(R.id.ivEye1)
  ImageView ivEye1;
  @BindView(R.id.ivEye2)
  ImageView ivEye2;
  @BindView(R.id.ivOldEye)
  ImageView ivOldEye;
  @BindView(R.id.tvResetPsd)
  TextView tvResetPsd;

  @Override
  public int getLayoutId() {
    return R.layout.activity_set_password;
  }

  @Override
  public String getTitleText() {
    return getString(R.string.change_psd);
  }


  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
    super.initView(savedInstanceState, contentView);
    // combineLatest waits until each field has emitted once, and RxTextView emits the current text
    // on subscription, so the icons and the button are set right away.
    Observable.combineLatest(
        RxTextView.textChangeEvents(etPassword).map(event -> !TextUtils.isEmpty(event.text().toString())),
        RxTextView.textChangeEvents(etPasswordNew).map(event -> !TextUtils.isEmpty(event.text().toString())),
        RxTextView.textChangeEvents(etPasswordOld).map(event -> !TextUtils.isEmpty(event.text().toString())),
        (passwordFilled, passwordNewFilled, passwordOldFilled) -> {
          if (passwordFilled) {
            ivEye1.setVisibility(View.VISIBLE);
          } else {
            ivEye1.setVisibility(View.GONE);
          }
          if (passwordNewFilled) {
            ivEye2.setVisibility(View.VISIBLE);
          } else {
            ivEye2.setVisibility(View.GONE);
          }

          if (passwordOldFilled) {
            ivOldEye.setVisibility(View.VISIBLE);
          } else {
            ivOldEye.setVisibility(View.GONE);
          }

          return passwordFilled && passwordNewFilled && passwordOldFilled;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(enabled -> tvSubmit.setEnabled(enabled));
  }

  @Override
  public void initListener() {
    super.initListener();
    // All five taps land in onDebouncingClick below rather than in separate listeners.
    applyDebouncingClickListener(ivOldEye, ivEye1, ivEye2, tvSubmit, tvResetPsd);
  }

  @Override
  public void onDebouncingClick(@NonNull View v) {
    super.onDebouncingClick(v);
    if (v.getId() == R.id.ivOldEye) {
      // A field whose input type equals 129 switches to plain text and gets the open-eye icon. Any
      // other type, plain text included, switches to the password variation and the closed-eye
      // icon, so taps alternate between the two.
      if (etPasswordOld.getInputType() == 129) {
        etPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT);
        // Moves the cursor to the end after the type change so that further typing appends to the
        // text.
        etPasswordOld.setSelection(etPasswordOld.getText().toString().length());
        ivOldEye.setImageResource(R.drawable.ic_login_eye_gray_visible);
      } else {
        etPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPasswordOld.setSelection(etPasswordOld.getText().toString().length());
        ivOldEye.setImageResource(R.drawable.ic_login_eye_gray);
      }
    } else if (v.getId() == R.id.ivEye1) {
      if (etPassword.getInputType() == 129) {
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        etPassword.setSelection(etPassword.getText().toString().length());
        ivEye1.setImageResource(R.drawable.ic_login_eye_gray_visible);
      } else {
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.setSelection(etPassword.getText().toString().length());
        ivEye1.setImageResource(R.drawable.ic_login_eye_gray);
      }
    } else if (v.getId() == R.id.ivEye2) {
      if (etPasswordNew.getInputType() == 129) {
        etPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT);
        etPasswordNew.setSelection(etPasswordNew.getText().toString().length());
        ivEye2.setImageResource(R.drawable.ic_login_eye_gray_visible);
      } else {
        etPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPasswordNew.setSelection(etPasswordNew.getText().toString().length());
        ivEye2.setImageResource(R.drawable.ic_login_eye_gray);
      }
    } else if (v.getId() == R.id.tvSubmit) {
      validateInput();
    } else if (v.getId() == R.id.tvResetPsd) {
      Bundle bundle = new Bundle();
      // Passes the stored mobile number under "phone" so the reset screen starts with it.
      bundle.putString("phone", getUserInfo().getMobile());
      openActivity(FindPasswordActivity.class, bundle);
    }
  }

  /**
   * Reads the new password from etPassword and its confirmation from etPasswordNew and trims both.
   * It then stops with a toast at the first check that fails: letter-and-digit content, then
   * equality, then length.
   */
  private void validateInput() {
    String oldPassword = etPasswordOld.getText().toString().trim();
    // Because of trimming, surrounding spaces never count, so " ab123" and "ab123 " compare as
    // equal.
    String newPassword = etPassword.getText().toString().trim();
    String confirmPassword = etPasswordNew.getText().toString().trim();
    if (!CommonUtil.containsLetterAndDigit(newPassword)) {
      showToast(getString(R.string.inout_psdtips));
      return;
    }

    if (!newPassword.equals(confirmPassword)) {
      showToast(getString(R.string.input_new_pwd_error));
      return;
    }
    // Since newPassword equals confirmPassword by now, this limits both entries: fewer than 5
    // characters is rejected, so "ab12" fails and "ab123" passes.
    if (confirmPassword.length() < 5) {
      showToast(getString(R.string.inout_psdtips));
      return;
    }

  }

}
