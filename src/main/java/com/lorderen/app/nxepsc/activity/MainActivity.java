/*
 * Keeps two fragments in one container and shows exactly one of them at a time. A tab tap, the
 * pushIndex extra and bus events all end in switchTab, which hides both fragments and then adds or
 * shows the chosen one. The fragments are held in fields so each is added only once; after the
 * screen is recreated they are found again in the fragment manager instead. A static field gives
 * other code the live screen, and onDestroy clears it only while it still points here, so an older
 * screen's teardown cannot wipe a newer screen's value. Bus events also drop the stored user when
 * the token is lost and refetch the unread count through ServerApi.
 */
package com.lorderen.app.nxepsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.c.a.j.d_2;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.activity.mine.MineFragment;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.api.UrlConfig;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.TabEntity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.event.EventModel;
import com.lorderen.app.nxepsc.model.ResponseModels;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The main screen that the launch and login flows open once the user is logged in: its tabs (home
 * and Mine) at the bottom, the one given by the "pushIndex" extra shown first. It closes the login
 * screen, switches tabs when a page or a push asks, keeps the unread message count, and sends the
 * user back to login when the session can no longer be refreshed.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it holds this activity from onCreate until onDestroy clears it.
     */
    private static MainActivity instance;

    /**
     * Null until the matching tab is first shown, or until initView finds a restored fragment of
     * that type.
     */
    private CommonTabLayout tabLayout;
    private H5HomeFragment homeFragment;
    private MineFragment mineFragment;

    /** The main screen while it exists, else null. */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the close-login event is posted, so code handling that event can already
        // reach this screen through getInstance.
        instance = this;
        EventBus.getDefault().post(new EventModel.CloseLoginEvent());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        tabLayout = findViewById(R.id.tabLayout);
        // The order here fixes the indexes that switchTab uses: 0 is home, 1 is Mine. Each tab
        // uses the same icon for its selected and unselected states.
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(getString(R.string.tab_home), R.mipmap.icon_my_home, R.mipmap.icon_my_home));
        tabs.add(new TabEntity(getString(R.string.tab_mine), R.mipmap.icon_account, R.mipmap.icon_account));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            // Tapping the current tab again does nothing, so the page is neither reloaded nor
            // added a second time.
            @Override
            public void onTabReselect(int position) {
            }
        });
        // Fragments restored with a recreated screen are taken up, not added again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof H5HomeFragment) {
                homeFragment = (H5HomeFragment) fragment;
                // A restored home fragment gets the URL again, the same way a new one does in
                // switchTab.
                homeFragment.setUrl(UrlConfig.homeUrl);
            } else if (fragment instanceof MineFragment) {
                mineFragment = (MineFragment) fragment;
            }
        }
        // Runs after the restore loop, so a restored fragment is shown rather than a duplicate
        // being added. A missing extra gives 0, which is home.
        switchTab(getIntent().getIntExtra("pushIndex", 0));
    }

    /**
     * Shows the tab at this position: 0 is home (the H5 page at UrlConfig.homeUrl), 1 is Mine; each
     * is created once, then shown again.
     */
    private void switchTab(int position) {
        // Keeps the bar's highlight in step when the change comes from an event or the extra
        // rather than from a tap.
        tabLayout.setCurrentTab(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are hidden first so that only the chosen one ends up visible. A position
        // other than 0 or 1 leaves both hidden.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = new H5HomeFragment();
                homeFragment.setUrl(UrlConfig.homeUrl);
                transaction.add(R.id.fragment_container, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
        } else if (position == 1) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                transaction.add(R.id.fragment_container, mineFragment);
            } else {
                transaction.show(mineFragment);
            }
        }
        // commit() runs the transaction later on the main thread, not at once.
        transaction.commit();
    }

    @Override
    public void onMessageEvent(Object event) {
        // Stored user data is cleared before the login screen opens. finish removes this screen,
        // so pressing back does not return to it.
        if (event instanceof ResponseModels.TokenInvalidModel) {
            UserShareStore.getInstance().clearUserData();
            openActivity(LoginAcivity.class);
            finish();
        } else if (event instanceof ResponseModels.SwitchTabEvent) {
            // SwitchTabEvent and SelectTabEvent carry the tab index in a field named count;
            // ChangeTabEvent carries it in index.
            switchTab(((ResponseModels.SwitchTabEvent) event).count);
        } else if (event instanceof ResponseModels.ChangeTabEvent) {
            switchTab(((ResponseModels.ChangeTabEvent) event).index);
        } else if (event instanceof ResponseModels.SelectTabEvent) {
            switchTab(((ResponseModels.SelectTabEvent) event).count);
        } else if (event instanceof ResponseModels.UnreadNumEvent
                || event instanceof ResponseModels.UnreadCountEvent) {
            // Neither unread event carries a count, so the count is fetched again from the server.
            fetchUnreadMsgNum();
        }
    }

    /** Stores the server's unread message count, which the Mine menu's badge shows. */
    private void fetchUnreadMsgNum() {
        ServerApi.getUnreadMsgNum(new ApiCallback() {
            @Override
            public void a(d_2<BaseBean> response) {
                // rtnData must hold a decimal integer; for example, "3" stores 3. Integer.parseInt
                // throws NumberFormatException for null or non-numeric text.
                UserShareStore.getInstance().setUnReadMsgNum(Integer.parseInt(response.a().rtnData));
            }
        });
    }

    /** The home page starts some screens through this activity: their results go on to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the home fragment exists are not forwarded.
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
