/*
 * Turns runtime permission requests into RxJava streams. requestEach answers already-granted
 * permissions at once with Observable.just. For the rest it registers a PublishSubject per name in
 * a headless platform fragment and sends one system request, and the fragment's callback later
 * emits and completes each subject. request gathers all per-permission answers with buffer and
 * reduces them to one boolean, which is true only when every answer is granted.
 */
package com.calvivik.m.commons.buscomponent.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless fragment and hands the answers on as
 * observables: request gives whether all were granted, requestEach one result a permission.
 */
public class PermissionRequester {

    /**
     * Also the fragment tag, so getFragment finds an existing fragment instead of adding a second
     * one.
     */
    private static final String TAG = "PermissionRequester";

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // buffer waits for exactly as many results as names were passed. For CAMERA granted and
        // RECORD_AUDIO denied it gets two results and maps them to false.
        return requestEach(permissions).buffer(permissions.length).map(results -> {
            for (PermissionResult result : results) {
                if (!result.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    public Observable<PermissionResult> requestEach(String... permissions) {
        List<Observable<PermissionResult>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        // Looked up lazily, so a call where everything is already granted adds no fragment.
        RequestFragment fragment = null;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            // A PublishSubject does not replay, so the caller must subscribe before the system
            // answers. The answer arrives later through the fragment callback.
            PublishSubject<PermissionResult> subject = PublishSubject.create();
            fragment.subjects.put(permission, subject);
            answers.add(subject);
            toAsk.add(permission);
        }
        if (!toAsk.isEmpty()) {
            // All missing names go out in one request; the request code is not checked when the
            // answer comes back.
            fragment.requestPermissions(toAsk.toArray(new String[0]), 42);
        }
        return Observable.merge(answers);
    }

    private RequestFragment getFragment() {
        // The platform's manager: callers ask from a support fragment's onCreateView, while the
        // support manager is still executing its transactions.
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // Committed synchronously so the fragment is attached before requestPermissions is
            // called on it. State loss is allowed so this also works after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Receives the system's answers and hands each on to its waiting subject. */
    public static class RequestFragment extends Fragment {
        /**
         * Keyed by permission name; filled by requestEach and emptied by the callback.
         */
        final Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                // Removing the entry means each subject is answered at most once; names with no
                // waiting subject are skipped.
                PublishSubject<PermissionResult> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // A denial where the system would still show a rationale gives neverAskAgain
                // false, and a denial with no rationale to show gives true. A grant always gives
                // false.
                boolean neverAskAgain = !granted
                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                subject.onNext(new PermissionResult(permissions[i], granted, neverAskAgain));
                // Completing lets merge, and so the buffer in request, finish.
                subject.onComplete();
            }
        }
    }
}
