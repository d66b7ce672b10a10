/*
 * Keeps the device location in a static field shared by every instance. initLocation fills it from
 * last-known fixes, and single updates delivered to onLocationChanged then replace it. The static
 * getters let other screens read the position without holding a service, with both coordinates 0
 * until a fix arrives.
 */
package com.veldetro.project.gxapp.view.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * 定位：启动时读取设备位置，留给地图页按远近排序（未知时为 0, 0）
 */
public class MapService implements LocationListener {
    private static Location location;
    private Context context;

    public MapService(Context context) {
        // Stores the application context, so the service keeps no reference to a passed-in
        // activity.
        this.context = context.getApplicationContext();
    }

    /** 取各定位源最新的已知位置，并各请求一次新位置；没有定位权限时不做 */
    public void initLocation() {
        // Either fine or coarse permission is enough to continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp across all providers and across earlier calls.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // The passive provider is only read, never asked. A null looper delivers the
                // callback on the calling thread, so that thread needs a Looper, such as the main
                // thread.
                manager.requestSingleUpdate(provider, this, null);
            }
        }
    }

    public static double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each delivered fix replaces the stored one without comparing times.
        MapService.location = location;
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
}
