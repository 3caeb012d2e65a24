// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, RxJava 1): emits whether all
// requested permissions are granted, asking the user through a headless fragment when needed.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            // With a context that is not a FragmentActivity, this stub only reports the current
            // grant state and never asks the user; the RxPermissions library of this
            // getInstance(Context) form asks through its own transparent activity for any context.
            if (isGranted(mContext, permissions) || !(mContext instanceof FragmentActivity)) {
                return Observable.just(isGranted(mContext, permissions));
            }
            FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            PublishSubject<Boolean> result = PublishSubject.create();
            fragment.mResults.add(result);
            fragment.requestPermissions(permissions, fragment.mResults.size());
            return result;
        });
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the platform's answer; request code n belongs to the n-th pending request. */
    public static class RequestFragment extends Fragment {
        final List<PublishSubject<Boolean>> mResults = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 1 || requestCode > mResults.size()) {
                return;
            }
            PublishSubject<Boolean> result = mResults.get(requestCode - 1);
            result.onNext(isGranted(getActivity(), permissions));
            result.onCompleted();
        }
    }
}
