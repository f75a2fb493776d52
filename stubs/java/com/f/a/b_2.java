package com.f.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, imported here under its obfuscated
 * name com.f.a.b_2), on Android's permission API: permissions not yet granted are requested
 * through a headless fragment of the activity, whose onRequestPermissionsResult answers.
 */
public class b_2 {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** request: one value, true when every permission is granted. */
    public Observable<Boolean> c(String... permissions) {
        return d(permissions).toList().toObservable().map(results -> {
            for (a_2 result : results) {
                if (!result.b) {
                    return false;
                }
            }
            return true;
        });
    }

    /** requestEach: one value per permission. */
    public Observable<a_2> d(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<a_2> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new a_2(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        // The fragment's system request starts when this method is called, not on subscription as
        // in the library. Granted permissions come first, then the requested ones, rather than in
        // the order given, which the library keeps.
        return Observable.fromIterable(granted).concatWith(requestFragment().request(missing));
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {
        private PublishSubject<a_2> results;
        private int expected;

        Observable<a_2> request(List<String> permissions) {
            results = PublishSubject.create();
            expected = permissions.size();
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            return results.take(expected);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || results == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                results.onNext(new a_2(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        }
    }
}
