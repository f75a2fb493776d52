/*
 * Full-screen player activity. It sets an empty full-size layout and immediately opens
 * JZVideoPlayerStandard full screen on the "url" string extra of its launching intent. Back
 * presses go to the player first so it can leave full screen, and pausing the activity releases
 * every video.
 */
package com.prinenor.mspbridgeplugin.plugins.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

public class VideoActivity extends Activity {
    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press; only otherwise does the activity
        // handle it.
        if (JZVideoPlayer.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        Intent i = getIntent();
        JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class, i.getStringExtra("url"), "");
        // A listener that does nothing: this activity reports no playback events.
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
