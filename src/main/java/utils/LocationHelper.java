/*
 * Reads and streams device locations from the GPS and network providers through the platform
 * LocationManager, handing results to success listeners. getLastLocation picks the newest cached
 * fix and posts it to the main thread. startLocationUpdate and stopLocationUpdate register and
 * remove one shared listener that forwards every fix to the listener given at construction. Both
 * paths ask for fine location permission through the activity, at most once per helper.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;
    private final LocationListener locationListener;

    public LocationHelper(Context context, OnSuccessListener<Location> updateListener) {
        // The application context keeps the manager from holding on to the activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationListener = location -> updateListener.onSuccess(location);
    }

    public void getLastLocation(Activity activity, OnSuccessListener<Location> listener) {
        Location newest = null;
        if (hasPermission(activity)) {
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp across both providers. With no
                // permission or no cached fix, the listener still runs, with null.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        final Location lastLocation = newest;
        // Posted rather than called directly, so the listener always runs later on the main
        // thread, even when this method is called there.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(lastLocation));
    }

    public void startLocationUpdate(Activity activity) {
        if (hasPermission(activity)) {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Updates every five seconds with no minimum distance, only for providers
                    // enabled at this moment. Both providers feed the same listener.
                    locationManager.requestLocationUpdates(provider, 5000L, 0f, locationListener, Looper.getMainLooper());
                }
            }
        }
    }

    public void stopLocationUpdate() {
        // One call removes both providers' registrations, since they share a single listener.
        locationManager.removeUpdates(locationListener);
    }

    private boolean permissionRequested;

    private boolean hasPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // asked once: a refusal is not asked again at every resume
        if (!permissionRequested) {
            permissionRequested = true;
            // Request code 1. The grant result is not handled in this class, so updates start only
            // on a later call made after permission is given.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        return false;
    }
}
