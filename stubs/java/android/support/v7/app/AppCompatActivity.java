package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's AppCompatActivity (appcompat-v7), which cannot join this
 * androidx build (its resources clash with androidx appcompat's). JiaoZiVideoPlayer only tests
 * whether its context is one; nothing in the app extends it, so no context is.
 */
public class AppCompatActivity extends Activity {
}
