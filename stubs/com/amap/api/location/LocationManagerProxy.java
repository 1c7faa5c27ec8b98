package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap (Gaode) location SDK's entry point. It hands on to Android's
 * LocationManager: a provider name Android does not know (AMap's own network provider) is
 * served by Android's network provider, or by GPS while GPS is enabled here, and each Android
 * fix reaches the AMap listener as an AMapLocation.
 */
public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	private String provider(String name) {
		if (manager.getAllProviders().contains(name) && (gpsEnable || !LocationManager.GPS_PROVIDER.equals(name))) {
			return name;
		}
		return gpsEnable && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
	}

	/** The last fix of the provider, or null when there is none (or no location permission). */
	public AMapLocation getLastKnownLocation(String name) {
		try {
			Location location = manager.getLastKnownLocation(provider(name));
			return location == null ? null : new AMapLocation(location);
		} catch (SecurityException e) {
			return null;
		}
	}

	/** Asks for fixes every minTime ms or minDistance m; without location permission none come. */
	public void requestLocationData(String name, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener bridge = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		try {
			manager.requestLocationUpdates(provider(name), minTime, minDistance, bridge, Looper.getMainLooper());
			listeners.put(listener, bridge);
		} catch (SecurityException e) {
			// no permission: AMap reports no fix either
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = listeners.remove(listener);
		if (bridge != null) {
			manager.removeUpdates(bridge);
		}
	}
}
