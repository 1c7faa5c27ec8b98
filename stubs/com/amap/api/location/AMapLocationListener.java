package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap (Gaode) location SDK's listener: Android's LocationListener plus the
 * callback that receives AMap's own fix.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
