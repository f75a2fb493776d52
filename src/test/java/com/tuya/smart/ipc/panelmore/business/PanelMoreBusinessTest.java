/*
 * Tests PanelMoreBusiness against the device cloud in a Robolectric run. Each test pairs a new
 * camera under a new account, starts one asynchronous query, and blocks on an Answer until one of
 * its listener methods fires. Queries in a test run one after another, each with its own Answer.
 * The static counter gives every account a different name, so tests never share a camera. After
 * the counter is used, its value still lets a test rebuild the owner name it expects.
 */
package com.tuya.smart.ipc.panelmore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorderen.app.nxepsc.Screens;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManagerTest;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's "more" screen asks the device cloud about a paired camera: its owner, info, network. */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreBusinessTest {

    /**
     * Static so names stay unique across tests, even though JUnit builds a new instance of the
     * class for each test method.
     */
    private static int accounts;

    private final PanelMoreBusiness business = new PanelMoreBusiness();

    /** The answer of one call: its result, or "failed: code". */
    static final class Answer<T> implements Business.ResultListener<T> {
        /**
         * Stays null until a listener runs, and await stops only once it is non-null, so a success
         * whose result is null looks the same as no answer yet.
         */
        Object value;

        public void onFailure(BusinessResponse response, T result, String apiName) {
            // A failure is stored as a String built from the error code. A test that casts the
            // value to a bean or JSONObject then fails on the cast instead of on its assertion.
            value = "failed: " + response.getErrorCode();
        }

        public void onSuccess(BusinessResponse response, T result, String apiName) {
            value = result;
        }

        Object await() throws InterruptedException {
            // Lets queued work run until one of the two listener methods has set value.
            Screens.runUntil(() -> value != null);
            return value;
        }
    }

    private DeviceBean camera() throws Exception {
        // The counter is pre-incremented, so the first camera's account is "more-owner-1". Tests
        // that read accounts after this call get the same number back.
        return CameraCloudCacheManagerTest.pairedCamera("more-owner-" + ++accounts);
    }

    @Test
    public void deviceInfoAndNetworkOfAPairedCamera() throws Exception {
        DeviceBean camera = camera();
        Answer<JSONObject> info = new Answer<>();
        business.queryDevInfo(camera.getDevId(), info);
        assertEquals(camera.getDevId(), ((JSONObject) info.await()).getString("devId"));

        Answer<JSONObject> ap = new Answer<>();
        business.getAPStatus(camera.getDevId(), ap);
        assertEquals("Home", ((JSONObject) ap.await()).getString("ssid"));
    }

    @Test
    public void sharingOfAPairedCameraIsItsOwners() throws Exception {
        DeviceBean camera = camera();
        Answer<ShareInfoBean> owner = new Answer<>();
        business.getShareDevFromInfo(camera.getDevId(), owner);
        // accounts still holds the number camera() just used, e.g. 2 when this is the second
        // camera made in the run.
        assertEquals("more-owner-" + accounts, ((ShareInfoBean) owner.await()).getName());

        Answer<Boolean> removed = new Answer<>();
        business.removeShareDev(camera.getDevId(), removed);
        // assertEquals compares the boxed result with true by equals. A failure would leave the
        // "failed: " string here instead.
        assertEquals(true, removed.await());
    }

    @Test
    public void thirdPartyControlListIsTheCloudsServices() throws Exception {
        // Called only for the paired account it sets up; the returned device is not needed by this
        // test.
        camera();
        // The control is registered before the query so the cloud's list must contain it. anyMatch
        // is used because the list may hold other entries as well.
        TuyaCloudSetup.addThirdControl("Voice assistant", "https://voice.invalid/link");
        Answer<ArrayList<ThirdControlBean>> list = new Answer<>();
        business.queryThirdControlList(list);
        @SuppressWarnings("unchecked")
        ArrayList<ThirdControlBean> controls = (ArrayList<ThirdControlBean>) list.await();
        assertTrue(controls.stream().anyMatch(control -> "Voice assistant".equals(control.getName())
                && "https://voice.invalid/link".equals(control.getUrl())));
    }
}
