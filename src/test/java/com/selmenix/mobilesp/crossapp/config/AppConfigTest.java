/*
 * Checks that AppConfig keeps its settings in the private SharedPreferences file MSP_CONFIG under
 * fixed keys, that its getters return what was set, and that the root path defaults to the
 * application's files directory.
 */
package com.selmenix.mobilesp.crossapp.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void storesEachKeyInTheSharedConfigAndReadsItBack() {
        AppConfig.setAccessGate("http://localhost:8080/");
        AppConfig.setAppId("app-1");
        AppConfig.setWorkspaceId("ws-1");

        // Reading the preferences directly pins the file and key names, so renaming one fails here
        // even if setters and getters still agree.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MSP_CONFIG", Context.MODE_PRIVATE);
        assertEquals("http://localhost:8080/", prefs.getString("MSP_ACCESS_GATE", null));
        assertEquals("app-1", prefs.getString("MSP_APP_ID", null));
        assertEquals("ws-1", prefs.getString("MSP_WORKSPACE_ID", null));
        assertEquals("http://localhost:8080/", AppConfig.getAccessGate());
        assertEquals("app-1", AppConfig.getAppId());
        assertEquals("ws-1", AppConfig.getWorkspaceId());
    }

    @Test
    public void theRootPathDefaultsToTheFilesDirectory() {
        Application app = RuntimeEnvironment.getApplication();

        // This holds while no other root path has been set in the process.
        assertEquals(app.getFilesDir().getPath(), AppConfig.getRootPath());
    }
}
