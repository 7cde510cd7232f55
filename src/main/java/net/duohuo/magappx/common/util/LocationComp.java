/*
 * Reports the device's location to one callback, first once with the newest cached fix and then
 * again for each live fix. All enabled providers are read for the cached fix and are then each
 * asked for updates, which arrive on the main thread. A missing location permission ends the work
 * and gives the callback null, so callers must handle null.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import net.duohuo.core.ioc.Ioc;

/**
 * The device's location from Android's LocationManager: the last known fix at once (or null when there is
 * none or location is not allowed), then each new fix.
 */
public class LocationComp {

    public interface LocationCallback {
        void onLocation(Location location);
    }

    public void registLocation(final LocationCallback callback) {
        LocationManager manager = (LocationManager) Ioc.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            // Keeps the fix with the latest time over all enabled providers. For example, a gps
            // fix at time 1000 and a network fix at 2000 give the network fix. The result stays
            // null when no provider has one.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            // Called before any updates are asked for, so the caller gets an answer at once, even
            // if it is null.
            callback.onLocation(last);
            for (String provider : manager.getProviders(true)) {
                // A fix is delivered at most every 60 s and only after a move of 100 m. Each
                // enabled provider gets its own listener.
                manager.requestLocationUpdates(provider, 60_000, 100, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // The callback may already have had the cached fix when this throws, so it can be
            // called twice.
            callback.onLocation(null);
        }
    }
}
