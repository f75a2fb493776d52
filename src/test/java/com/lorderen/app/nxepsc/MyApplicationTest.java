/*
 * Checks the set-up MyApplication performs at start, read back from the objects it configured.
 * Also checks the reaction when the device SDK asks for a new login: the cache directory is wiped
 * and login opens.
 */
package com.lorderen.app.nxepsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.api.logging.LoggingInterceptor;
import com.kongzue.dialog.util.DialogSettings;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpHttpDialogsAndLocation() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        OkHttpClient client = com.c.a.a_2.a().d();
        // 10000 ms, so a request waits at most 10 s for a connection and 10 s between reads.
        assertEquals(10000, client.readTimeoutMillis());
        assertEquals(10000, client.connectTimeoutMillis());
        // At index 0, this interceptor runs first and sees each request before any other.
        assertTrue(client.interceptors().get(0) instanceof LoggingInterceptor);
        assertEquals(DialogSettings.STYLE.STYLE_IOS, DialogSettings.style);
        assertNotNull(app.locationService);
    }

    @Test
    public void expiredDeviceSessionClearsTheCacheAndOpensLogin() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());

        TuyaHomeSdk.needLogin(app);

        assertFalse(cached.exists());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAcivity.class.getName(), login.getComponent().getClassName());
        // The flag is needed because the start comes from the application context, not from an
        // activity; without it Android refuses the start.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
