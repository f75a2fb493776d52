package com.tuya.smart.android.user.api;

/**
 * Stand-in for the Tuya device SDK's ITuyaUser (TuyaHomeSdk.getUserInstance()): the account of
 * the device cloud, by country code and uid. Callbacks come on the main looper; isLogin answers
 * at once.
 */
public interface ITuyaUser {

    /** Logs in the uid's account, creating it first when the cloud has none. */
    void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback);

    /** Creates the uid's account and logs it in; an account that exists already is an error. */
    void registerAccountWithUid(String countryCode, String uid, String password, IRegisterCallback callback);

    /** Logs in an existing account. */
    void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback);

    boolean isLogin();

    void logout(ILogoutCallback callback);
}
