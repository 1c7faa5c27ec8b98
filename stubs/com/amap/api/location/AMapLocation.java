package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap (Gaode) location SDK's fix: an Android Location with the street address
 * that AMap's service would add. Fixes here come from Android's LocationManager, which gives no
 * address, so getAddress() stays null unless one is set.
 */
public class AMapLocation extends Location {

	private String address;

	public AMapLocation(Location location) {
		super(location);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
