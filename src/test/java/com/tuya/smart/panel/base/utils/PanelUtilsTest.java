/*
 * Each test gets a fresh home with a Wi-Fi lamp paired into it and works on the Robolectric
 * application. The network tests set the phone's active network through the ConnectivityManager
 * shadow, and log the user out to take the cloud side down. The dialog test clicks the dialog's
 * real button. The group test registers a product that the converted bean must point to.
 */
package com.tuya.smart.panel.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorderen.app.nxepsc.Screens;
import com.tuya.reactnative.utils.R;
import com.tuya.smart.TuyaHost;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The panel utilities: command error texts, network state, the remove dialog and groups as devices. */
@RunWith(RobolectricTestRunner.class)
public class PanelUtilsTest {

    private Application app;
    private String lamp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lamp = TuyaHost.pairWifiDevice(TuyaHost.newHome().getHomeId(), "Lamp");
    }

    /**
     * A negative type means no active network at all. Any other value gives a connected network of
     * that type, such as TYPE_WIFI or TYPE_MOBILE.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void commandErrorCodesGiveTheirMessages() {
        assertEquals(app.getString(R.string.ty_network_error), PanelUtils.checkCommandErrorCode("HTTP_ERROR"));
        assertEquals(app.getString(R.string.firmware_upgrading), PanelUtils.checkCommandErrorCode("UPGRADEING"));
        assertEquals(app.getString(R.string.title_device_offline), PanelUtils.checkCommandErrorCode("GW_OFFLINE"));
        // The numeric code 10201 gives the same offline text as GW_OFFLINE.
        assertEquals(app.getString(R.string.title_device_offline), PanelUtils.checkCommandErrorCode("10201"));
        // A code with no text of its own falls back to the system error text, and so does null.
        assertEquals(app.getString(R.string.system_error), PanelUtils.checkCommandErrorCode("TIMEOUT"));
        assertEquals(app.getString(R.string.system_error), PanelUtils.checkCommandErrorCode(null));
    }

    @Test
    public void networkTypeNeedsTheCloudForADeviceButNotForAGroup() {
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(PanelUtils.isTyNetworkOk(lamp));
        assertEquals("WIFI", PanelUtils.getNetworkType(app, lamp));
        assertEquals("WIFI", PanelUtils.getGroupNetworkType(app));

        network(ConnectivityManager.TYPE_MOBILE);
        // Mobile data is reported as GPRS for both a device and a group.
        assertEquals("GPRS", PanelUtils.getNetworkType(app, lamp));
        assertEquals("GPRS", PanelUtils.getGroupNetworkType(app));

        network(-1);
        assertFalse(PanelUtils.isTyNetworkOk(lamp));
        assertEquals("NONE", PanelUtils.getNetworkType(app, lamp));
        assertEquals("NONE", PanelUtils.getGroupNetworkType(app));

        // logged out, the cloud link is down: only the phone's own network counts for a group
        network(ConnectivityManager.TYPE_WIFI);
        // The callbacks are empty; Screens.idle lets the logout run before the checks.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        Screens.idle();
        // Now isTyNetworkOk is false, and the device's type is NONE although the phone is on
        // Wi-Fi.
        assertFalse(PanelUtils.isTyNetworkOk(lamp));
        assertEquals("NONE", PanelUtils.getNetworkType(app, lamp));
        assertEquals("WIFI", PanelUtils.getGroupNetworkType(app));
    }

    @Test
    public void removeDialogShowsUntilConfirmedThenTellsTheListener() {
        AtomicInteger clicked = new AtomicInteger();
        // The listener stores which button was pressed, so the test can see that the positive one
        // reached it.
        AlertDialog dialog = PanelUtils.removeDeviceDialog(app, R.string.title_device_offline, (d, which) -> clicked.set(which));

        assertTrue(dialog.isShowing());
        // Not cancelable: back or a touch outside can't dismiss it, only a button can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.title_device_offline), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs anything the click posted before the dialog and the listener
        // are checked.
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked.get());
    }

    @Test
    public void aGroupBecomesAnOnlineDeviceOfItsProduct() {
        ProductBean product = new ProductBean();
        product.setId("panel-utils-product");
        // This panel config string must come through unchanged on the device bean.
        product.setPanelConfig("{\"bic\":[]}");
        TuyaCloudSetup.addProduct(product);
        GroupBean group = new GroupBean();
        group.setId(7301);
        group.setName("Lights");
        group.setProductId("panel-utils-product");
        group.setIconUrl("https://files.cloud.invalid/lights.png");

        // The group id 7301 becomes the devId string "7301" and the bean is online. The product is
        // found by the group's productId, and assertSame requires the very object registered
        // above, not a copy.
        DeviceBean device = PanelUtils.getDeviceBeanInstance(group);

        assertEquals("7301", device.getDevId());
        assertEquals("Lights", device.getName());
        assertEquals(true, device.getIsOnline());
        assertEquals("https://files.cloud.invalid/lights.png", device.getIconUrl());
        assertSame(product, device.getProductBean());
        assertEquals("{\"bic\":[]}", device.getPanelConfig());
    }
}
