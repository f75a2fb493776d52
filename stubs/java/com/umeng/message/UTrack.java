package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.message), which cannot run here: only its
 * callback type, through which PushAgent answers alias calls.
 */
public class UTrack {

    /**
     * The real UTrack has a public getInstance(Context) and message-tracking methods; this stub
     * has neither, and cannot be instantiated.
     */
    private UTrack() {
    }

    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
