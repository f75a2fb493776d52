/*
 * Keeps accounts and the session only in process memory in TuyaCloud, so a restart forgets every
 * account and ends the login.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.ITuyaUser;

/** The Tuya stand-in's user instance: accounts and the session, in {@link TuyaCloud}. */
final class CloudUser implements ITuyaUser {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaCloud.answer(() -> cloud.loginOrRegister(countryCode, uid, password), callback::onSuccess, callback::onError);
    }

    @Override
    public void registerAccountWithUid(String countryCode, String uid, String password, IRegisterCallback callback) {
        TuyaCloud.answer(() -> cloud.register(countryCode, uid, password), callback::onSuccess, callback::onError);
    }

    @Override
    public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaCloud.answer(() -> cloud.login(countryCode, uid, password), callback::onSuccess, callback::onError);
    }

    @Override
    public boolean isLogin() {
        return cloud.isLoggedIn();
    }

    @Override
    public void logout(ILogoutCallback callback) {
        TuyaCloud.answer(() -> {
            cloud.endSession();
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }
}
