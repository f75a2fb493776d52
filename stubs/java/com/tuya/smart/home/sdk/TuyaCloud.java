package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The device cloud of the Tuya device SDK stand-in (the real cloud cannot be had here), in memory
 * for the life of the process: accounts by country code and uid, the logged-in account, homes with
 * their rooms, pairing tokens, paired devices with their data points and listeners, and timers.
 * It holds only what the app's own calls create and answers from that.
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
    private final List<Timer> timers = new ArrayList<>();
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

        HomeBean toBean() {
            HomeBean bean = new HomeBean();
            bean.setHomeId(id);
            bean.setName(name);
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
        return home.toBean();
    }

    synchronized List<HomeBean> homes() throws CloudException {
        Account user = requireLogin();
        List<HomeBean> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.owner == user) {
                list.add(home.toBean());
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
        return ownHome(homeId).toBean();
    }

    /** Removes the home, its tokens, devices and their timers; gives the listeners that hear of it. */
    synchronized List<Runnable> dismissHome(long homeId) throws CloudException {
        Home home = ownHome(homeId);
        homes.remove(home.id);
        tokens.values().removeIf(id -> id == home.id);
        List<Runnable> removals = new ArrayList<>();
        for (Device device : new ArrayList<>(devices.values())) {
            if (device.homeId == home.id) {
                devices.remove(device.devId);
                timers.removeIf(timer -> timer.devId.equals(device.devId));
                for (CloudDevice watcher : watchersOf(device.devId)) {
                    removals.add(() -> {
                        IDeviceListener listener = watcher.listener();
                        if (listener != null) {
                            listener.onRemoved(device.devId);
                        }
                    });
                }
            }
        }
        return removals;
    }

    // ---- pairing ----------------------------------------------------------------------------

    synchronized String newToken(long homeId) throws CloudException {
        Home home = ownHome(homeId);
        String token;
        do {
            StringBuilder sb = new StringBuilder();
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
        if (isEmpty(ssid)) {
            throw new CloudException(WIFI_SSID_EMPTY, "no Wi-Fi network to join");
        }
        tokenHome(token);
        String devId;
        do {
            devId = "vdev" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        } while (devices.containsKey(devId));
        return devId;
    }

    /** Binds the found device to the token's home: it is on the network ssid, online, no data points yet. */
    synchronized DeviceBean bindDevice(String devId, String ssid, String token) throws CloudException {
        Home home = tokenHome(token);
        Device device = new Device(devId, home.id, ssid);
        devices.put(devId, device);
        return device.toBean();
    }

    // ---- devices ----------------------------------------------------------------------------

    private static final class Device {
        final String devId;
        final long homeId;
        final String ssid;
        final Map<String, Object> dps = new LinkedHashMap<>();

        Device(String devId, long homeId, String ssid) {
            this.devId = devId;
            this.homeId = homeId;
            this.ssid = ssid;
        }

        DeviceBean toBean() {
            DeviceBean bean = new DeviceBean();
            bean.setDevId(devId);
            return bean;
        }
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
        List<Runnable> reports = new ArrayList<>();
        for (CloudDevice watcher : watchersOf(devId)) {
            reports.add(() -> {
                IDeviceListener listener = watcher.listener();
                if (listener != null) {
                    listener.onDpUpdate(devId, report);
                }
            });
        }
        return reports;
    }

    /** The device's data points as the cloud holds them, or null for no such device. */
    synchronized Map<String, Object> dps(String devId) {
        Device device = devices.get(devId);
        return device == null ? null : new LinkedHashMap<>(device.dps);
    }

    /** The ids of the devices bound to the home, in pairing order. */
    synchronized List<String> deviceIds(long homeId) {
        List<String> ids = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.homeId == homeId) {
                ids.add(device.devId);
            }
        }
        return ids;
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

    private List<CloudDevice> watchersOf(String devId) {
        List<CloudDevice> list = watchers.get(devId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- timers -----------------------------------------------------------------------------

    private static final class Timer {
        final String taskName;
        final String loops;
        final String devId;
        final String dpId;
        final String time;

        Timer(String taskName, String loops, String devId, String dpId, String time) {
            this.taskName = taskName;
            this.loops = loops;
            this.devId = devId;
            this.dpId = dpId;
            this.time = time;
        }
    }

    synchronized void addTimer(String taskName, String loops, String devId, String dpId, String time)
            throws CloudException {
        ownDevice(devId);
        if (isEmpty(taskName) || isEmpty(dpId)) {
            throw new CloudException(PARAM_ILLEGAL, "a timer needs a task name and a data point");
        }
        if (loops == null || !LOOPS.matcher(loops).matches()) {
            throw new CloudException(PARAM_ILLEGAL, "loops must be seven 0/1 days: " + loops);
        }
        if (time == null || !TIME.matcher(time).matches()) {
            throw new CloudException(PARAM_ILLEGAL, "time must be HH:mm: " + time);
        }
        timers.add(new Timer(taskName, loops, devId, dpId, time));
    }

    /** The device's timers as "task loops dpId time", in the order they were added. */
    synchronized List<String> timers(String devId) {
        List<String> list = new ArrayList<>();
        for (Timer timer : timers) {
            if (timer.devId.equals(devId)) {
                list.add(timer.taskName + " " + timer.loops + " " + timer.dpId + " " + timer.time);
            }
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
