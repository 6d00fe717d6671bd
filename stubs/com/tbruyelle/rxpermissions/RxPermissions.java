// Stand-in for RxPermissions (com.tbruyelle.rxpermissions): emits whether the permissions are granted, as the Android permission check reports them (Robolectric's shadows decide); it shows no dialog.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) { this.activity = activity; }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override public Observable<Boolean> call() {
                for (String p : permissions) {
                    if (!isGranted(p)) return Observable.just(false);
                }
                return Observable.just(true);
            }
        });
    }
}
