/*
 * Tracks device location for the game through static calls on at most one LocationService
 * listener. startUpdatingLocation checks the coarse location permission, creates the service on
 * first use (it picks a provider and seeds the last known fix), then registers for updates on the
 * UI thread. stopUpdatingLocation unregisters and drops the service. The getters read the cached
 * fix and return 0 when there is none. mPendingUpdate is raised on creation and on each new fix;
 * callers poll it with isPendingUpdate and lower it with setPendingUpdate(false).
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {
    private static final String TAG = LocationHelper.class.getName();
    /**
     * Request code handed to the permission check for location.
     */
    public static final int LOCATIONCODE = 1;

    /**
     * Package-visible so LocationService can fetch the system service and reach the UI thread;
     * init must set it first.
     */
    static Context sContext = null;
    /**
     * Null while stopped, so a later start builds a new service that picks the provider again and
     * reloads the last known fix.
     */
    private static LocationService mService = null;

    public static void init(Context context){
        sContext = context;
        Log.e("LocationHelper", "init success");
    }

    public static void startUpdatingLocation(){

        Log.e("location", "location");

        // A nonzero check result returns without creating or registering anything.
        if (DeviceInfoHelper.checkPermission(sContext, Manifest.permission.ACCESS_COARSE_LOCATION, LOCATIONCODE) != 0) {
            return;
        }
        if (mService == null) {
            try {
                mService = new LocationService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mService != null) {
            mService.requestUpdate();
        }
    }

    public static void stopUpdatingLocation(){
        if (mService != null) {
            mService.removeRequestUpdate();
        }
        mService = null;
    }

    public static double getLatitude(){
        // 0 is returned when there is no fix, which looks the same as a real 0 latitude.
        return (mService != null && mService.mLocation != null) ? mService.mLocation.getLatitude() : 0f;
    }

    public static double getLongitude() {
        return (mService != null && mService.mLocation != null) ? mService.mLocation.getLongitude() : 0f;
    }

    public static boolean isPendingUpdate() {
        Log.d(TAG,"get into the is pendingupdate");
        if (mService != null) {
            Log.d(TAG,"mService is not null");
            // True from creation and after each fix until the caller clears it; false whenever no
            // service exists.
            return mService.mPendingUpdate;
        }
        Log.d(TAG,"mService is null");
        return false;
    }

    public static void setPendingUpdate(boolean pending) {
        if (mService != null) {
            mService.mPendingUpdate = pending;
        }
    }

    /**
     * Arguments are latitude and longitude of point A, then of point B, in degrees; the distance
     * is in metres.
     */
    public static double calcGPSDistance(double laa,double loa,double lab,double lob){
        final Location A = new Location("point A");
        A.setLatitude(laa);
        A.setLongitude(loa);
        final Location B = new Location("point B");
        B.setLatitude(lab);
        B.setLongitude(lob);
        return A.distanceTo(B);
    }

    static class LocationService implements LocationListener{
        static final String TAG = LocationService.class.getName();
        /**
         * Null until a last known fix or the first update arrives.
         */
        private Location mLocation = null;
        private boolean mPendingUpdate = false;
        /**
         * Stays null when neither provider is enabled, and requestUpdate then registers nothing.
         */
        String mProvider = null;

        LocationService() {
            LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);

            if (locationManager == null) {
                Log.d(TAG, "Error, no available location manager.");
                // Raised even without a manager, so a caller's first poll goes ahead and reads 0
                // coordinates.
                mPendingUpdate = true;
                return;
            }
            // the network provider, when enabled, takes precedence over gps
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mProvider = LocationManager.GPS_PROVIDER;
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mProvider = LocationManager.NETWORK_PROVIDER;
            }
            if (mProvider != null) {
                // May be null when the provider has no cached fix.
                mLocation = locationManager.getLastKnownLocation(mProvider);
            } else {
                Log.d(TAG, "Error, no available location provider.");
            }
            // Raised so the first poll picks up the seeded last known fix.
            mPendingUpdate = true;

        }

        public void requestUpdate() {

            Log.d(TAG, "android enter requestUpdate success.");
            ((Activity)sContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null || mProvider == null) {
                        Log.d(TAG, "Error, no available location manager.");
                        return;
                    }
                    // Updates come at most every 60000 ms and only after 100 m of movement;
                    // registering on the UI thread delivers callbacks on the main looper.
                    locationManager.requestLocationUpdates(mProvider, 60000, (float) 100.0, LocationService.this);
                }

            });

        }

        public void removeRequestUpdate() {
            ((Activity)sContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        Log.d(TAG, "Error, no available location manager.");
                        return;
                    }
                    // Removes the same listener instance that requestUpdate registered.
                    locationManager.removeUpdates(LocationService.this);
                }

            });
        }

        @Override
        public void onLocationChanged(Location location) {
            // Only the latest fix is kept; earlier ones are overwritten.
            mLocation = location;
            mPendingUpdate = true;
        }

        /**
         * Provider status changes are ignored; the provider is chosen only once, in the
         * constructor.
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    }

}
