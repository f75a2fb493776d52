/*
 * Exercises the address picker screen with places registered in Places and the device position
 * set. After the first fix the map centres on that position and lists nearby places; dragging,
 * typing a search and choosing a city each change what is listed or where the map sits. Tapping a
 * row posts an AddressSelectEvent whose title is a JSON object with the place's names, codes and
 * coordinates, then finishes the screen. setUp swaps RxJava's computation scheduler for a
 * TestScheduler, so timed work on it runs only when a test advances it. tearDown undoes that and
 * the places, so every test starts alike.
 */
package com.lorderen.app.nxepsc.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.event.EventModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.map.Places;

/**
 * The address picker against the map stand-in: places registered with standin.map.Places, the
 * device's position set on Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectActivityTest {

    /** Hears the picked address as the app's other screens would. */
    public static class Picks {
        /**
         * Titles in the order they were posted; each is the JSON text carried by the event.
         */
        public final List<String> titles = new ArrayList<>();

        /**
         * With EventBus's default thread mode this runs on the posting thread, so a pick is
         * recorded before performClick or idle returns.
         */
        @Subscribe
        public void onPick(EventModel.AddressSelectEvent pick) {
            titles.add(pick.title);
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown, so picks from one test never reach the
     * next.
     */
    private final Picks picks = new Picks();
    /**
     * Virtual clock: nothing scheduled on it fires until advanceTimeBy is called, as searching
     * does with 500 ms.
     */
    private final TestScheduler debounceClock = new TestScheduler();

    @Before
    public void setUp() {
        Places.clear();
        // Four places in 杭州市 lie within a few kilometres of the first fix; 北京站 is the only 北京市
        // place and is used by the city picker.
        Places.register("杭州大厦", "杭州市", "拱墅区", "浙江省", "武林广场21号", 30.2735, 120.1625, "购物;商场");
        Places.register("武林广场", "杭州市", "拱墅区", "浙江省", "武林广场1号", 30.2716, 120.1635, "旅游景点;广场");
        Places.register("西湖文化广场", "杭州市", "拱墅区", "浙江省", "中山北路", 30.2770, 120.1650, "旅游景点;广场");
        Places.register("断桥残雪", "杭州市", "西湖区", "浙江省", "北山街", 30.2590, 120.1520, "旅游景点;风景区");
        Places.register("北京站", "北京市", "东城区", "北京市", "毛家湾胡同甲13号", 39.9029, 116.4272, "交通设施;火车站");
        // Every request for the computation scheduler gets this same TestScheduler, whatever
        // scheduler it would have replaced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> debounceClock);
        EventBus.getDefault().register(picks);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(picks);
        // Restores RxJava's default schedulers; without it later tests would keep the frozen
        // clock.
        RxJavaPlugins.reset();
        Places.clear();
    }

    /** Location allowed, and the device at this position. */
    private static void deviceAt(double latitude, double longitude) {
        // Granting fine location is what lets the screen locate at all; the last test shows the
        // screen without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.deviceAt(latitude, longitude);
    }

    /**
     * Layout first so the RecyclerView has attached children; only the rows it laid out are read,
     * in display order.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        Screens.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Unlike lift, idles afterwards so the map's report of the move and the search around the new
     * centre both complete.
     */
    private static void drag(MapView map, float dx, float dy) {
        lift(map, dx, dy);
        Screens.idle();
    }

    /** Drags the map and lifts the finger; the map has not yet told the screen that it moved. */
    private static void lift(MapView map, float dx, float dy) {
        // All four events share down time t and run 0, 50, 100 and 120 ms after it, moving halfway
        // and then the full distance; with dx 1154 and dy -1670 the finger ends at (1254, -1570).
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void firstFixCentresTheMapAndANearbyPlaceIsPicked() {
        deviceAt(30.2740, 120.1640);
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);

        // The city label comes from the first fix.
        assertEquals("杭州市", screen.tvCityName.getText().toString());
        MapStatus status = screen.baiduMap.getMapStatus();
        assertEquals(30.2740, status.target.latitude, 1e-9);
        assertEquals(120.1640, status.target.longitude, 1e-9);
        // Zoom 18 after a fix, against 12 when the screen never locates.
        assertEquals(18f, status.zoom, 0f);
        assertEquals(30.2740, screen.baiduMap.getLocationData().latitude, 1e-9);
        // The nearest place's category is searched around the fix: only 杭州大厦 is a 商场.
        assertEquals(List.of("杭州大厦"), rows(screen.recycleView, R.id.tvName));

        // Tapping the first row both posts the pick and finishes the screen.
        screen.recycleView.getChildAt(0).performClick();
        Screens.idle();

        assertTrue(screen.isFinishing());
        assertEquals(1, picks.titles.size());
        // The title is parsed as JSON; countyName carries the place name and area its district.
        JSONObject pick = JSON.parseObject(picks.titles.get(0));
        assertEquals("杭州大厦", pick.getString("countyName"));
        assertEquals("武林广场21号", pick.getString("address"));
        assertEquals("杭州市", pick.getString("cityName"));
        assertEquals("拱墅区", pick.getString("area"));
        assertEquals("浙江省", pick.getString("province"));
        // The province, city and district codes come back with the pick, alongside the names.
        assertEquals("330000", pick.getString("provinceCode"));
        assertEquals("330100", pick.getString("cityCode"));
        assertEquals("330105", pick.getString("countyCode"));
        assertEquals(30.2735, pick.getDoubleValue("lat"), 1e-9);
    }

    @Test
    public void draggingTheMapListsThePlacesAroundTheNewCentre() {
        deviceAt(30.2740, 120.1640);
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);

        // At zoom 18 a pixel is a metre: 1154 px right and 1670 px up moves the centre west and south.
        drag(screen.mapView, 1154, -1670);

        // Worked check: 30.2740 − 30.2590 = 0.015° of latitude ≈ 1665 m, and 0.012° of longitude
        // at 30.27° ≈ 1151 m, matching the 1670 and 1154 px drag; 0.0005° absorbs the rounding.
        MapStatus status = screen.baiduMap.getMapStatus();
        assertEquals(30.2590, status.target.latitude, 0.0005);
        assertEquals(120.1520, status.target.longitude, 0.0005);
        // Only 断桥残雪 is listed around the new centre.
        assertEquals(List.of("断桥残雪"), rows(screen.recycleView, R.id.tvName));
    }

    @Test
    public void aRowTappedWhileTheDraggedToPlacesAreSearchedIsPicked() {
        deviceAt(30.2740, 120.1640);
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);
        assertEquals(List.of("杭州大厦"), rows(screen.recycleView, R.id.tvName));

        // Lift alone: nothing has idled, so the screen has not yet handled the end of the drag.
        lift(screen.mapView, 1154, -1670);
        // The map tells the screen that the drag ended; the search for the new centre has not answered.
        for (int i = 0; i < 10 && !screen.poiList.isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // The row on screen still shows 杭州大厦 while poiList is empty, and the pick must be that row
        // as shown.
        screen.recycleView.getChildAt(0).performClick();

        assertEquals("杭州大厦", JSON.parseObject(picks.titles.get(0)).getString("countyName"));
    }

    /** The screen at the first fix, with this typed into its search box. */
    private AddressSelectActivity searching(String text) {
        // Starts at the same fix as the other tests so the search runs in 杭州市.
        deviceAt(30.2740, 120.1640);
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);
        // Focus is taken first, because cancelClearsTheSearch checks that cancel gives it up.
        screen.editSearch.requestFocus();
        screen.editSearch.setText(text);
        // Advancing the virtual clock by 500 ms releases the timed search; idle then lets its
        // results reach the list.
        debounceClock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        Screens.idle();
        return screen;
    }

    @Test
    public void aTypedNameIsSuggestedInTheCityAndItsPlaceIsPicked() {
        AddressSelectActivity screen = searching("广场");
        // Typing reveals both the suggestion list and the cancel button.
        assertEquals(View.VISIBLE, screen.recySearch.getVisibility());
        assertEquals(View.VISIBLE, screen.tvCancel.getVisibility());

        // Name or address: 杭州大厦 is at 武林广场21号.
        assertEquals(List.of("杭州大厦", "武林广场", "西湖文化广场"), rows(screen.recySearch, R.id.tvSuggestName));
        // The address line of the third suggestion joins city and district: 杭州市 + 拱墅区.
        assertEquals("杭州市拱墅区", rows(screen.recySearch, R.id.tvSuggestAddress).get(2));

        // The third row is 西湖文化广场.
        screen.recySearch.getChildAt(2).performClick();
        Screens.idle();

        assertTrue(screen.isFinishing());
        assertEquals("西湖文化广场", JSON.parseObject(picks.titles.get(0)).getString("countyName"));
    }

    @Test
    public void aSearchedPlaceWithoutAProvinceIsPickedWithoutAreaCodes() {
        // Registered with an empty province, and only for this test; tearDown clears it.
        Places.register("钱塘人家", "杭州市", "上城区", "", "钱塘路1号", 30.2700, 120.1700, "住宅区");
        AddressSelectActivity screen = searching("钱塘");
        assertEquals(List.of("钱塘人家"), rows(screen.recySearch, R.id.tvSuggestName));

        screen.recySearch.getChildAt(0).performClick();
        Screens.idle();

        JSONObject pick = JSON.parseObject(picks.titles.get(0));
        assertEquals("钱塘人家", pick.getString("countyName"));
        // fastjson's getString gives null when the key is absent, so no province code is sent at
        // all.
        assertNull(pick.getString("provinceCode"));
    }

    @Test
    public void cancelClearsTheSearch() {
        AddressSelectActivity screen = searching("广场");

        // Clicks the cancel view by id from the window's root view.
        Screens.click(screen.getWindow().getDecorView(), R.id.tvCancel);

        // Cancel empties the text, drops focus and hides both the suggestions and itself.
        assertEquals("", screen.editSearch.getText().toString());
        assertFalse(screen.editSearch.hasFocus());
        assertEquals(View.GONE, screen.recySearch.getVisibility());
        assertEquals(View.GONE, screen.tvCancel.getVisibility());
    }

    @Test
    public void aHotCityFromThePickerRecentresTheMapOnThatCity() {
        deviceAt(30.2740, 120.1640);
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);

        // Tapping the city label opens a list dialog: a locate row first, then hot cities.
        Screens.click(screen.getWindow().getDecorView(), R.id.tvCityName);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ListView cities = (ListView) shadowOf(dialog).getView();
        // The locate row shows its failure text before any relocation is asked for, even though
        // the screen already has a fix.
        assertEquals("定位失败，点击重新定位", cities.getAdapter().getItem(0));
        assertEquals("北京", cities.getAdapter().getItem(1));

        // Asking to locate again gives the picker the city already located, half a second later.
        cities.performItemClick(null, 0, 0);
        assertEquals("正在定位…", cities.getAdapter().getItem(0));
        // Advances the main looper's clock by 500 ms so the delayed update runs and the row names
        // the located city.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("定位城市：杭州市", cities.getAdapter().getItem(0));

        // Item 1 is 北京: the dialog closes and the label changes.
        cities.performItemClick(null, 1, 1);
        Screens.idle();

        assertFalse(dialog.isShowing());
        assertEquals("北京", screen.tvCityName.getText().toString());
        MapStatus status = screen.baiduMap.getMapStatus();
        // The centre equals the coordinates registered for 北京站, the only 北京市 place, at zoom 13.
        assertEquals(39.9029, status.target.latitude, 1e-9);
        assertEquals(116.4272, status.target.longitude, 1e-9);
        assertEquals(13f, status.zoom, 0f);
    }

    @Test
    public void withoutTheLocationPermissionTheMapStaysWhereItWas() {
        // No deviceAt, so location is never granted.
        AddressSelectActivity screen = Screens.start(AddressSelectActivity.class, null);

        assertEquals("", screen.tvCityName.getText().toString());
        // The map stays at its starting zoom of 12, with no location data and no rows.
        assertEquals(12f, screen.baiduMap.getMapStatus().zoom, 0f);
        assertNull(screen.baiduMap.getLocationData());
        assertEquals(0, screen.recycleView.getAdapter().getItemCount());
    }
}
