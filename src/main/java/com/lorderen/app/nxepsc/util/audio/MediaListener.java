package com.lorderen.app.nxepsc.util.audio;

import android.net.Uri;

public interface MediaListener {
    /**
     * onSelect passes the chosen uri together with its duration in seconds.
     */
    void onSelect(Uri uri, int duration);

    void onStart();

    void onPause();

    void onStop();

    void onComplete();

    void onResume();

    void onProgress(int position);

    void onError(int code);

    void onRelease();
}
