/*
 * Tests DeviceInfoRepositoryImpl.uploadDeviceImg against the cloud. setUp pairs a Wi-Fi device in
 * a new home and writes a small picture file. upload() waits for either callback and turns the
 * outcome into a string the tests compare. A success must also set the icon URL on the SDK's
 * device bean. Every failure must leave the icon null.
 */
package com.tuya.smart.panel.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorderen.app.nxepsc.Screens;
import com.tuya.smart.TuyaHost;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device panel uploads a picture as the device's image to the SDK stand-in's cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRepositoryImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String lamp;
    private File picture;

    @Before
    public void setUp() throws Exception {
        lamp = TuyaHost.pairWifiDevice(TuyaHost.newHome().getHomeId(), "Lamp");
        picture = folder.newFile("lamp.png");
        // Four bytes are enough; the tests check only the upload's answer and the stored URL.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    }

    /** "ok:" and the new image, or "failed". */
    private static String upload(String devId, File file) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        // A new repository for each upload, built on the application context.
        new DeviceInfoRepositoryImpl(RuntimeEnvironment.getApplication()).uploadDeviceImg(devId, "Lamp", file,
                new DeviceInfoRepository.UploadDeviceImgCallback() {
                    @Override
                    public void onUploadSuccess(String image) {
                        answer.set("ok:" + image);
                    }

                    @Override
                    public void onUploadFailure() {
                        answer.set("failed");
                    }
                });
        // Runs queued work until one of the two callbacks has set the answer.
        Screens.runUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theUploadedPictureBecomesTheDevicesImage() throws Exception {
        String answer = upload(lamp, picture);

        // the file is named by the device, the time and a number below 100
        assertTrue(answer, answer.matches("ok:" + Pattern.quote("https://files.cloud.invalid/" + lamp) + "\\d+\\.png"));
        // substring(3) drops the "ok:" prefix, leaving the URL that must now be the device's icon.
        assertEquals(answer.substring(3), TuyaHomeSdk.getDataInstance().getDeviceBean(lamp).getIconUrl());
    }

    @Test
    public void noImageWithoutTheFileOrForAnotherDevice() throws Exception {
        assertEquals("failed", upload(lamp, new File(folder.getRoot(), "missing.png")));
        assertEquals("failed", upload("no-such-device", picture));
        // Neither failed upload may set the lamp's icon, including the one with the missing file.
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(lamp).getIconUrl());
    }
}
