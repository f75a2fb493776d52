/*
 * Holds the whole cloud in memory, and each public method takes the one instance lock through
 * synchronized. answer posts every call to the main looper, so a callback never runs inside the
 * caller's own call. Calls whose effects listeners must hear (publish, rename, remove,
 * dismissHome) return Runnables; answerAndReport posts those after the success callback, so the
 * caller hears its reply before the reports. Nothing is persisted: a process restart empties
 * accounts, homes, devices, timers and scenes.
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * The device cloud of the Tuya device SDK stand-in (the real cloud cannot be had here), in memory
 * for the life of the process: accounts by country code and uid, the logged-in account, homes with
 * their rooms, pairing tokens, paired devices with their data points and listeners, timers and
 * scenes. It holds only what the app's own calls create and answers from that, and what a test or
 * the start registers through {@link TuyaCloudSetup}: cities with their weather, devices in pairing
 * mode near the phone (Bluetooth, or with a QR code) and firmware offered to devices. A timer runs
 * on a device or on a group (its id in decimal as the device id).
 *
 * <p>The SDK's instances (user, home manager, homes, activators, devices, timers) call it inside
 * {@link #answer}: the call is carried out on the main looper, as a reply from the cloud would
 * arrive, and its callback hears the result there. A refused call throws {@link CloudException}
 * with the error code its callback hears.
 */
final class TuyaCloud {

    static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";
    static final String USER_SESSION_INVALID = "USER_SESSION_INVALID";
    static final String USER_NAME_IS_EXIST = "USER_NAME_IS_EXIST";
    static final String USER_NOT_EXIST = "USER_NOT_EXIST";
    static final String USER_PASSWD_WRONG = "USER_PASSWD_WRONG";
    static final String HOME_NOT_EXIST = "HOME_NOT_EXIST";
    static final String TOKEN_INVALID = "TOKEN_INVALID";
    static final String WIFI_SSID_EMPTY = "WIFI_SSID_EMPTY";
    static final String DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    static final String TIMER_NOT_EXIST = "TIMER_NOT_EXIST";
    static final String SCENE_NOT_EXIST = "SCENE_NOT_EXIST";
    static final String CITY_NOT_EXIST = "CITY_NOT_EXIST";
    static final String QRCODE_INVALID = "QRCODE_INVALID";
    static final String FILE_NOT_EXIST = "FILE_NOT_EXIST";

    /** The network label of a wired gateway. */
    static final String WIRED = "wired";

    /** The actionExecutor of each kind of scene task. */
    static final String TASK_SCENE = "sceneTask";
    static final String TASK_DELAY = "delayTask";
    static final String TASK_PUSH = "pushMessage";
    static final String TASK_DP = "dpTask";

    /** onStep names of a Wi-Fi pairing: the device answered, then it is bound to the home. */
    static final String STEP_DEVICE_FIND = "device_find";
    static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";

    private static final Pattern LOOPS = Pattern.compile("[01]{7}");
    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final TuyaCloud INSTANCE = new TuyaCloud();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private Account loggedIn;
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** The device handles whose listener hears a device, by device id. */
    private final Map<String, List<CloudDevice>> watchers = new HashMap<>();
    private final List<DeviceTimer> timers = new ArrayList<>();
    private final Map<String, Scene> scenes = new LinkedHashMap<>();
    private final Map<Long, Place> places = new LinkedHashMap<>();
    /** Devices in pairing mode near the phone, by uuid; and QR codes to uuids. */
    private final Map<String, Nearby> nearby = new LinkedHashMap<>();
    private final Map<String, String> qrCodes = new HashMap<>();
    private final Map<String, List<BLEUpgradeBean>> firmware = new HashMap<>();
    /** Groups and products the world outside brings (TuyaCloudSetup). */
    private final Map<Long, GroupBean> groups = new HashMap<>();
    private final Map<String, ProductBean> products = new HashMap<>();
    private long nextId = 1000;

    private TuyaCloud() {
    }

    static TuyaCloud get() {
        return INSTANCE;
    }

    // ---- delivery ---------------------------------------------------------------------------

    /** A call to the cloud. */
    interface Call<T> {
        T run() throws CloudException;
    }

    interface Success<T> {
        void accept(T result);
    }

    interface Failure {
        void accept(String code, String message);
    }

    /** A refused call: its error code and message. */
    static final class CloudException extends Exception {
        final String code;

        CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void onMain(Runnable runnable) {
        // Posting even from the main thread defers the work, so a callback never runs before the
        // calling method has returned.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Carries out the call on the main looper and hands its result or its refusal on there. */
    static <T> void answer(Call<T> call, Success<T> success, Failure failure) {
        onMain(() -> {
            T result;
            try {
                result = call.run();
            } catch (CloudException e) {
                failure.accept(e.code, e.getMessage());
                return;
            }
            success.accept(result);
        });
    }

    // ---- accounts ---------------------------------------------------------------------------

    private static final class Account {
        final String countryCode;
        final String uid;
        final String password;

        Account(String countryCode, String uid, String password) {
            this.countryCode = countryCode;
            this.uid = uid;
            this.password = password;
        }
    }

    private static String accountKey(String countryCode, String uid) throws CloudException {
        if (isEmpty(countryCode) || isEmpty(uid)) {
            throw new CloudException(PARAM_ILLEGAL, "country code and uid are required");
        }
        return countryCode + ":" + uid;
    }

    synchronized User loginOrRegister(String countryCode, String uid, String password) throws CloudException {
        String key = accountKey(countryCode, uid);
        if (!accounts.containsKey(key)) {
            // A null password is kept as the empty string, so a later login with either null or an
            // empty password matches it.
            accounts.put(key, new Account(countryCode, uid, nonNull(password)));
        }
        return login(countryCode, uid, password);
    }

    synchronized User register(String countryCode, String uid, String password) throws CloudException {
        String key = accountKey(countryCode, uid);
        if (accounts.containsKey(key)) {
            throw new CloudException(USER_NAME_IS_EXIST, "the account " + uid + " exists already");
        }
        accounts.put(key, new Account(countryCode, uid, nonNull(password)));
        return login(countryCode, uid, password);
    }

    synchronized User login(String countryCode, String uid, String password) throws CloudException {
        Account account = accounts.get(accountKey(countryCode, uid));
        if (account == null) {
            throw new CloudException(USER_NOT_EXIST, "no account " + uid);
        }
        if (!account.password.equals(nonNull(password))) {
            throw new CloudException(USER_PASSWD_WRONG, "wrong password");
        }
        loggedIn = account;
        User user = new User();
        user.setUsername(account.uid);
        return user;
    }

    synchronized boolean isLoggedIn() {
        return loggedIn != null;
    }

    /** A logout, or the cloud ending the session. */
    synchronized void endSession() {
        loggedIn = null;
    }

    /** Refuses a call without a login. */
    synchronized void checkSession() throws CloudException {
        requireLogin();
    }

    private Account requireLogin() throws CloudException {
        if (loggedIn == null) {
            throw new CloudException(USER_SESSION_INVALID, "not logged in");
        }
        return loggedIn;
    }

    // ---- homes ------------------------------------------------------------------------------

    private static final class Home {
        final long id;
        final Account owner;
        final String name;
        final double lon;
        final double lat;
        final String geoName;
        final List<RoomBean> rooms = new ArrayList<>();

        Home(long id, Account owner, String name, double lon, double lat, String geoName) {
            this.id = id;
            this.owner = owner;
            this.name = name;
            this.lon = lon;
            this.lat = lat;
            this.geoName = geoName;
        }

        HomeBean toBean(List<DeviceBean> devices) {
            HomeBean bean = new HomeBean();
            bean.setHomeId(id);
            bean.setName(name);
            // Every home is reported with admin true, because a home here has only its owner; no
            // members or shares are kept.
            bean.setAdmin(true);
            bean.setGeoName(geoName);
            bean.setDeviceList(devices);
            List<RoomBean> copies = new ArrayList<>();
            for (RoomBean room : rooms) {
                RoomBean copy = new RoomBean();
                copy.setRoomId(room.getRoomId());
                copy.setName(room.getName());
                copies.add(copy);
            }
            bean.setRooms(copies);
            return bean;
        }
    }

    synchronized HomeBean createHome(String name, double lon, double lat, String geoName, List<String> roomNames)
            throws CloudException {
        Account owner = requireLogin();
        // Home, room, timer and scene ids all come from the one counter nextId, which starts at
        // 1000. A first home with two rooms gets home 1000 and rooms 1001 and 1002, so ids of
        // different kinds never collide.
        Home home = new Home(nextId++, owner, name, lon, lat, geoName);
        if (roomNames != null) {
            for (String roomName : roomNames) {
                RoomBean room = new RoomBean();
                room.setRoomId(nextId++);
                room.setName(roomName);
                home.rooms.add(room);
            }
        }
        homes.put(home.id, home);
        return home.toBean(new ArrayList<>());
    }

    synchronized List<HomeBean> homes() throws CloudException {
        Account user = requireLogin();
        List<HomeBean> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.owner == user) {
                list.add(home.toBean(deviceBeans(home.id)));
            }
        }
        return list;
    }

    private Home ownHome(long homeId) throws CloudException {
        Account user = requireLogin();
        Home home = homes.get(homeId);
        if (home == null || home.owner != user) {
            throw new CloudException(HOME_NOT_EXIST, "no home " + homeId);
        }
        return home;
    }

    synchronized HomeBean home(long homeId) throws CloudException {
        return withRooms(ownHome(homeId).toBean(deviceBeans(homeId)));
    }

    /** The home's devices. */
    synchronized List<DeviceBean> devices(long homeId) throws CloudException {
        return deviceBeans(ownHome(homeId).id);
    }

    private List<DeviceBean> deviceBeans(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.homeId == homeId) {
                list.add(device.toBean());
            }
        }
        return list;
    }

    /** Removes the home, its tokens, scenes, devices and their timers; gives the reports of it. */
    synchronized List<Runnable> dismissHome(long homeId) throws CloudException {
        Home home = ownHome(homeId);
        homes.remove(home.id);
        tokens.values().removeIf(id -> id == home.id);
        scenes.values().removeIf(scene -> scene.homeId == home.id);
        List<Runnable> removals = new ArrayList<>();
        for (Device device : new ArrayList<>(devices.values())) {
            if (device.homeId == home.id) {
                removals.addAll(drop(device));
            }
        }
        return removals;
    }

    private List<Runnable> drop(Device device) {
        devices.remove(device.devId);
        timers.removeIf(timer -> timer.devId.equals(device.devId));
        return reports(device.devId, CloudDevice::reportRemoved);
    }

    // ---- pairing ----------------------------------------------------------------------------

    synchronized String newToken(long homeId) throws CloudException {
        Home home = ownHome(homeId);
        String token;
        do {
            StringBuilder sb = new StringBuilder();
            // A token is eight characters drawn from the 62-character alphabet; the loop draws
            // again until the token is not already held.
            for (int i = 0; i < 8; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            token = sb.toString();
        } while (tokens.containsKey(token));
        tokens.put(token, home.id);
        return token;
    }

    private Home tokenHome(String token) throws CloudException {
        Long homeId = token == null ? null : tokens.get(token);
        Home home = homeId == null ? null : homes.get(homeId);
        if (home == null) {
            throw new CloudException(TOKEN_INVALID, "the pairing token is not valid");
        }
        return home;
    }

    /**
     * A device in pairing mode hears the network and the token and answers the cloud: gives its new
     * id. It finds none when there is no network to join or the token is not one of a home.
     */
    synchronized String findDevice(String ssid, String token) throws CloudException {
        checkNetwork(ssid, token);
        return newDevId();
    }

    /** Whether a device can join: there is a network and the token is one of a home. */
    synchronized void checkNetwork(String ssid, String token) throws CloudException {
        if (isEmpty(ssid)) {
            throw new CloudException(WIFI_SSID_EMPTY, "no Wi-Fi network to join");
        }
        tokenHome(token);
    }

    private String newDevId() {
        String devId;
        do {
            // Masking with Long.MAX_VALUE clears the sign bit, so the hex part never starts with a
            // minus sign.
            devId = "vdev" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        } while (devices.containsKey(devId));
        return devId;
    }

    /** Binds the found device to the token's home: it is on the network ssid, online, no data points yet. */
    synchronized DeviceBean bindDevice(String devId, String ssid, String token) throws CloudException {
        Home home = tokenHome(token);
        Device device = new Device(devId, home.id, ssid, devId, null, false);
        devices.put(devId, device);
        return device.toBean();
    }

    /** The gateway (one of the user's devices) finds a new sub-device: gives its id. */
    synchronized String findSubDevice(String gwId) throws CloudException {
        ownDevice(gwId);
        return newDevId();
    }

    /** Binds the sub-device to its gateway's home. */
    synchronized DeviceBean bindSubDevice(String devId, String gwId) throws CloudException {
        Device gateway = ownDevice(gwId);
        Device device = new Device(devId, gateway.homeId, gateway.ssid, devId, null, false);
        devices.put(devId, device);
        return device.toBean();
    }

    /** The registered device of the uuid, in pairing mode and not yet paired, answers: gives its new id. */
    synchronized String findNearby(String uuid, boolean ble) throws CloudException {
        requireLogin();
        Nearby found = uuid == null ? null : nearby.get(uuid);
        if (found == null || (ble && !found.ble) || deviceOfUuid(uuid) != null) {
            throw new CloudException(DEVICE_NOT_FOUND, "no device " + uuid + " in pairing mode");
        }
        return newDevId();
    }

    /** Binds the found registered device to the home, with its registered name. */
    synchronized DeviceBean bindNearby(String devId, String uuid, long homeId) throws CloudException {
        Home home = ownHome(homeId);
        Nearby found = nearby.get(uuid);
        if (found == null || deviceOfUuid(uuid) != null) {
            throw new CloudException(DEVICE_NOT_FOUND, "no device " + uuid + " in pairing mode");
        }
        Device device = new Device(devId, home.id, null, uuid, found.name, found.ble);
        devices.put(devId, device);
        return device.toBean();
    }

    private Device deviceOfUuid(String uuid) {
        for (Device device : devices.values()) {
            if (device.uuid.equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    /** The answer of "tuya.m.qrcode.parse": the uuid of the device whose QR code it is. */
    synchronized String parseQrCode(String code) throws CloudException {
        String uuid = code == null ? null : qrCodes.get(code);
        if (uuid == null) {
            throw new CloudException(QRCODE_INVALID, "not a device QR code");
        }
        JSONObject actionData = new JSONObject();
        actionData.put("uuid", uuid);
        JSONObject data = new JSONObject();
        data.put("actionData", actionData);
        return data.toJSONString();
    }

    /** The Bluetooth devices in pairing mode near the phone that are not yet paired. */
    synchronized List<Nearby> bleInPairingMode() {
        List<Nearby> list = new ArrayList<>();
        for (Nearby found : nearby.values()) {
            if (found.ble && deviceOfUuid(found.uuid) == null) {
                list.add(found);
            }
        }
        return list;
    }

    // ---- devices ----------------------------------------------------------------------------

    private static final class Device {
        final String devId;
        final long homeId;
        final String ssid;
        /** The id it advertises before pairing; its devId for a Wi-Fi device. */
        final String uuid;
        final boolean ble;
        String name;
        final Map<String, Object> dps = new LinkedHashMap<>();
        /** Firmware version by firmware type. */
        final Map<Integer, String> versions = new HashMap<>();

        Device(String devId, long homeId, String ssid, String uuid, String name, boolean ble) {
            this.devId = devId;
            this.homeId = homeId;
            this.ssid = ssid;
            this.uuid = uuid;
            this.name = name;
            this.ble = ble;
        }

        DeviceBean toBean() {
            DeviceBean bean = new DeviceBean();
            bean.setDevId(devId);
            bean.setName(name);
            bean.setDps(new LinkedHashMap<>(dps));
            // Every device is reported online at all times, unlike a cloud that tracks whether
            // each device is connected.
            bean.setIsOnline(true);
            bean.setIconUrl(iconUrl);
            bean.setUuid(uuid);
            return bean;
        }

        /** Whether the user is told when the device goes offline; the address of its image. */
        boolean offlineReminder;
        String iconUrl;
    }

    private Device ownDevice(String devId) throws CloudException {
        Account user = requireLogin();
        Device device = devId == null ? null : devices.get(devId);
        Home home = device == null ? null : homes.get(device.homeId);
        if (home == null || home.owner != user) {
            throw new CloudException(DEVICE_NOT_EXIST, "no device " + devId);
        }
        return device;
    }

    /** Sets the data points; gives the reports the device's listeners hear. */
    synchronized List<Runnable> publish(String devId, Map<String, Object> dps) throws CloudException {
        Device device = ownDevice(devId);
        if (dps == null || dps.isEmpty()) {
            throw new CloudException(PARAM_ILLEGAL, "no data points to send");
        }
        device.dps.putAll(dps);
        Map<String, Object> report = Collections.unmodifiableMap(new LinkedHashMap<>(dps));
        return reports(devId, watcher -> watcher.reportDps(report));
    }

    /** Renames the device; gives the reports of it. */
    synchronized List<Runnable> rename(String devId, String name) throws CloudException {
        Device device = ownDevice(devId);
        if (isEmpty(name)) {
            throw new CloudException(PARAM_ILLEGAL, "a device needs a name");
        }
        device.name = name;
        return reports(devId, CloudDevice::reportInfo);
    }

    /** Removes the device and its timers; gives the reports of it. */
    synchronized List<Runnable> remove(String devId) throws CloudException {
        return drop(ownDevice(devId));
    }

    /** The logged-in user's device, or null. */
    synchronized DeviceBean deviceBean(String devId) {
        try {
            return ownDevice(devId).toBean();
        } catch (CloudException e) {
            return null;
        }
    }

    /** Whether the user's device is a Bluetooth device near the phone. */
    synchronized boolean bleLocalOnline(String devId) {
        Device device = devices.get(devId);
        return device != null && device.ble && nearby.containsKey(device.uuid) && deviceBean(devId) != null;
    }

    /** The firmware registered for the device's uuid, each with the version the device runs. */
    synchronized ArrayList<BLEUpgradeBean> upgrades(String devId) throws CloudException {
        Device device = ownDevice(devId);
        ArrayList<BLEUpgradeBean> list = new ArrayList<>();
        // Each offer is copied through JSON, so setting currentVersion leaves the registered offer
        // as it was. The status is 0 when the device runs the offered version and 1 otherwise; a
        // type with no recorded version counts as the empty string.
        for (BLEUpgradeBean offer : firmware.getOrDefault(device.uuid, new ArrayList<>())) {
            BLEUpgradeBean bean = JSON.parseObject(JSON.toJSONString(offer), BLEUpgradeBean.class);
            String current = device.versions.getOrDefault(offer.getType(), "");
            bean.setCurrentVersion(current);
            bean.setUpgradeStatus(current.equals(offer.getVersion()) ? 0 : 1);
            list.add(bean);
        }
        return list;
    }

    /** Checks that the firmware at path can be written to the user's Bluetooth device near the phone. */
    synchronized String checkOta(String uuid, String path) throws CloudException {
        Device device = uuid == null ? null : deviceOfUuid(uuid);
        if (device == null || !bleLocalOnline(device.devId)) {
            throw new CloudException(DEVICE_NOT_EXIST, "no Bluetooth device " + uuid + " in range");
        }
        if (path == null || !new File(path).isFile()) {
            throw new CloudException(FILE_NOT_EXIST, "no firmware file " + path);
        }
        return device.devId;
    }

    /** The firmware is written: the device runs version for type. */
    synchronized void otaDone(String devId, int type, String version) {
        Device device = devices.get(devId);
        if (device != null) {
            device.versions.put(type, version);
        }
    }

    synchronized void watch(String devId, CloudDevice handle) {
        List<CloudDevice> list = watchers.computeIfAbsent(devId, id -> new ArrayList<>());
        if (!list.contains(handle)) {
            list.add(handle);
        }
    }

    synchronized void unwatch(String devId, CloudDevice handle) {
        List<CloudDevice> list = watchers.get(devId);
        if (list != null) {
            list.remove(handle);
        }
    }

    /** What each handle watching the device is to hear, to run on the main looper. */
    private List<Runnable> reports(String devId, Consumer<CloudDevice> report) {
        List<Runnable> list = new ArrayList<>();
        for (CloudDevice watcher : watchers.getOrDefault(devId, new ArrayList<>())) {
            list.add(() -> report.accept(watcher));
        }
        return list;
    }

    /** Answers the call, then runs the reports it gives, each on the main looper. */
    static void answerAndReport(Call<List<Runnable>> call, Runnable success, Failure failure) {
        answer(call, reports -> {
            success.run();
            for (Runnable report : reports) {
                onMain(report);
            }
        }, failure);
    }

    // ---- timers -----------------------------------------------------------------------------

    private static final class DeviceTimer {
        final String id;
        final String taskName;
        final String devId;
        String loops;
        Map<String, Object> dps;
        String time;
        boolean open = true;
        String remark;
        boolean appPush;

        DeviceTimer(String id, String taskName, String devId) {
            this.id = id;
            this.taskName = taskName;
            this.devId = devId;
        }

        Timer toBean() {
            Timer bean = new Timer();
            bean.setTimerId(id);
            bean.setLoops(loops);
            bean.setTime(time);
            bean.setValue(JSON.toJSONString(dps));
            bean.setStatus(open ? 1 : 0);
            bean.setRemark(remark);
            bean.setAppPush(appPush);
            return bean;
        }
    }

    /** A timer that sets the data point dpId; its value is not given. */
    synchronized void addTimer(String taskName, String loops, String devId, String dpId, String time)
            throws CloudException {
        if (isEmpty(dpId)) {
            throw new CloudException(PARAM_ILLEGAL, "a timer needs a data point");
        }
        addTimer(taskName, loops, devId, Collections.singletonMap(dpId, null), time);
    }

    synchronized void addTimer(String taskName, String loops, String devId, Map<String, Object> dps, String time)
            throws CloudException {
        ownTimerTarget(devId);
        if (isEmpty(taskName)) {
            throw new CloudException(PARAM_ILLEGAL, "a timer needs a task name");
        }
        DeviceTimer timer = new DeviceTimer(String.valueOf(nextId++), taskName, devId);
        setTimer(timer, loops, dps, time);
        timers.add(timer);
    }

    private static void setTimer(DeviceTimer timer, String loops, Map<String, Object> dps, String time)
            throws CloudException {
        // loops must be seven 0/1 characters, such as 1000001. time must be 24-hour HH:mm, so both
        // 24:00 and 9:05 fail.
        if (loops == null || !LOOPS.matcher(loops).matches()) {
            throw new CloudException(PARAM_ILLEGAL, "loops must be seven 0/1 days: " + loops);
        }
        if (time == null || !TIME.matcher(time).matches()) {
            throw new CloudException(PARAM_ILLEGAL, "time must be HH:mm: " + time);
        }
        if (dps == null || dps.isEmpty()) {
            throw new CloudException(PARAM_ILLEGAL, "a timer needs data points to set");
        }
        timer.loops = loops;
        timer.dps = new LinkedHashMap<>(dps);
        timer.time = time;
    }

    synchronized TimerTask timerTask(String taskName, String devId) throws CloudException {
        ownTimerTarget(devId);
        TimerTask task = new TimerTask();
        task.setTaskName(taskName);
        for (DeviceTimer timer : timers) {
            if (timer.devId.equals(devId) && timer.taskName.equals(taskName)) {
                task.getTimerList().add(timer.toBean());
            }
        }
        return task;
    }

    private DeviceTimer ownTimer(String taskName, String devId, String timerId) throws CloudException {
        ownTimerTarget(devId);
        for (DeviceTimer timer : timers) {
            if (timer.devId.equals(devId) && timer.taskName.equals(taskName) && timer.id.equals(timerId)) {
                return timer;
            }
        }
        throw new CloudException(TIMER_NOT_EXIST, "no timer " + timerId);
    }

    /** instruct: a JSON array whose first item is {"dps": {...}, "time": "HH:mm"}. */
    synchronized void updateTimer(String taskName, String loops, String devId, String timerId, String instruct)
            throws CloudException {
        DeviceTimer timer = ownTimer(taskName, devId, timerId);
        JSONObject item;
        try {
            JSONArray items = JSON.parseArray(instruct);
            item = items == null || items.isEmpty() ? null : items.getJSONObject(0);
        } catch (RuntimeException e) {
            item = null;
        }
        if (item == null) {
            throw new CloudException(PARAM_ILLEGAL, "instruct must be a JSON array of {dps, time}: " + instruct);
        }
        // A missing dps or time in the first item makes setTimer fail with PARAM_ILLEGAL, and the
        // timer stays unchanged.
        setTimer(timer, loops, item.getJSONObject("dps"), item.getString("time"));
    }

    synchronized void setTimerOpen(String taskName, String devId, String timerId, boolean open) throws CloudException {
        ownTimer(taskName, devId, timerId).open = open;
    }

    synchronized void removeTimer(String taskName, String devId, String timerId) throws CloudException {
        timers.remove(ownTimer(taskName, devId, timerId));
    }

    // ---- scenes -----------------------------------------------------------------------------

    private static final class Scene {
        final long homeId;
        SceneBean bean;

        Scene(long homeId, SceneBean bean) {
            this.homeId = homeId;
            this.bean = bean;
        }
    }

    private static SceneBean copy(SceneBean bean) {
        return JSON.parseObject(JSON.toJSONString(bean), SceneBean.class);
    }

    synchronized SceneBean createScene(long homeId, String name, boolean stickyOnTop, String background,
                                       List<SceneCondition> conditions, List<SceneTask> tasks,
                                       List<PreCondition> preConditions, int matchType) throws CloudException {
        Home home = ownHome(homeId);
        SceneBean bean = new SceneBean();
        bean.setId(String.valueOf(nextId++));
        bean.setName(name);
        bean.setStickyOnTop(stickyOnTop);
        bean.setBackground(background);
        bean.setConditions(conditions == null ? new ArrayList<>() : conditions);
        bean.setActions(tasks);
        bean.setPreConditions(preConditions == null ? new ArrayList<>() : preConditions);
        bean.setMatchType(matchType);
        bean.setEnabled(true);
        checkScene(bean);
        // The stored bean and the returned bean are separate JSON copies, so a caller changing the
        // returned bean cannot alter the stored scene.
        scenes.put(bean.getId(), new Scene(home.id, copy(bean)));
        return copy(bean);
    }

    private static void checkScene(SceneBean bean) throws CloudException {
        if (isEmpty(bean.getName()) || bean.getActions() == null || bean.getActions().isEmpty()
                || bean.getActions().contains(null)) {
            throw new CloudException(PARAM_ILLEGAL, "a scene needs a name and tasks");
        }
    }

    synchronized List<SceneBean> scenes(long homeId) throws CloudException {
        Home home = ownHome(homeId);
        List<SceneBean> list = new ArrayList<>();
        for (Scene scene : scenes.values()) {
            if (scene.homeId == home.id) {
                list.add(copy(scene.bean));
            }
        }
        return list;
    }

    private Scene ownScene(String sceneId) throws CloudException {
        Scene scene = sceneId == null ? null : scenes.get(sceneId);
        if (scene == null) {
            throw new CloudException(SCENE_NOT_EXIST, "no scene " + sceneId);
        }
        ownHome(scene.homeId);
        return scene;
    }

    /** Keeps the bean as the scene, with the scene's id and whether it is enabled. */
    synchronized SceneBean modifyScene(String sceneId, SceneBean bean) throws CloudException {
        Scene scene = ownScene(sceneId);
        if (bean == null) {
            throw new CloudException(PARAM_ILLEGAL, "no scene to keep");
        }
        SceneBean kept = copy(bean);
        kept.setId(sceneId);
        kept.setEnabled(scene.bean.isEnabled());
        checkScene(kept);
        scene.bean = kept;
        return copy(kept);
    }

    synchronized void deleteScene(String sceneId) throws CloudException {
        scenes.remove(ownScene(sceneId).bean.getId());
    }

    synchronized void enableScene(String sceneId, boolean enabled) throws CloudException {
        ownScene(sceneId).bean.setEnabled(enabled);
    }

    /** The scene's tasks in order, a scene task replaced by that scene's tasks (each scene once). */
    synchronized List<SceneTask> sceneTasks(String sceneId) throws CloudException {
        List<SceneTask> list = new ArrayList<>();
        addTasks(ownScene(sceneId), list, new HashSet<>());
        return list;
    }

    private void addTasks(Scene scene, List<SceneTask> list, Set<String> seen) {
        // seen stops a scene that names itself, directly or through others, from being expanded
        // twice, so a cycle ends. A scene task naming a deleted scene or another home's scene adds
        // nothing.
        if (!seen.add(scene.bean.getId())) {
            return;
        }
        for (SceneTask task : copy(scene.bean).getActions()) {
            if (TASK_SCENE.equals(task.getActionExecutor())) {
                Scene inner = scenes.get(task.getEntityId());
                if (inner != null && inner.homeId == scene.homeId) {
                    addTasks(inner, list, seen);
                }
            } else {
                list.add(task);
            }
        }
    }

    /**
     * Carries out the tasks from index from on the main looper: a data point task sets the
     * device's data points (one no longer there is passed over), a delay task waits.
     */
    void runTasks(List<SceneTask> tasks, int from) {
        for (int i = from; i < tasks.size(); i++) {
            SceneTask task = tasks.get(i);
            Map<String, Object> property = task.getExecutorProperty();
            if (TASK_DELAY.equals(task.getActionExecutor()) && property != null) {
                long seconds = 60L * number(property.get("minutes")) + number(property.get("seconds"));
                int next = i + 1;
                new Handler(Looper.getMainLooper()).postDelayed(() -> runTasks(tasks, next), seconds * 1000);
                return;
            }
            if (TASK_DP.equals(task.getActionExecutor())) {
                try {
                    for (Runnable report : publish(task.getEntityId(), property)) {
                        onMain(report);
                    }
                } catch (CloudException e) {
                    // the device is gone or not the user's: the task is passed over
                }
            }
        }
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    // ---- places and weather -----------------------------------------------------------------

    private static final class Place {
        final String countryCode;
        final PlaceFacadeBean bean;
        final String condition;
        final int temp;
        final int humidity;

        Place(String countryCode, PlaceFacadeBean bean, String condition, int temp, int humidity) {
            this.countryCode = countryCode;
            this.bean = bean;
            this.condition = condition;
            this.temp = temp;
            this.humidity = humidity;
        }
    }

    private static PlaceFacadeBean copy(PlaceFacadeBean bean) {
        return JSON.parseObject(JSON.toJSONString(bean), PlaceFacadeBean.class);
    }

    synchronized List<PlaceFacadeBean> cities(String countryCode) {
        List<PlaceFacadeBean> list = new ArrayList<>();
        for (Place place : places.values()) {
            if (place.countryCode.equalsIgnoreCase(countryCode)) {
                list.add(copy(place.bean));
            }
        }
        return list;
    }

    synchronized PlaceFacadeBean city(long cityId) throws CloudException {
        Place place = places.get(cityId);
        if (place == null) {
            throw new CloudException(CITY_NOT_EXIST, "no city " + cityId);
        }
        return copy(place.bean);
    }

    synchronized PlaceFacadeBean city(double lon, double lat) throws CloudException {
        return copy(nearest(lon, lat).bean);
    }

    private Place nearest(double lon, double lat) throws CloudException {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places.values()) {
            // Longitude differences are shrunk by cos(lat), and squared degree distances are
            // compared, so no square root is needed. A place 1° east at latitude 60 counts as 0.5°
            // away.
            double dLon = (place.bean.getLon() - lon) * Math.cos(Math.toRadians(lat));
            double dLat = place.bean.getLat() - lat;
            double distance = dLon * dLon + dLat * dLat;
            if (distance < bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        // With no places registered, or with NaN coordinates (every comparison with NaN is false),
        // best stays null and the call fails with CITY_NOT_EXIST.
        if (best == null || Double.isNaN(lon) || Double.isNaN(lat)) {
            throw new CloudException(CITY_NOT_EXIST, "no city near " + lon + "," + lat);
        }
        return best;
    }

    synchronized WeatherBean weather(long homeId, double lon, double lat) throws CloudException {
        ownHome(homeId);
        Place place = nearest(lon, lat);
        WeatherBean bean = new WeatherBean();
        bean.setCity(place.bean.getCity());
        bean.setCondition(place.condition);
        bean.setTemp(place.temp);
        return bean;
    }

    /** The weather at the home's place: temperature, humidity and condition, at most limit items. */
    synchronized ArrayList<DashBoardBean> weatherDetail(long homeId, int limit, boolean fahrenheit)
            throws CloudException {
        Home home = ownHome(homeId);
        Place place = nearest(home.lon, home.lat);
        ArrayList<DashBoardBean> list = new ArrayList<>();
        // Fahrenheit is rounded from temp*9/5+32, so 21°C gives 69.8, shown as 70.
        list.add(item("temp", String.valueOf(fahrenheit ? Math.round(place.temp * 9 / 5.0 + 32) : place.temp),
                fahrenheit ? "°F" : "°C"));
        list.add(item("humidity", String.valueOf(place.humidity), "%"));
        list.add(item("condition", place.condition, ""));
        // limit cuts the fixed order temperature, humidity, condition. A limit of 2 keeps the
        // first two items; a limit of zero or less gives an empty list.
        return new ArrayList<>(list.subList(0, Math.max(0, Math.min(limit, list.size()))));
    }

    private static DashBoardBean item(String fieldName, String value, String unit) {
        DashBoardBean bean = new DashBoardBean();
        bean.setFieldName(fieldName);
        bean.setValue(value);
        bean.setUnit(unit);
        return bean;
    }

    /** The weather conditions a scene can name. */
    static List<ConditionListBean> conditionKinds(boolean fahrenheit) {
        List<ConditionListBean> list = new ArrayList<>();
        String[][] kinds = {{"temp", fahrenheit ? "°F" : "°C"}, {"humidity", "%"}, {"condition", ""}};
        for (String[] kind : kinds) {
            ConditionListBean bean = new ConditionListBean();
            bean.setType(kind[0]);
            bean.setUnit(kind[1]);
            list.add(bean);
        }
        return list;
    }

    // ---- what a test or the start registers -------------------------------------------------

    static final class Nearby {
        final String uuid;
        final String name;
        final boolean ble;

        Nearby(String uuid, String name, boolean ble) {
            this.uuid = uuid;
            this.name = name;
            this.ble = ble;
        }
    }

    synchronized void addPlace(String countryCode, PlaceFacadeBean bean, String condition, int temp, int humidity) {
        places.put(bean.getCityId(), new Place(countryCode, copy(bean), condition, temp, humidity));
    }

    synchronized void addNearby(String uuid, String name, boolean ble, String qrCode) {
        nearby.put(uuid, new Nearby(uuid, name, ble));
        if (qrCode != null) {
            qrCodes.put(qrCode, uuid);
        }
    }

    synchronized void addFirmware(String uuid, BLEUpgradeBean offer) {
        firmware.computeIfAbsent(uuid, id -> new ArrayList<>()).add(offer);
    }

    synchronized void addGroup(GroupBean group) {
        groups.put(group.getId(), group);
    }

    synchronized void addProduct(ProductBean product) {
        products.put(product.getId(), product);
    }

    synchronized GroupBean group(long groupId) {
        return groups.get(groupId);
    }

    synchronized ProductBean product(String productId) {
        return products.get(productId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // ---- timers of groups, remarks, timers without a task, device schemas --------------------

    /** The products of devices, as the devices report them (TuyaCloudSetup). */
    private final Map<String, String> deviceProducts = new HashMap<>();

    /** A timer runs on one of the user's devices, or on a group the cloud knows (by its id). */
    private void ownTimerTarget(String id) throws CloudException {
        // An id equal to a known group's id written in decimal needs only a login; any other id
        // must be one of the user's devices.
        for (Long groupId : groups.keySet()) {
            if (String.valueOf(groupId).equals(id)) {
                requireLogin();
                return;
            }
        }
        ownDevice(id);
    }

    synchronized void addTimer(String taskName, String loops, String devId, Map<String, Object> dps, String time,
                               boolean appPush, String remark) throws CloudException {
        addTimer(taskName, loops, devId, dps, time);
        // The timer just added by the five-argument addTimer is the last one in the list, and the
        // lock is still held.
        DeviceTimer timer = timers.get(timers.size() - 1);
        timer.appPush = appPush;
        timer.remark = remark;
    }

    synchronized void updateTimer(String taskName, String loops, String devId, String timerId, String instruct,
                                  boolean appPush, String remark) throws CloudException {
        updateTimer(taskName, loops, devId, timerId, instruct);
        DeviceTimer timer = ownTimer(taskName, devId, timerId);
        timer.appPush = appPush;
        timer.remark = remark;
    }

    /**
     * The older timer API lists all timers of a device or group, of every task and of none, as
     * {id, loops, value (the data points as JSON text), time, status, aliasName, isAppPush}.
     */
    synchronized JSONArray legacyTimers(String targetId) throws CloudException {
        ownTimerTarget(targetId);
        JSONArray list = new JSONArray();
        for (DeviceTimer timer : timers) {
            if (timer.devId.equals(targetId)) {
                JSONObject item = new JSONObject();
                item.put("id", timer.id);
                item.put("loops", timer.loops);
                item.put("value", JSON.toJSONString(timer.dps));
                item.put("time", timer.time);
                item.put("status", timer.open ? 1 : 0);
                item.put("aliasName", timer.remark);
                item.put("isAppPush", timer.appPush);
                list.add(item);
            }
        }
        return list;
    }

    /** A timer of no task on the device or group; it is on. Gives its id. */
    synchronized String addLegacyTimer(String targetId, String loops, Map<String, Object> dps, String time,
                                       boolean appPush, String remark) throws CloudException {
        ownTimerTarget(targetId);
        DeviceTimer timer = new DeviceTimer(String.valueOf(nextId++), "", targetId);
        setTimer(timer, loops, dps, time);
        timer.appPush = appPush;
        timer.remark = remark;
        timers.add(timer);
        return timer.id;
    }

    private DeviceTimer ownLegacyTimer(String timerId) throws CloudException {
        for (DeviceTimer timer : timers) {
            if (timer.id.equals(timerId)) {
                ownTimerTarget(timer.devId);
                return timer;
            }
        }
        throw new CloudException(TIMER_NOT_EXIST, "no timer " + timerId);
    }

    synchronized void updateLegacyTimer(String timerId, String loops, Map<String, Object> dps, String time,
                                        int status, boolean appPush, String remark) throws CloudException {
        DeviceTimer timer = ownLegacyTimer(timerId);
        setTimer(timer, loops, dps, time);
        timer.open = status == 1;
        timer.appPush = appPush;
        timer.remark = remark;
    }

    /** Status 1 turns the timer on, any other off. */
    synchronized void setLegacyTimerStatus(String timerId, int status) throws CloudException {
        ownLegacyTimer(timerId).open = status == 1;
    }

    synchronized void removeLegacyTimer(String timerId) throws CloudException {
        timers.remove(ownLegacyTimer(timerId));
    }

    /** Whether the app can be told when the timers of the device or group run: for all the cloud keeps. */
    synchronized boolean timerNotices(String targetId) throws CloudException {
        ownTimerTarget(targetId);
        return true;
    }

    synchronized void setDeviceProduct(String devId, String productId) {
        deviceProducts.put(devId, productId);
    }

    /** The data points of the user's device's product, or null when its product is not known. */
    synchronized Map<String, SchemaBean> schema(String devId) {
        ProductBean product = deviceBean(devId) == null ? null : products.get(deviceProducts.get(devId));
        return product == null || product.getSchemaInfo() == null ? null : product.getSchemaInfo().getSchemaMap();
    }

    // ---- device panels: rooms' devices, offline reminder, uploaded files and device images ----

    static final String NOT_SUPPORTED = "NOT_SUPPORTED";
    /** Where the cloud serves an uploaded file. */
    static final String FILE_URL = "https://files.cloud.invalid/";

    /** The room of each device and group put in one (TuyaCloudSetup). */
    private final Map<String, Long> deviceRooms = new HashMap<>();
    private final Map<Long, Long> groupRooms = new HashMap<>();
    private String offlineWarnText;
    /** Uploaded files by name. */
    private final Map<String, byte[]> files = new HashMap<>();

    synchronized void putInRoom(long roomId, String devId) {
        deviceRooms.put(devId, roomId);
    }

    synchronized void putGroupInRoom(long roomId, long groupId) {
        groupRooms.put(groupId, roomId);
    }

    /** The home's rooms, each with its devices and groups. */
    private HomeBean withRooms(HomeBean home) {
        for (RoomBean room : home.getRooms()) {
            List<DeviceBean> roomDevices = new ArrayList<>();
            for (DeviceBean device : home.getDeviceList()) {
                if (Long.valueOf(room.getRoomId()).equals(deviceRooms.get(device.getDevId()))) {
                    roomDevices.add(device);
                }
            }
            List<GroupBean> roomGroups = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : groupRooms.entrySet()) {
                // getValue() is unboxed here, so the room ids are compared as numbers.
                if (entry.getValue() == room.getRoomId() && groups.containsKey(entry.getKey())) {
                    roomGroups.add(groups.get(entry.getKey()));
                }
            }
            room.setDeviceList(roomDevices);
            room.setGroupList(roomGroups);
        }
        return home;
    }

    synchronized void setOfflineWarnText(String text) {
        offlineWarnText = text;
    }

    synchronized String offlineWarnText() throws CloudException {
        requireLogin();
        return offlineWarnText;
    }

    /** A Bluetooth device reaches the cloud only through a phone, so the cloud cannot tell when it goes offline. */
    synchronized boolean offlineReminderSupported(String devId) throws CloudException {
        return !ownDevice(devId).ble;
    }

    synchronized boolean offlineReminder(String devId) throws CloudException {
        return ownDevice(devId).offlineReminder;
    }

    synchronized void setOfflineReminder(String devId, boolean enabled) throws CloudException {
        Device device = ownDevice(devId);
        if (enabled && device.ble) {
            throw new CloudException(NOT_SUPPORTED, "no offline reminder for a Bluetooth device");
        }
        device.offlineReminder = enabled;
    }

    /** Keeps the file's content under its name; gives its address. */
    synchronized String upload(String fileName, File file) throws CloudException {
        requireLogin();
        if (isEmpty(fileName)) {
            throw new CloudException(PARAM_ILLEGAL, "a file needs a name");
        }
        try {
            files.put(fileName, Files.readAllBytes(file.toPath()));
        } catch (IOException | RuntimeException e) {
            throw new CloudException(FILE_NOT_EXIST, "no file " + file);
        }
        return FILE_URL + fileName;
    }

    /** The uploaded file becomes the device's image; gives its address. */
    synchronized String setDeviceImage(String devId, String fileName) throws CloudException {
        Device device = ownDevice(devId);
        if (fileName == null || !files.containsKey(fileName)) {
            throw new CloudException(FILE_NOT_EXIST, "no uploaded file " + fileName);
        }
        device.iconUrl = FILE_URL + fileName;
        return device.iconUrl;
    }

    // ---- camera cloud storage and the device's "more" screen ----------------------------------

    /** The refusal of a cloud storage call for a camera without a plan. */
    static final String CLOUD_NOT_SERVED = "CLOUD_STORAGE_NOT_SERVED";

    private static final class CloudPlan {
        final String servedStatus;
        final Set<String> tags;
        final String encryptKey;

        CloudPlan(String servedStatus, Set<String> tags, String encryptKey) {
            this.servedStatus = servedStatus;
            this.tags = tags;
            this.encryptKey = encryptKey;
        }
    }

    /** Cloud storage plans and uploaded video (epoch-second ranges) by camera uuid, service domains by key. */
    private final Map<String, CloudPlan> cloudPlans = new HashMap<>();
    private final Map<String, List<long[]>> cloudVideos = new HashMap<>();
    private final Map<String, String> cloudDomains = new LinkedHashMap<>();
    private final JSONArray thirdControls = new JSONArray();

    synchronized void addCloudPlan(String uuid, String servedStatus, String... tags) {
        StringBuilder key = new StringBuilder();
        // Each plan gets a random 16-character key from the token alphabet when it is registered.
        for (int i = 0; i < 16; i++) {
            key.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        }
        cloudPlans.put(uuid, new CloudPlan(servedStatus, new HashSet<>(Arrays.asList(tags)), key.toString()));
    }

    synchronized void addCloudVideo(String uuid, long startTime, long endTime) {
        cloudVideos.computeIfAbsent(uuid, id -> new ArrayList<>()).add(new long[]{startTime, endTime});
    }

    synchronized void addCloudDomain(String key, String appDomain) {
        cloudDomains.put(key, appDomain);
    }

    synchronized void addThirdControl(String name, String url) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("url", url);
        thirdControls.add(item);
    }

    /** {"servedStatus": ...} of the plan of the user's camera of the uuid; {} when it has none. */
    synchronized String cloudStatus(String uuid) throws CloudException {
        Device camera = uuid == null ? null : deviceOfUuid(uuid);
        ownDevice(camera == null ? null : camera.devId);
        JSONObject status = new JSONObject();
        CloudPlan plan = cloudPlans.get(uuid);
        if (plan != null) {
            status.put("servedStatus", plan.servedStatus);
        }
        return status.toJSONString();
    }

    private CloudPlan cloudPlan(String devId) throws CloudException {
        CloudPlan plan = cloudPlans.get(ownDevice(devId).uuid);
        if (plan == null) {
            throw new CloudException(CLOUD_NOT_SERVED, "no cloud storage for " + devId);
        }
        return plan;
    }

    /** The days with video in the zone of the offset ("+08:00"), oldest first: their first and last second. */
    synchronized String cloudDays(String devId, String offset) throws CloudException {
        Device camera = ownDevice(devId);
        ZoneOffset zone;
        try {
            zone = ZoneOffset.of(offset);
        } catch (RuntimeException e) {
            throw new CloudException(PARAM_ILLEGAL, "not a time zone offset: " + offset);
        }
        TreeSet<Long> starts = new TreeSet<>();
        for (long[] video : cloudVideos.getOrDefault(camera.uuid, new ArrayList<>())) {
            LocalDate day = Instant.ofEpochSecond(video[0]).atOffset(zone).toLocalDate();
            LocalDate last = Instant.ofEpochSecond(video[1]).atOffset(zone).toLocalDate();
            // A video that crosses midnight in the zone counts for every day it touches.
            for (; !day.isAfter(last); day = day.plusDays(1)) {
                starts.add(day.atStartOfDay().toEpochSecond(zone));
            }
        }
        JSONArray days = new JSONArray();
        for (long start : starts) {
            JSONObject day = new JSONObject(true);
            day.put("currentStartDayTime", start);
            // A day ends 86399 seconds after its start, the last second of a 24-hour day.
            day.put("currentDayEndTime", start + 86399);
            days.add(day);
        }
        return days.toJSONString();
    }

    synchronized String cloudKey(String devId) throws CloudException {
        JSONObject key = new JSONObject();
        key.put("encryptKey", cloudPlan(devId).encryptKey);
        return key.toJSONString();
    }

    /** Which of the tags (comma-separated) the plan of the user's camera grants. */
    synchronized String cloudAuthority(String devId, String tags) throws CloudException {
        CloudPlan plan = cloudPlan(devId);
        JSONObject authority = new JSONObject(true);
        for (String tag : nonNull(tags).split(",")) {
            authority.put(tag, plan.tags.contains(tag));
        }
        return authority.toJSONString();
    }

    /** The camera's video between the times, cut to them, oldest first: page pageNo (from 1), and the count. */
    synchronized String cloudTimeline(String devId, long startTime, long endTime, int pageNo, int pageSize)
            throws CloudException {
        Device camera = ownDevice(devId);
        List<long[]> found = new ArrayList<>();
        for (long[] video : cloudVideos.getOrDefault(camera.uuid, new ArrayList<>())) {
            if (video[1] >= startTime && video[0] <= endTime) {
                found.add(new long[]{Math.max(video[0], startTime), Math.min(video[1], endTime)});
            }
        }
        found.sort((a, b) -> Long.compare(a[0], b[0]));
        // pageNo counts from 1, so page 2 of size 10 starts at index 10. A page past the end gives
        // an empty datas list with the full totalCount.
        int from = Math.min(found.size(), Math.max(0, (pageNo - 1) * pageSize));
        JSONArray datas = new JSONArray();
        for (long[] range : found.subList(from, Math.min(found.size(), from + Math.max(0, pageSize)))) {
            JSONObject item = new JSONObject(true);
            item.put("startTime", range[0]);
            item.put("endTime", range[1]);
            datas.add(item);
        }
        JSONObject page = new JSONObject(true);
        page.put("totalCount", found.size());
        page.put("datas", datas);
        return page.toJSONString();
    }

    /** [{key, appDomain}] of the cloud's service domains. */
    synchronized String cloudDomains() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> domain : cloudDomains.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("key", domain.getKey());
            item.put("appDomain", domain.getValue());
            list.add(item);
        }
        return list.toJSONString();
    }

    /** {"name": uid} of the owner of the user's device: this cloud keeps no shares, a device is its owner's. */
    synchronized String deviceOwner(String devId) throws CloudException {
        JSONObject owner = new JSONObject();
        // No shares are kept, so the owner is always the home's owner, which is the logged-in
        // user.
        owner.put("name", homes.get(ownDevice(devId).homeId).owner.uid);
        return owner.toJSONString();
    }

    /** The owner stops sharing the device: with no shares kept, it is then shared with nobody. */
    synchronized String stopSharing(String devId) throws CloudException {
        ownDevice(devId);
        return "true";
    }

    synchronized String deviceJson(String devId) throws CloudException {
        return JSON.toJSONString(ownDevice(devId).toBean());
    }

    /** {"devId", "ssid"}: the Wi-Fi network the user's device joined (none for a device paired otherwise). */
    synchronized String apStatus(String devId) throws CloudException {
        Device device = ownDevice(devId);
        JSONObject status = new JSONObject(true);
        status.put("devId", device.devId);
        status.put("ssid", device.ssid);
        return status.toJSONString();
    }

    synchronized String thirdControls() {
        return thirdControls.toJSONString();
    }
}
