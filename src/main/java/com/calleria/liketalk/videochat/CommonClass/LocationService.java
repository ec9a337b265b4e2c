/*
 * Reads a one-off device position through LocationManager when constructed with a Context. The
 * network provider is tried first. GPS is consulted only when the network gives no last-known fix.
 * The object also registers itself for updates from the provider it queried. Its listener methods
 * store nothing, so latitude and longitude change only when getLocation runs again, and callers
 * call stopListening to unregister. Although it extends Service, it is built with new and onBind
 * returns null.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {
    /**
     * Cast to Activity when a permission request is needed, so a non-Activity context then throws
     * inside getLocation and is swallowed by its catch.
     */
    private final Context context;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Set true when either provider is enabled, even if no fix is found, and never reset to false
     * by a later call.
     */
    boolean locationAvailable = false;
    Location lastLocation;
    double latitude;
    double longitude;
    /**
     * requestLocationUpdates takes metres and milliseconds, so updates are asked for at most every
     * 10 m and once per minute (1000 * 60 = 60000 ms).
     */
    private static final long MIN_DISTANCE = 10;
    private static final long MIN_TIME = 1000 * 60;
    protected LocationManager locationManager;


    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    /**
     * Falls back to the last cached value, or 0.0 if no fix was ever found.
     */
    public double getLatitude() {
        if (lastLocation != null)
            latitude = lastLocation.getLatitude();
        return latitude;
    }

    /**
     * Querying starts at construction, so the getters have data as soon as a fix exists.
     */
    public LocationService(Context context) {
        this.context = context;
        getLocation();
    }

    public double getLongitude() {
        if (lastLocation != null)
            longitude = lastLocation.getLongitude();
        return longitude;
    }

    public Location getLocation() {
        try {

            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers disabled, the previous lastLocation, possibly null, is returned
            // unchanged.
            if (gpsEnabled || networkEnabled) {

                this.locationAvailable = true;

                if (networkEnabled) {
                    // Permission check
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        // The request is asynchronous, so the calls below run before the user
                        // answers; without a grant they throw and the catch ends the method.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                    }

                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME,
                            MIN_DISTANCE, this);

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is queried only when the network provider gave no last-known fix.
                    if (lastLocation == null) {
                        // Permission check
                        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions((Activity) context, new String[]{
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                        }

                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME,
                                MIN_DISTANCE, this);

                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // May be null when no provider has a last-known fix.
        return lastLocation;
    }

    public void stopListening() {
        if (locationManager != null) {
            // One listener serves both providers, so a single removeUpdates call unregisters both.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
