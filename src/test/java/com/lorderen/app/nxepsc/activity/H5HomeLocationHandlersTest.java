/*
 * Checks the home page's location handlers against a registry of named places with coordinates.
 * Each test registers four places, three close together in Hangzhou and one in Beijing, logs in a
 * fresh account, grants location and opens a new HomePage. The page asks through the bridge for
 * driving distances, an address's coordinates, the phone's position (once or repeatedly until
 * stopped) or a map app route. The test then checks answers and messages against where
 * Screens.deviceAt has put the phone.
 */
package com.lorderen.app.nxepsc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lorderen.app.nxepsc.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.map.Places;

/**
 * The home tab's page asks for the phone's location, addresses' coordinates, driving distances
 * and a map app's route (the map stand-in answers from the registered places).
 */
@RunWith(RobolectricTestRunner.class)
public class H5HomeLocationHandlersTest {

    /**
     * A static counter kept across the class's tests, so each test logs in a different account.
     */
    private static int accounts;

    private HomePage page;

    @Before
    public void setUp() throws Exception {
        Places.clear();
        // The registry is cleared first and again in tearDown, so places from other tests never
        // leak in.
        Places.register("杭州大厦", "杭州市", "拱墅区", "浙江省", "武林广场21号", 30.2735, 120.1625, "购物;商场");
        Places.register("断桥残雪", "杭州市", "西湖区", "浙江省", "北山街", 30.2590, 120.1520, "旅游景点;风景区");
        Places.register("西湖文化广场", "杭州市", "拱墅区", "浙江省", "中山北路", 30.2770, 120.1650, "旅游景点;广场");
        Places.register("北京站", "北京市", "东城区", "北京市", "毛家湾胡同甲13号", 39.9029, 116.4272, "交通设施;火车站");
        // Formats the counter with two digits, so the first test's account ends in "01" and the
        // second's in "02".
        Screens.loggedIn(String.format("137000008%02d", ++accounts));
        // Both location permissions are granted before the page exists, so no handler stops to
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        page = new HomePage();
    }

    @After
    public void tearDown() {
        Places.clear();
    }

    /**
     * Builds only the destination part; getDistanceAll trips add their start as stCity and
     * stAddress.
     */
    private static JSONObject to(String city, String address) throws Exception {
        return new JSONObject().put("enCity", city).put("enAddress", address);
    }

    @Test
    public void eachAddressGetsItsDrivingDistanceFromThePhone() throws Exception {
        // The phone is put at the first registered place's coordinates.
        Screens.deviceAt(30.2735, 120.1625);
        JSONArray addresses = new JSONArray().put(to("杭州市", "断桥残雪")).put(to("杭州市", "西湖文化广场"))
                .put(to("北京市", "北京站"));
        // Distances come back in the same order as the addresses, as strings of metres.
        JSONArray answer = new JSONArray(page.call("getDistance", addresses.toString()));

        assertEquals(3, answer.length());
        int nearby = Integer.parseInt(answer.getJSONObject(0).getString("distance"));
        assertTrue(String.valueOf(nearby), nearby > 1000 && nearby < 3000);
        assertTrue(Integer.parseInt(answer.getJSONObject(1).getString("distance")) < 1000);
        // The Beijing address lies over a thousand kilometres away.
        assertTrue(Integer.parseInt(answer.getJSONObject(2).getString("distance")) > 1_000_000);
    }

    @Test
    public void distancesBetweenGivenAddressesAndAnAmbiguousOne() throws Exception {
        JSONArray trips = new JSONArray()
                .put(to("北京市", "北京站").put("stCity", "杭州市").put("stAddress", "杭州大厦"))
                .put(to("杭州市", "断桥残雪").put("stCity", "杭州市").put("stAddress", "西湖文化广场"));
        JSONArray answer = new JSONArray(page.call("getDistanceAll", trips.toString()));
        assertEquals(2, answer.length());
        assertTrue(Integer.parseInt(answer.getJSONObject(1).getString("distance")) > 1000);

        ShadowToast.reset();
        String call = page.send("getDistanceAll", new JSONArray()
                .put(to("杭州市", "广场").put("stCity", "杭州市").put("stAddress", "杭州大厦")).toString());
        assertNull(page.answer(call));
        // For an unresolved address the handler shows a toast and sends the page no answer.
        assertEquals("抱歉，未找到结果,请输入详细地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFixIsSentOnceOrEachTimeUntilStopped() throws Exception {
        Screens.deviceAt(30.2590, 120.1520);
        // getLocation answers once with the phone's current latitude and longitude.
        JSONObject fix = new JSONObject(page.call("getLocation", ""));
        assertEquals(30.2590, fix.getDouble("lat"), 1e-6);
        assertEquals(120.1520, fix.getDouble("lon"), 1e-6);

        page.send("getContinuousLocation", "");
        Screens.deviceAt(30.2770, 120.1650);
        // Continuous tracking sends the page "showPosition" messages; idle records them as they
        // are loaded.
        page.idle();
        JSONObject position = page.lastMessage();
        assertEquals("showPosition", position.getString("handlerName"));
        assertEquals(30.2770, new JSONObject(position.getString("data")).getDouble("lat"), 1e-6);

        page.send("stopLocation", "");
        Screens.deviceAt(39.9029, 116.4272);
        page.idle();
        // After stopLocation a new position produces no message, so the last one still carries the
        // earlier latitude.
        assertEquals(30.2770, new JSONObject(page.lastMessage().getString("data")).getDouble("lat"), 1e-6);

        // The main screen ends; opened again, its page asks once more, and the ended one hears nothing.
        page.close();
        // A newly opened main screen's page gets the current position once more.
        assertEquals(39.9029, new JSONObject(new HomePage().call("getLocation", "")).getDouble("lat"), 1e-6);
    }

    @Test
    public void anAddressIsTurnedIntoItsCoordinates() throws Exception {
        JSONObject point = new JSONObject(page.call("addressToLonlat", "{\"stCity\":\"北京市\",\"stAddress\":\"北京站\"}"));
        assertEquals(39.9029, point.getDouble("lat"), 1e-6);
        assertEquals(116.4272, point.getDouble("lon"), 1e-6);
        // An address the registry does not know gives the literal answer "error".
        assertEquals("error", page.call("addressToLonlat", "{\"stCity\":\"上海市\",\"stAddress\":\"外滩\"}"));
    }

    @Test
    public void theChosenMapAppShowsTheRouteOrIsAskedFor() throws Exception {
        String bean = to("杭州市", "断桥残雪").toString();
        String call = page.send("jumpToMap", bean);
        // Item 1 is a map app that is not installed, so the handler shows a toast and still
        // answers "success".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        page.idle();
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("success", new JSONObject(page.answer(call)).getString("result"));

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package under this name makes item 0's app available.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        page.send("jumpToMap", bean);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        page.idle();
        Intent route = shadowOf(page.main).getNextStartedActivity();
        // The route is handed over as a deep link whose destination is the address text.
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?destination=断桥残雪&"));
    }
}
