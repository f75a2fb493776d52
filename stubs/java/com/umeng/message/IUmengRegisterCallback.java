package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's register callback (com.umeng.message), which cannot run here:
 * PushAgent.register answers through it with the device token.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
