/*
 * Settings screen with three actions: turning push notifications on or off, clearing cached files
 * and images, and logging out after confirmation. The push switch mirrors a flag in UserShareStore
 * in both directions. It starts from the stored value, and every change is written back, whether
 * it comes from the switch itself or from a tap on its row. Clearing the cache and logging out
 * each call other helpers in a fixed order.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.TuyaAccountHelper;
import com.lorderen.app.web.util.image.ImageLoader;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.magiccloud.systemlibrary.util.CacheUtils;
import com.magiccloud.systemlibrary.util.FileUtils;
import com.magiccloud.systemlibrary.util.PathUtils;
import com.magiccloud.systemlibrary.util.ProgressUtils;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.switchPush)
    Switch switchPush;
    @BindView(R.id.lyClearCache)
    LinearLayout lyClearCache;
    @BindView(R.id.tvCache)
    TextView tvCache;
    @BindView(R.id.llPush)
    LinearLayout llPush;

    @Override
    public String getTitleText() {
        return getString(R.string.my_setting);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        super.onViewCreated(savedInstanceState, view);
        // The listener is attached before the initial setChecked. If the stored flag differs from
        // the switch's default, the listener fires and writes the same value back to the store.
        switchPush.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        UserShareStore.getInstance().setPushEnabled(isChecked);
                    }
                });
        switchPush.setChecked(UserShareStore.getInstance().isPushEnabled());
    }

    @Override
    public void onInit() {
        super.onInit();
    }


    @Override
    @OnClick({R.id.tvLogout, R.id.lyClearCache, R.id.llPush})
    public void onDebouncingClick(@NonNull View view) {
        if (view.getId() == R.id.tvLogout) {
            ProgressUtils.setCancelable(this, false);
            // Only the confirm button leads to logout; the cancel handler does nothing of its own.
            showConfirmDialog("", getString(R.string.sure_login_out),
                    getString(R.string.confirm), getString(R.string.cancel), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            logout();
                            return false;
                        }
                    }, new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
        } else if (view.getId() == R.id.lyClearCache) {
            clearCache();
        } else if (view.getId() == R.id.llPush) {
            // Toggling through setChecked fires the checked-change listener, so a tap on the row
            // is saved the same way as a tap on the switch.
            switchPush.setChecked(!switchPush.isChecked());
        }
    }

    private void clearCache() {
        // The cache directory is cleared synchronously on this thread. The wait dialog stays up
        // until the image-cache handler receives a message.
        showWaitDialog();
        FileUtils.clearDirectory(PathUtils.getCachePath());
        // The Handler is created on the current thread's looper, so handleMessage runs there and
        // can update the dialog and show the tip.
        ImageLoader.clearImageCache(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissWaitDialog();
                showSuccessTip(getString(R.string.clear_succes));
            }
        });
    }

    private void logout() {
        // The account session is ended in the helper first, then user data and caches are cleared,
        // and only after that is the login screen opened.
        TuyaAccountHelper.logoutTuya();
        UserShareStore.getInstance().clearUserData();
        CacheUtils.clearAll();

        openActivity(LoginAcivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
