package com.lorderen.app.nxepsc.util.audio;

import android.net.Uri;

public interface MediaListener {
    /**
     * onSelect passes the chosen uri together with a count.
     */
    void onSelect(Uri uri, int mediaCount);

    void onStart();

    void onPause();

    void onStop();

    void onComplete();

    void onResume();

    void onProgress(int position);

    void onError(int code);

    void onRelease();
}
