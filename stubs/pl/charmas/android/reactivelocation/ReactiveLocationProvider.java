// Stand-in for Android-ReactiveLocation's ReactiveLocationProvider: locations from the Android LocationManager (Robolectric's shadow supplies them), addresses from android.location.Geocoder, settings from the enabled providers.
package pl.charmas.android.reactivelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    private LocationManager manager() { return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    private static String providerFor(LocationManager lm, int priority) {
        List<String> enabled = lm.getProviders(true);
        // Maps the request's priority onto one platform provider, whereas the library asks Google
        // Play Services' fused provider, which chooses its sources itself.
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY && enabled.contains(LocationManager.GPS_PROVIDER)) return LocationManager.GPS_PROVIDER;
        if (priority == LocationRequest.PRIORITY_NO_POWER) return LocationManager.PASSIVE_PROVIDER;
        if (enabled.contains(LocationManager.NETWORK_PROVIDER)) return LocationManager.NETWORK_PROVIDER;
        if (enabled.contains(LocationManager.GPS_PROVIDER)) return LocationManager.GPS_PROVIDER;
        return enabled.isEmpty() ? null : enabled.get(0);
    }

    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        Observable<Location> updates = Observable.create(new Observable.OnSubscribe<Location>() {
            @Override public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager lm = manager();
                String provider = providerFor(lm, request.getPriority());
                if (provider == null) {
                    subscriber.onError(new IllegalStateException("No location provider is enabled"));
                    return;
                }
                final LocationListener listener = new LocationListener() {
                    @Override public void onLocationChanged(Location location) { subscriber.onNext(location); }
                    @Override public void onStatusChanged(String p, int status, Bundle extras) {}
                    @Override public void onProviderEnabled(String p) {}
                    @Override public void onProviderDisabled(String p) {}
                };
                try {
                    // Only the fastest interval goes in as the minimum time, with no distance
                    // filter; the request's interval, smallest displacement and expiry are ignored
                    // here, unlike the fused provider.
                    lm.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() { lm.removeUpdates(listener); }
                }));
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
        return request.getNumUpdates() == Integer.MAX_VALUE ? updates : updates.take(request.getNumUpdates());
    }

    public Observable<List<Address>> getReverseGeocodeObservable(final double latitude, final double longitude, final int maxResults) {
        return getReverseGeocodeObservable(Locale.getDefault(), latitude, longitude, maxResults);
    }

    public Observable<List<Address>> getReverseGeocodeObservable(final Locale locale, final double latitude, final double longitude, final int maxResults) {
        return Observable.fromCallable(new Callable<List<Address>>() {
            @Override public List<Address> call() throws Exception {
                return new Geocoder(context, locale).getFromLocation(latitude, longitude, maxResults);
            }
        });
    }

    public Observable<LocationSettingsResult> checkLocationSettings(final LocationSettingsRequest request) {
        return Observable.fromCallable(new Callable<LocationSettingsResult>() {
            @Override public LocationSettingsResult call() {
                // Succeeds whenever any provider is on and ignores what the settings request asks
                // for; the library instead has Play Services' SettingsApi check those requests.
                if (!manager().getProviders(true).isEmpty()) return new LocationSettingsResult(Status.RESULT_SUCCESS);
                PendingIntent settings = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return new LocationSettingsResult(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location is off", settings));
            }
        });
    }
}
