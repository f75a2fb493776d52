/*
 * Drives the timer presenters end to end on Robolectric, using AlarmHost's fake views. An
 * AlarmPresenter lists one task's timers and starts the add/edit screen. The "GWTIMER" wrapper in
 * that started intent is handed to a new AddAlarmPresenter. Saving goes through the SDK and
 * reloads the list into listView. Each test pairs its own device and registers a StatService that
 * records reports into stats, and tearDown removes it so the next test installs its own. SDK calls
 * are asynchronous, so idle() follows every step whose result is then checked.
 */
package com.tuya.smart.panel.alarm;

import static com.tuya.smart.panel.alarm.AlarmHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.NewDpAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A device's or group's timers listed, switched, deleted, added and edited, as the panel's screens do it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimersTest {

    private final AlarmHost.ListView listView = new AlarmHost.ListView();
    private final AlarmHost.AddView view = new AlarmHost.AddView();
    /**
     * Crash maps and event strings in the order they were reported. An event string is its id
     * followed by the values map, e.g. "alarm_remark{remark=Wake}".
     */
    private final List<Object> stats = new ArrayList<>();
    /**
     * Not final because the group test replaces it with an activity started with a repeat-mode
     * extra.
     */
    private Activity listScreen = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The add/edit activity. isFinishing() on it shows whether a save was accepted.
     */
    private final AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
    private String devId;

    @Before
    public void setUp() {
        devId = AlarmHost.pairDevice();
        MicroServiceManager.getInstance().registerService(StatService.class, new StatService() {
            public void crashLog(Map<String, String> crash) {
                stats.add(crash);
            }

            public void event(String eventId, Map<String, String> values) {
                stats.add(eventId + values);
            }
        });
    }

    @After
    public void tearDown() {
        MicroServiceManager.getInstance().unregisterService(StatService.class);
    }

    private AlarmPresenter list(String task) {
        AlarmPresenter presenter = new AlarmPresenter(listScreen, listView, devId, devId, task, AlarmHost.dps());
        // Lets the presenter's first load of the task's timers reach listView.shown.
        idle();
        return presenter;
    }

    private AlarmTimerWrapperBean opened() {
        // Takes the intent that the last gotoAddAlarmActivity started from listScreen off the
        // queue, so each call returns the wrapper of the next screen started.
        return (AlarmTimerWrapperBean) shadowOf(listScreen).getNextStartedActivity().getSerializableExtra("GWTIMER");
    }

    private void delete(AlarmPresenter presenter, AlarmTimerBean timer) {
        presenter.onAlarmLongClick(timer);
        // Item 0 of the long-click dialog is the one the tests use to delete; idle lets the delete
        // reach the SDK and the view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    private static void pickDays(AddAlarmPresenter presenter, String loops) {
        // Stands in for the day picker returning its answer, a string of seven '0'/'1' characters
        // such as "0111110".
        presenter.onActivityResult(AddAlarmPresenter.CHOOSE_DAY_OK, Activity.RESULT_OK,
                new Intent().putExtra("extra_choose_day", loops));
    }

    /** A product whose dp "1" is a bool and dp "2" an enum. */
    private static String product() {
        // The schema types let the edit screen map stored values onto dp choices. The nanoTime id
        // keeps each test's product separate.
        Map<String, SchemaBean> schema = new HashMap<>();
        schema.put("1", new SchemaBean());
        schema.get("1").setSchemaType("bool");
        schema.put("2", new SchemaBean());
        schema.get("2").setSchemaType("enum");
        ProductBean product = new ProductBean();
        product.setId("p" + System.nanoTime());
        product.setSchemaInfo(new ProductBean.SchemaInfo());
        product.getSchemaInfo().setSchemaMap(schema);
        TuyaCloudSetup.addProduct(product);
        return product.getId();
    }

    private static Map<String, Object> offLow() {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", false);
        dps.put("2", "low");
        return dps;
    }

    @Test
    public void newTimerIsSavedWithItsChoicesAndTheListReloads() {
        // With no timer argument, the add screen opens for a new timer and gets the task name in
        // its intent.
        list("panel").gotoAddAlarmActivity();
        assertEquals("panel", shadowOf(listScreen).peekNextStartedActivity().getStringExtra("extro_task_name"));
        // The presenter writes the chosen value's label into the view with id tv_dpName. This row
        // supplies that view so the label can be read from its first child.
        AdaptiveItemView row = new AdaptiveItemView(screen);
        row.setId(R.id.tv_dpName);
        screen.setContentView(row);
        AddAlarmPresenter presenter = new AddAlarmPresenter(screen, view, opened(), "panel");
        // TIME_12_24 is not set in this test, so 12-hour mode is expected. The edit test sets it
        // to "24" and expects MODE_24.
        assertEquals(IAddAlarmView.TIME_MODE.MODE_12, view.mode);

        presenter.gotoRepeateActivity("days");
        assertEquals("mode_choose_day", shadowOf(screen).getNextStartedActivity().getStringExtra("mode"));
        pickDays(presenter, "0111110");
        assertEquals("0111110", view.repeat);
        presenter.gotoRepeatActivity(new ArrayList<>(view.dps.get(0).getShowValues()), "value");
        // Index 1 in dp "1"'s labels ("on", "off") is "off", so the value becomes false.
        presenter.onActivityResult(AddAlarmPresenter.CHOOSE_ON_OFF, Activity.RESULT_OK, new Intent().putExtra("extra_on_off", 1));
        assertEquals("off", ((TextView) row.getChildAt(0)).getText().toString());
        // Turns app push on. This is saved as isAppPush true and reported as the alarm_push event.
        presenter.setSwitchStatus(true);
        presenter.showSetRemarkDialog(row);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().getDecorView().findFocus()).setText("Wake");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Wake", presenter.getRemark());

        presenter.saveData();
        idle();
        assertTrue(screen.isFinishing());
        AlarmTimerBean saved = listView.shown.get(0);
        // Time comes from AddView's 7:05, loops from pickDays, remark from the dialog, and the
        // push flag from setSwitchStatus.
        assertEquals("07:05 0111110 Wake true", saved.getTime() + " " + saved.getLoops() + " "
                + saved.getAliasName() + " " + saved.isIsAppPush());
        // dp "1" was changed to false by the picker and dp "2" keeps its default "high". Parsed
        // objects are compared so key order does not matter.
        assertEquals(JSON.parseObject("{\"1\":false,\"2\":\"high\"}"), JSON.parseObject(saved.getValue()));
        // Exactly these two events in this order, and no crash entry.
        assertEquals("[alarm_remark{remark=Wake}, alarm_push{isAppPush=true}]", stats.toString());
    }

    @Test
    public void taskTimerIsEditedWithItsValuesThenSwitchedAndDeleted() {
        TuyaCloudSetup.setDeviceProduct(devId, product());
        AlarmHost.addTimer("panel", devId, offLow());
        // A timer of another task on the same device must not appear in the "panel" list, so the
        // list size stays 1.
        AlarmHost.addTimer("other", devId, offLow());
        Settings.System.putString(screen.getContentResolver(), Settings.System.TIME_12_24, "24");
        AlarmPresenter list = list("panel");
        assertEquals(1, listView.shown.size());
        list.gotoAddAlarmActivity(listView.shown.get(0));
        AddAlarmPresenter presenter = new AddAlarmPresenter(screen, view, opened(), "panel");
        // The stored offLow values map back to indexes: false is index 1 of (true, false), and
        // "low" is index 0 of ("low", "high").
        assertEquals(1, view.dps.get(0).getSelectedIndex());
        assertEquals(0, view.dps.get(1).getSelectedIndex());
        assertEquals(IAddAlarmView.TIME_MODE.MODE_24, view.mode);

        // Only the hour changes. The save keeps the timer's loops "1111100" and its offLow values,
        // not the add view's defaults.
        view.hour = 21;
        presenter.saveData();
        idle();
        List<Timer> timers = AlarmHost.timers("panel", devId);
        // The list bean's group id is the SDK timer's id. The size check below shows the edit
        // replaced the timer instead of adding one.
        assertEquals(listView.shown.get(0).getGroupId(), timers.get(0).getTimerId());
        assertEquals("21:05 1111100", timers.get(0).getTime() + " " + timers.get(0).getLoops());
        assertEquals(offLow(), JSON.parseObject(timers.get(0).getValue()));
        assertEquals(1, timers.size());

        AlarmTimerBean timer = listView.shown.get(0);
        // Status 0 switches the timer off; both the view and the SDK copy must show 0.
        list.modifyTimer(timer, 0);
        idle();
        assertEquals(0, listView.switched.getStatus());
        assertEquals(0, AlarmHost.timers("panel", devId).get(0).getStatus());
        delete(list, timer);
        assertEquals(timer, listView.deleted);
        assertTrue(AlarmHost.timers("panel", devId).isEmpty());
        // Switching a deleted timer gives a toast naming its id. switched keeps the earlier bean
        // at status 0, so the view is not updated on failure.
        list.modifyTimer(timer, 1);
        idle();
        assertEquals("no timer " + timer.getGroupId(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, listView.switched.getStatus());
    }

    @Test
    public void storedValueOfTheWrongKindIsReported() {
        TuyaCloudSetup.setDeviceProduct(devId, product());
        // dp "2" is an enum but is stored as the number 5, which matches none of its values.
        AlarmHost.addTimer("panel", devId, Collections.singletonMap("2", 5));
        String pkg = screen.getPackageName();
        // The crash report carries this app id, checked below.
        TuyaSmartNetWork.mAppId = "app-7";
        list("panel").gotoAddAlarmActivity(listView.shown.get(0));
        new AddAlarmPresenter(screen, view, opened(), "panel");
        // With no match, dp "2" shows index 1, its default "high".
        assertEquals(1, view.dps.get(1).getSelectedIndex());
        Map<?, ?> crash = (Map<?, ?>) stats.get(0);
        // The report's text ends with the device id and group 0, because this list was opened for
        // a device.
        assertTrue(crash.get("crash").toString().endsWith("devId:" + devId + " groupID:0"));
        assertEquals("native app-7 cn " + pkg, crash.get("crashType") + " " + crash.get("appId") + " "
                + crash.get("region") + " " + crash.get("packageName"));
    }

    @Test
    public void legacyListHoldsEveryTimerAndSavesWithoutATask() {
        AlarmHost.addTimer("other", devId, offLow());
        // With an empty task the list holds timers of every task, so the "other" timer appears at
        // index 0.
        AlarmPresenter presenter = list("");
        AlarmTimerBean other = listView.shown.get(0);
        presenter.modifyTimer(other, 0);
        idle();
        assertEquals(0, AlarmHost.timers("other", devId).get(0).getStatus());

        presenter.gotoAddAlarmActivity();
        AddAlarmPresenter add = new AddAlarmPresenter(screen, view, opened(), "");
        // No days were picked, so loops are null. The save is refused with a toast and the screen
        // stays open.
        add.saveData();
        idle();
        assertEquals("loops must be seven 0/1 days: null", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pickDays(add, "1000001");
        add.saveData();
        idle();
        assertTrue(screen.isFinishing());
        // The new timer lands at index 1, after the existing one.
        assertEquals("1000001", listView.shown.get(1).getLoops());

        presenter.modifyTimer(listView.shown.get(1), 0);
        idle();
        presenter.gotoAddAlarmActivity(listView.shown.get(1));
        view.minute = 45;
        new AddAlarmPresenter(screen, view, opened(), "").saveData();
        idle();
        // The timer was switched off before the edit. Saving the edit stores minute 45 and status
        // 1, so saving turns it back on.
        assertEquals("07:45 1", listView.shown.get(1).getTime() + " " + listView.shown.get(1).getStatus());

        delete(presenter, other);
        assertEquals(other, listView.deleted);
        assertTrue(AlarmHost.timers("other", devId).isEmpty());
    }

    @Test
    public void groupTimerIsListedAddedAndEditedThroughTheSdk() {
        GroupBean group = new GroupBean();
        group.setId(System.nanoTime());
        group.setProductId(product());
        TuyaCloudSetup.addGroup(group);
        String groupId = String.valueOf(group.getId());
        // With this extra, a new timer saved without picked days is stored with loops "1111111"
        // instead of being refused as in the legacy test.
        listScreen = Robolectric.buildActivity(Activity.class, new Intent().putExtra("extra_repeat_mode", 2)).setup().get();
        NewDpAlarmPresenter presenter = new NewDpAlarmPresenter(listScreen, listView, devId, "panel", group.getId(),
                AlarmHost.dps());
        presenter.gotoAddAlarmActivity();
        AddAlarmPresenter add = new GroupScreen(opened());
        // Asks whether the device supports notifications; the answer reaches the view after idle.
        add.getIsSupportNotification(devId);
        idle();
        assertEquals(Boolean.TRUE, view.notices);
        add.saveData();
        idle();
        assertEquals(1, listView.shown.size());
        assertEquals("07:05 1111111", AlarmHost.timers("panel", groupId).get(0).getTime() + " "
                + AlarmHost.timers("panel", groupId).get(0).getLoops());
        // The timer is stored under the group's id, not the device's.
        assertTrue(AlarmHost.timers("panel", devId).isEmpty());

        presenter.gotoAddAlarmActivity(listView.shown.get(0));
        add = new GroupScreen(opened());
        // The timer saved above kept dp "2" at its default "high", which is index 1.
        assertEquals(1, view.dps.get(1).getSelectedIndex());
        view.hour = 22;
        add.saveData();
        idle();
        assertEquals("22:05", listView.shown.get(0).getTime());
        // Still one timer, so the edit replaced the group timer.
        assertEquals(1, AlarmHost.timers("panel", groupId).size());
    }

    /** The host's add/edit screen for the task timers of a device or group. */
    private final class GroupScreen extends AddAlarmPresenter {
        GroupScreen(AlarmTimerWrapperBean wrapper) {
            super(screen, view, wrapper, "panel");
        }

        @Override
        protected void initModel() {
            // Saves then go through NewDpAlarmSettingModel with this screen's task name.
            // mActivity, mHandler and mTaskName are inherited from AddAlarmPresenter.
            mModel = new NewDpAlarmSettingModel(mActivity, mHandler, mTaskName);
        }
    }
}
