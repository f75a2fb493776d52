/*
 * Drives OffLineInteractorImpl through OfflineStatusRepositoryImpl for a Wi-Fi lamp, a BLE tag and
 * an unknown id. Every query goes through await. await hands the call an AtomicReference to fill
 * and polls it while running queued work, so a missing answer comes back as null instead of
 * hanging the test. setUp sets the warn text the cloud gives on enabling, so the enable test can
 * compare it.
 */
package com.tuya.smart.panel.base.interactor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorderen.app.nxepsc.Screens;
import com.tuya.smart.TuyaHost;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.panel.base.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device panel asks whether the offline reminder is supported, reads it and switches it, against the SDK stand-in's cloud. */
@RunWith(RobolectricTestRunner.class)
public class OffLineInteractorImplTest {

    private static final String WARN_TEXT = "You will be told when the device goes offline";

    private long homeId;
    private String lamp;
    private OffLineInteractor interactor;

    @Before
    public void setUp() {
        homeId = TuyaHost.newHome().getHomeId();
        lamp = TuyaHost.pairWifiDevice(homeId, "Lamp");
        TuyaCloudSetup.setOfflineWarnText(WARN_TEXT);
        interactor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
    }

    /** The answer, or null when none came within half a second (the cloud answers in a few ms). */
    private static <T> T await(Consumer<AtomicReference<T>> call) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(answer);
        // 25 rounds of a 20 ms sleep give about 500 ms. Screens.idle in each round lets answers
        // posted to the looper arrive.
        for (int i = 0; i < 25 && answer.get() == null; i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        return answer.get();
    }

    private Boolean supported(String devId) throws InterruptedException {
        // answer::set is the callback, so whatever Boolean arrives is returned as it is.
        return await(answer -> interactor.getIsSupportOffLine(devId, answer::set));
    }

    private Boolean status(String devId) throws InterruptedException {
        return await(answer -> interactor.getOffLineStatus(devId, answer::set));
    }

    /** The bean on success, or the failure's status as a Boolean. */
    private Object update(String devId, boolean enable) throws InterruptedException {
        // Both outcomes go into one reference, and callers tell them apart by type: an
        // UpdateOffLineBean or a Boolean.
        return await(answer -> interactor.updateOfflineStatus(devId, enable, new OffLineInteractor.UpdateOfflineStatusListener() {
            @Override
            public void onUpdateSuccess(UpdateOffLineBean bean) {
                answer.set(bean);
            }

            @Override
            public void onUpdateFailure(boolean status) {
                answer.set(status);
            }
        }));
    }

    @Test
    public void supportedForDevicesThatReachTheCloudThemselves() throws Exception {
        assertEquals(true, supported(lamp));
        assertEquals(false, supported(TuyaHost.pairBleDevice(homeId, "Tag")));
        // An unknown id gets no answer at all, so await gives null, not false.
        assertNull(supported("no-such-device"));
    }

    @Test
    public void enablingShowsTheWarnTextAndSetsTheReminderDisablingClearsIt() throws Exception {
        // The reminder starts off for a newly paired device.
        assertEquals(false, status(lamp));

        UpdateOffLineBean enabled = (UpdateOffLineBean) update(lamp, true);
        assertEquals(true, enabled.isStatus());
        assertEquals(WARN_TEXT, enabled.getWarnText());
        assertEquals(true, status(lamp));

        UpdateOffLineBean disabled = (UpdateOffLineBean) update(lamp, false);
        assertEquals(false, disabled.isStatus());
        // Disabling answers with no warn text, and status then reads false again.
        assertNull(disabled.getWarnText());
        assertEquals(false, status(lamp));
    }

    @Test
    public void aRefusedSwitchReportsTheStateTheReminderKeeps() throws Exception {
        String tag = TuyaHost.pairBleDevice(homeId, "Tag");
        // The tag's refused switch reports false, the state it keeps, and its status stays false.
        assertEquals(false, update(tag, true));
        assertEquals(false, status(tag));

        // For an unknown id the failure carries true, while the status query gets no answer.
        assertEquals(true, update("no-such-device", false));
        assertNull(status("no-such-device"));
    }
}
