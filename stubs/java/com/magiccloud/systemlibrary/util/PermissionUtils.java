package com.magiccloud.systemlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for magiccloud systemlibrary's PermissionUtils (com.magiccloud.systemlibrary.util), not
 * served here: runtime permissions on Android's own API. Callers name single permissions or the
 * groups LOCATION (fine + coarse location), CAMERA and STORAGE (read + write external storage),
 * which stand for their permissions. isGranted checks them with ContextCompat.checkSelfPermission;
 * request() asks for the missing ones from the top activity (a FragmentActivity) through a
 * headless fragment and ActivityResultContracts.RequestMultiplePermissions.
 * <p>
 * Order: when some missing permission wants a rationale (shouldShowRequestPermissionRationale)
 * and a rationale listener is set, the listener decides through ShouldRequest.again(true|false)
 * whether to ask. Then the callback gets onGranted(granted) when any permission is granted (or
 * none was missing), and onDenied(denied, deniedForever) when any is denied; deniedForever are the
 * denied ones for which Android no longer shows a rationale. Without a top FragmentActivity the
 * missing permissions are reported denied.
 */
public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "PermissionUtils";

    private final List<String> permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;

    private PermissionUtils(List<String> permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(expand(permissions));
    }

    /** Whether every permission named (groups expanded) is granted. */
    public static boolean isGranted(String... permissions) {
        for (String permission : expand(permissions)) {
            if (!granted(permission)) {
                return false;
            }
        }
        return true;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report();
            return;
        }
        Activity top = ActivityUtil.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            report();
            return;
        }
        final FragmentActivity activity = (FragmentActivity) top;
        final String[] toAsk = missing.toArray(new String[0]);
        if (rationaleListener != null && wantsRationale(activity, toAsk)) {
            rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        ask(activity, toAsk);
                    } else {
                        report();
                    }
                }
            });
        } else {
            ask(activity, toAsk);
        }
    }

    private void ask(FragmentActivity activity, String[] toAsk) {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.toAsk = toAsk;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /** Sorts the permissions by their state now and tells the callback. */
    private void report() {
        if (callback == null) {
            return;
        }
        Activity top = ActivityUtil.getTopActivity();
        List<String> grantedList = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : permissions) {
            if (granted(permission)) {
                grantedList.add(permission);
            } else {
                denied.add(permission);
                if (top == null || !ActivityCompat.shouldShowRequestPermissionRationale(top, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (!grantedList.isEmpty() || denied.isEmpty()) {
            callback.onGranted(grantedList);
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, deniedForever);
        }
    }

    private static boolean wantsRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> expand(String... names) {
        Set<String> result = new LinkedHashSet<>();
        if (names != null) {
            for (String name : names) {
                result.addAll(membersOf(name));
            }
        }
        return new ArrayList<>(result);
    }

    private static List<String> membersOf(String name) {
        switch (name) {
            case Manifest.permission_group.LOCATION:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            case Manifest.permission_group.CAMERA:
                return Collections.singletonList(Manifest.permission.CAMERA);
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            default:
                return Collections.singletonList(name);
        }
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> granted);

        void onDenied(List<String> denied, List<String> deniedForever);
    }

    /** Headless fragment that asks Android for the permissions and reports when it answers. */
    public static final class RequestFragment extends Fragment {

        PermissionUtils request;
        String[] toAsk;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        getParentFragmentManager().beginTransaction()
                                .remove(RequestFragment.this)
                                .commitAllowingStateLoss();
                        if (request != null) {
                            request.report();
                        }
                    }
                });

        public RequestFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system after the process died: nobody waits for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(toAsk);
        }
    }
}
