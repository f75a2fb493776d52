/*
 * Manages the Tuya SDK session for the stored Tuya uid. Login signs that uid in, or registers it,
 * and on success takes the account's first home or creates one, storing the home id in
 * UserShareStore. Logout and relogin act on the SDK's current login state, and relogin starts a
 * fresh login only after a successful logout. All results arrive asynchronously in callbacks, and
 * apart from the stored home id they are only logged.
 */
package com.lorderen.app.web.util;

import android.text.TextUtils;

import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.magiccloud.systemlibrary.util.ConfigUtil;
import com.magiccloud.systemlibrary.util.LogUtils;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaAccountHelper {
    public static void loginTuya() {
        // Without a stored uid no request is sent, so no home id is fetched either.
        if (TextUtils.isEmpty(UserShareStore.getInstance().getTuyaUid())) {
            return;
        }

        // The account's password is the config's TUYA_LOGIN_PASSWORD, not a literal in the code.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", UserShareStore.getInstance().getTuyaUid(),
                ConfigUtil.getValue("TUYA_LOGIN_PASSWORD"), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        LogUtils.print("涂鸦SDK登录成功31");
                        LogUtils.printWithTag("tuya", new Object[]{"登录成功，用户名:" + user.getUsername()});
                        // The home list is queried only after login succeeds, because it needs a
                        // signed-in user.
                        loadHomeList();
                    }

                    @Override
                    public void onError(String s, String error) {
                        LogUtils.print("涂鸦SDK登录失败39");
                        LogUtils.printWithTag("tuya", new Object[]{"登录失败，code:" + ",error:" + error});
                    }
                });
    }

    public static void logoutTuya() {
        // Skips the SDK call when no one is logged in.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            return;
        }
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                LogUtils.print("涂鸦SDK退出成功57");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.print("涂鸦SDK退出失败62");
            }
        });

    }

    /**
     * Whichever home is chosen, its id goes to UserShareStore: with several homes the first in the
     * returned list wins, and an empty list leads to creating one.
     */
    private static void loadHomeList() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                LogUtils.print("涂鸦SDK获取家庭成功");
                if (homeBeans.size() == 0) {
                    //没有家庭就创建
                    List<String> rooms = new ArrayList<>();
                    rooms.add("我的房间");
                    // Creates a home named 我的家庭 with one room and coordinates 0, 0; its id is
                    // stored only when creation succeeds, and an error leaves the stored id as it
                    // was.
                    TuyaHomeSdk.getHomeManagerInstance().createHome("我的家庭", 0, 0, "地球村", rooms, new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            UserShareStore.getInstance().setTuyaHomeId(bean.getHomeId());
                            LogUtils.print("涂鸦SDK:homeid:" + UserShareStore.getInstance().getTuyaHomeId());
                        }

                        @Override
                        public void onError(String errorCode, String error) {

                        }
                    });
                } else {
                    UserShareStore.getInstance().setTuyaHomeId(homeBeans.get(0).getHomeId());
                    LogUtils.print("涂鸦SDK:homeid:" + UserShareStore.getInstance().getTuyaHomeId());
                }
            }

            @Override
            public void onError(String s, String s1) {
                LogUtils.print("涂鸦SDK获取家庭失败");
            }
        });
    }


    public static void reloginTuya() {

        // When signed in, it logs out first and calls loginTuya only from the logout success
        // callback, so a failed logout means no new login is attempted.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.print("涂鸦SDK退出成功");
                    loginTuya();
                }

                @Override
                public void onError(String s, String s1) {
                    LogUtils.print("涂鸦SDK退出失败");
                }
            });
        } else {
            // When no one is logged in, this is the same as calling loginTuya directly.
            loginTuya();
        }
    }


}
