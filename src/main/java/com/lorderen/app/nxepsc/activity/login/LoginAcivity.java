/*
 * Hosts the login screen: a two-tab bar switches between a phone login fragment and a password
 * login fragment inside fragment_container, and a link opens registration. Each fragment is
 * created on its first selection and after that is only hidden and shown, so it keeps its state
 * while the other is visible. After recreation, fragments restored by the FragmentManager are
 * picked up into phoneFragment and passwordFragment before the first tab is shown. The screen
 * finishes when a CloseLoginEvent reaches onMessageEvent.
 */
package com.lorderen.app.nxepsc.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.disposables.Disposable;

import butterknife.BindView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class LoginAcivity extends BaseActivity {

    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.segmenttablayout)
    CommonTabLayout segmenttablayout;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;

    @Override
    public void initViews(@Nullable Bundle savedState, @Nullable View rootView) {
        super.initViews(savedState, rootView);
        // The title order fixes the positions: index 0 is phone login and index 1 is password
        // login, matching the cases in switchTab. Each tab uses the same icon for its selected and
        // unselected states.
        String[] titles = new String[]{getString(R.string.login_type_phone), getString(R.string.login_type_password)};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], R.mipmap.icon_app_logo, R.mipmap.icon_app_logo));
        }
        segmenttablayout.setTabData(tabEntities);
        segmenttablayout.setOnTabSelectListener(new OnTabSelectListener() {
            // Only onTabSelect switches fragments; onTabReselect is left empty.
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Fragments restored with a recreated screen are taken up, not added again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginByPhoneFragment) {
                phoneFragment = (LoginByPhoneFragment) fragment;
            } else if (fragment instanceof LoginByPasswordFragment) {
                passwordFragment = (LoginByPasswordFragment) fragment;
            }
        }
        // Opens on the phone tab every time, including after recreation, whichever tab was showing
        // before.
        switchTab(0);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);
            }
        });
    }

    /**
     * Setting the current tab keeps the bar in step when this is called from code. Every existing
     * fragment is then hidden, and the chosen one is added on first use or shown again, all in one
     * transaction. A position other than 0 or 1 leaves both fragments hidden.
     */
    private void switchTab(int position) {
        segmenttablayout.setCurrentTab(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (phoneFragment == null) {
                    phoneFragment = new LoginByPhoneFragment();
                    transaction.add(R.id.fragment_container, phoneFragment);
                } else {
                    transaction.show(phoneFragment);
                }
                break;
            case 1:
                if (passwordFragment == null) {
                    passwordFragment = new LoginByPasswordFragment();
                    transaction.add(R.id.fragment_container, passwordFragment);
                } else {
                    transaction.show(passwordFragment);
                }
                break;
        }
        // commit() schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    /**
     * Null until the tab is first selected or the fragment is found among restored ones; a
     * non-null value means the fragment is already in the container.
     */
    LoginByPhoneFragment phoneFragment;
    LoginByPasswordFragment passwordFragment;


    private void hideFragments(FragmentTransaction transaction) {
        if (passwordFragment != null) {
            transaction.hide(passwordFragment);
        }
        if (phoneFragment != null) {
            transaction.hide(phoneFragment);
        }
    }

    @Override
    public com.magiccloud.systemlibrary.common.activity.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        // A Disposable stored in the public subscription field is released here, before the base
        // class's own teardown runs.
        if (null != subscription) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    public Disposable subscription;

    @Override
    public void onMessageEvent(Object event) {
        // Any other event type is ignored.
        if (event instanceof com.lorderen.app.nxepsc.event.EventModel.CloseLoginEvent) {
            finish();
        }
    }
}
