/*
 * Checks the app's FamilyService, which modules reach through MicroServiceManager by interface
 * name. When the framework's family service is registered, the current home id and home switches
 * go to it. Without it, the app falls back to the home id kept in UserShareStore. Room lookups for
 * a device or a group only search the current home, and give null when the item has no room there.
 * Each test gets a new user and home from TuyaHost, and both services are unregistered after it.
 */
package com.tuya.smart.commonbiz.family.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.TuyaHost;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework's modules ask the app's family service for the current home and the rooms of its devices and groups. */
@RunWith(RobolectricTestRunner.class)
public class FamilyServiceTest {

    /** The framework's service that knows the current home. */
    private static final class BizBundleFamily extends AbsBizBundleFamilyService {
        /**
         * Set directly by setUp to the new home, then by shiftCurrentFamily; homeName is only kept
         * so a test can check what was passed.
         */
        long homeId;
        String homeName;

        @Override
        public void shiftCurrentFamily(long homeId, String homeName) {
            this.homeId = homeId;
            this.homeName = homeName;
        }

        @Override
        public long getCurrentHomeId() {
            return homeId;
        }
    }

    private final BizBundleFamily bizBundle = new BizBundleFamily();
    private AbsFamilyService family;
    private HomeBean home;

    @Before
    public void setUp() {
        home = TuyaHost.newHome("Living room", "Bedroom");
        bizBundle.homeId = home.getHomeId();
        // Both services are registered before the lookup, and family is fetched by interface name,
        // so the test goes through the same lookup the modules use.
        MicroServiceManager.getInstance().registerService(AbsBizBundleFamilyService.class, bizBundle);
        MicroServiceManager.getInstance().registerService(AbsFamilyService.class, new FamilyService());
        family = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @After
    public void tearDown() {
        // Unregistered after each test so a later test never finds this test's stub or service.
        MicroServiceManager.getInstance().unregisterService(AbsBizBundleFamilyService.class);
        MicroServiceManager.getInstance().unregisterService(AbsFamilyService.class);
    }

    @Test
    public void currentHomeIsTheFrameworksAndSwitches() {
        assertEquals(home.getHomeId(), family.getCurrentHomeId());

        // The switch goes to the framework's service: it records the name, and the id the app then
        // reports follows it to 4242.
        family.shiftCurrentFamily(4242, "Holiday home");

        assertEquals("Holiday home", bizBundle.homeName);
        assertEquals(4242, family.getCurrentHomeId());
    }

    @Test
    public void roomsOfDevicesAndGroupsInTheCurrentHome() {
        long living = home.getRooms().get(0).getRoomId();
        long bedroom = home.getRooms().get(1).getRoomId();
        String lamp = TuyaHost.pairWifiDevice(home.getHomeId(), "Lamp");
        String plug = TuyaHost.pairWifiDevice(home.getHomeId(), "Plug");
        // Only the lamp gets a room; the plug keeps none, and group 7402 was never added, so both
        // lookups below give null.
        TuyaCloudSetup.putInRoom(bedroom, lamp);
        GroupBean lights = new GroupBean();
        lights.setId(7401);
        TuyaCloudSetup.addGroup(lights);
        TuyaCloudSetup.putGroupInRoom(living, 7401);

        assertEquals("Bedroom", family.getRoomBeanByDevIdFromCurrentFamily(lamp).getName());
        assertEquals("Living room", family.getRoomBeanByGroupIdFromCurrentFamily(7401).getName());
        assertNull(family.getRoomBeanByDevIdFromCurrentFamily(plug));
        assertNull(family.getRoomBeanByGroupIdFromCurrentFamily(7402));

        // another home is current: the rooms of this one are not looked at
        family.shiftCurrentFamily(TuyaHost.newHome("Living room").getHomeId(), "");
        assertNull(family.getRoomBeanByDevIdFromCurrentFamily(lamp));
    }

    @Test
    public void withoutTheFrameworksServiceTheAppsHomeIsCurrent() {
        // With the framework's service gone, the current home comes from UserShareStore, and
        // shiftCurrentFamily no longer changes it, as the line after the switch shows.
        MicroServiceManager.getInstance().unregisterService(AbsBizBundleFamilyService.class);
        String lamp = TuyaHost.pairWifiDevice(home.getHomeId(), "Lamp");
        TuyaCloudSetup.putInRoom(home.getRooms().get(0).getRoomId(), lamp);

        UserShareStore.getInstance().setTuyaHomeId(home.getHomeId());
        assertEquals(home.getHomeId(), family.getCurrentHomeId());
        assertEquals("Living room", family.getRoomBeanByDevIdFromCurrentFamily(lamp).getName());
        family.shiftCurrentFamily(4242, "");
        assertEquals(home.getHomeId(), family.getCurrentHomeId());

        // With no stored home the id is -1, and every other current-home query gives null.
        UserShareStore.getInstance().clearUserData();
        assertEquals(-1, family.getCurrentHomeId());
        assertNull(family.getRoomBeanByDevIdFromCurrentFamily(lamp));
        assertNull(family.getCurrentHomeName());
        assertNull(family.getCurrentHomeBeanList());
        assertNull(family.getTuyaHome());
    }
}
