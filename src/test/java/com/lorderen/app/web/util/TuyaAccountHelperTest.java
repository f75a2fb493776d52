/*
 * Exercises TuyaAccountHelper's login, logout and relogin against the Tuya home SDK, and idles the
 * main looper after every call because results arrive through callbacks posted there. The homes
 * helper queries the SDK's home list and idles before returning, so it reads as a synchronous
 * call. The first login is expected to create one home with one room and store its id in
 * UserShareStore, and a later relogin must find that same home.
 */
package com.lorderen.app.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's device-cloud account: logged in with the user's Tuya uid, with one home. */
@RunWith(RobolectricTestRunner.class)
public class TuyaAccountHelperTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<HomeBean> homes() {
        List<HomeBean> homes = new ArrayList<>();
        // Only onSuccess fills the list; onError leaves it empty, so a failed query shows up as a
        // wrong size in the assertions.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                homes.addAll(homeBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        idle();
        return homes;
    }

    @Test
    public void loginCreatesTheFirstHomeAndStoresItsId() {
        // A random uid gives an account with no homes yet, so the first login has to create one.
        UserShareStore.getInstance().setTuyaUid("tuya-" + UUID.randomUUID());

        TuyaAccountHelper.loginTuya();
        idle();

        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals("我的家庭", homes.get(0).getName());
        assertEquals("我的房间", homes.get(0).getRooms().get(0).getName());
        assertEquals(homes.get(0).getHomeId(), UserShareStore.getInstance().getTuyaHomeId());

        TuyaAccountHelper.logoutTuya();
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        // logging in again finds the home instead of making another
        UserShareStore.getInstance().setTuyaHomeId(0);
        TuyaAccountHelper.reloginTuya();
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(1, homes().size());
        assertEquals(homes.get(0).getHomeId(), UserShareStore.getInstance().getTuyaHomeId());
    }

    @Test
    public void withoutATuyaUidNothingLogsIn() {
        // Logging out first means the later isLogin check passes only if loginTuya, given an empty
        // uid, does nothing.
        TuyaAccountHelper.logoutTuya();
        idle();
        UserShareStore.getInstance().setTuyaUid("");

        TuyaAccountHelper.loginTuya();
        idle();

        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }
}
