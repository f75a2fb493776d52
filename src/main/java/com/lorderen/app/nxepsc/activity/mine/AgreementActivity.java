/*
 * Shows two entries, the user agreement and the privacy policy, and opens each one's address in
 * the in-app web page screen. Taps reach onBindClick through the generated binding class, which is
 * why initListener adds no listeners of its own.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.UrlConfig;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.lyAgreement)
    LinearLayout lyAgreement;
    @BindView(R.id.lyPrivacy)
    LinearLayout lyPrivacy;

    @Override public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override public String getTitleText() {
        return getString(R.string.agreement_and_server);
    }

    @Override public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
    }

    @Override public void initListener() {
        super.initListener();

    }

    /**
     * Both branches pass the address under the key "url", so only the value differs between the
     * two pages, and any other id falls through and does nothing.
     */
    @OnClick({ R.id.lyAgreement, R.id.lyPrivacy }) public void onBindClick(View view) {
        if (view.getId() == R.id.lyAgreement) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConfig.userAgreementUrl);
            openActivity(JSbridgeH5Activity.class, bundle);
        } else if (view.getId() == R.id.lyPrivacy) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConfig.privacyPolicyUrl);
            openActivity(JSbridgeH5Activity.class, bundle);
        }
    }
}
