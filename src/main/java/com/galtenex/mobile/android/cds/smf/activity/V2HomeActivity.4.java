package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import decoder.StringDecoder;

/**
 * 新UI首页
 */
public class V2HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public Context mContext;

    public PreferenceHelper preferenceHelper = null;

    public String username = StringDecoder.decode(1066);

    /*=========================================高德地图===================================*/

    public AMapLocationListener mAMapLocationListener;
    public LocationManagerProxy mLocationManagerProxy;

    /*=========================================高德地图===================================*/
    /**
     * 系统地图
     */
    public LocationManager locationManagerEN;
    public String provider;
    public LocationListener llistenerEN;
    public static String locations;
    public String addressStr;
    public static final String gpsLogPrefix;
    public static final String amapCoordSeparator;
    public static final String ignoredSubLocality;
    public static final String coordSeparator;
    public static final String systemDefaultSubLocality;
    public static final String amapLocationLogTag;
    public static final String systemIgnoredAdminArea;
    public static final String amapIgnoredAddress;
    public static final String amapGeocodeLogTag;
    public static final String gpsLogTag;
    public static final String geocodeLogTag;
    public static final String defaultAdminArea;
    public static final String defaultSubLocality;
    public static final String defaultLocality;
    public static final String systemDefaultAdminArea;
    public static final String ignoredAdminArea;
    public static final String ignoredLocality;
    public static final String systemIgnoredLocality;
    public static final String systemIgnoredSubLocality;
    public static final String systemDefaultLocality;
    public static String gpsStatic;
    public static final String addressReplaceFrom;
    public static final String addressReplaceTo;


    /**
     * 获取经纬度等参数
     */

    public void getGPS() {
        // getCountry returns the region code, so the choice between AMap and the system location
        // service follows the device region, not its language.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        if (language.contains(StringDecoder.decode(1206))) {
            // Only the AMapLocation callback acts; the plain Location callbacks are left empty.
            mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(Location location) {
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

                @Override
                public void onLocationChanged(AMapLocation location) {
                    Log.d(StringDecoder.decode(6688), StringDecoder.decode(6689) + location + StringDecoder.decode(6690));

                    if (location != null) {
                        getAddress(location);
                        // The listener unregisters after the first non-null fix, so a single fix
                        // is turned into an address.
                        mLocationManagerProxy.removeUpdates(this);
                    }
                }
            };
            // The listener must exist before this call, because updateLocation passes it to
            // requestLocationData.
            updateLocation();
        } else {
            llistenerEN = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        getAddress(location);
                        locationManagerEN.removeUpdates(this);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.i(StringDecoder.decode(6660), StringDecoder.decode(6661));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.i(StringDecoder.decode(6662), StringDecoder.decode(6663));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i(StringDecoder.decode(6664), StringDecoder.decode(6665));
                }
            };

            // llistenerEN must be assigned first, because getCityName passes it to
            // requestLocationUpdates.
            getCityName(this);
        }
    }

    /**
     * 更新地址信息
     */
    private void updateLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // GPS is switched off for the AMap proxy before reading or requesting a fix.
        mLocationManagerProxy.setGpsEnable(false);
        AMapLocation location = mLocationManagerProxy.getLastKnownLocation(StringDecoder.decode(1187));
        // A null cached fix is ignored by getAddress; updates are then requested every 60 s or 15
        // m.
        getAddress(location);


        if (location == null) {
            Log.d(StringDecoder.decode(1188), StringDecoder.decode(1189));
            mLocationManagerProxy.requestLocationData(StringDecoder.decode(1190), 60 * 1000, 15, mAMapLocationListener);
        }
    }

    private void getAddress(AMapLocation location) {
        if (location != null) {
            try {
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                // Longitude comes first, then latitude. For example, lng 121.47 and lat 31.23 give
                // "121.47", the separator, then "31.23".
                locations = geoLng + amapCoordSeparator + geoLat;
                addressStr = location.getAddress();
                // gpsStatic is static, so the last fix is shared by every instance and outlives
                // this activity.
                gpsStatic = locations;
                Log.d(amapLocationLogTag, JSON.toJSONString(location));

                // The system Geocoder is used only when AMap gave no address or gave the ignored
                // value.
                if (addressStr == null || amapIgnoredAddress.equals(addressStr)) {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    List<Address> list = geocoder.getFromLocation(geoLat, geoLng, 1);
                    StringBuilder sb = new StringBuilder();
                    if (list.size() > 0) {
                        Address address = list.get(0);
                        Log.d(amapGeocodeLogTag, JSON.toJSONString(address));
                        try {
                            // Each part falls back to its default when it is null or equals the
                            // ignored value. The parts are joined with no separator.
                            String adminName = defaultAdminArea;
                            String localityName = defaultLocality;
                            String subLocalityName = defaultSubLocality;
                            if (address.getAdminArea() != null && !ignoredAdminArea.equals(address.getAdminArea())) {
                                adminName = address.getAdminArea();
                            }

                            if (address.getLocality() != null && !ignoredLocality.equals(address.getLocality())) {
                                localityName = address.getLocality();
                            }

                            if (address.getSubLocality() != null && !ignoredSubLocality.equals(address.getSubLocality())) {
                                subLocalityName = address.getSubLocality();
                            }
                            sb.append(adminName + localityName + subLocalityName);
                            if (address.getSubThoroughfare() != null) {
                                sb.append(address.getSubThoroughfare());
                            }
                            addressStr = sb.toString();

                            // Updates stop only after an address has been built.
                            if (mLocationManagerProxy != null) {
                                mLocationManagerProxy.removeUpdates(mAMapLocationListener);
                            }
                        } catch (Exception e) {
                            // If building the address throws, addressStr goes back to the AMap
                            // value.
                            addressStr = location.getAddress();
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                // A Geocoder IOException lands here, and addressStr keeps the AMap value.
                e.printStackTrace();
            }
        }
    }

    public void initLocation() {

    }

    /**
     * 获取城市名
     */
    public String getCityName(Context ctx) {
        String cityName = null;
        try {
            locationManagerEN = (LocationManager) ctx.getSystemService(
                    StringDecoder.decode(1198));
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
            // enabledOnly is true, so null means no enabled provider fits the criteria, and
            // nothing is requested.
            provider = locationManagerEN.getBestProvider(criteria, true);
            if (provider == null) {
                return cityName;
            } else {
                Log.d(StringDecoder.decode(1199), StringDecoder.decode(1200) + provider);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!(mActivity.checkSelfPermission(
                            StringDecoder.decode(1201)) == PackageManager.PERMISSION_GRANTED)) {
                        Location location = locationManagerEN.getLastKnownLocation(provider);

                        if (location == null) {
                            Log.d(StringDecoder.decode(1202), StringDecoder.decode(1203));
                            // Updates are requested every 2 s or 0.1 m until a non-null fix
                            // arrives and removes them.
                            locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                        }
                        getAddress(location);
                    } else {
                        Location location = locationManagerEN.getLastKnownLocation(provider);
                        if (location == null) {
                            Log.d(StringDecoder.decode(1204), StringDecoder.decode(1205));
                            locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                        }
                        getAddress(location);
                    }
                } else {
                    Location location = locationManagerEN.getLastKnownLocation(provider);

                    if (location == null) {
                        Log.d(StringDecoder.decode(1204), StringDecoder.decode(1205));
                        locationManagerEN.requestLocationUpdates(provider, 2 * 1000, 0.1f, llistenerEN);
                    }
                    getAddress(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityName;
    }

    /**
     * Unlike the AMap overload, this one always reverse-geocodes, leaves out the sub-thoroughfare
     * and applies the text replacement.
     */
    private void getAddress(Location location) {

        if (location != null) {
            //地址编码
            try {
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                locations = geoLng + coordSeparator + geoLat;
                gpsStatic = locations;
                Log.d(gpsLogTag, gpsLogPrefix + locations);
                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(geoLat, geoLng, 1);
                StringBuilder sb = new StringBuilder();
                if (list.size() > 0) {
                    Address address = list.get(0);
                    Log.d(geocodeLogTag, JSON.toJSONString(address));
                    try {
                        String adminName = systemDefaultAdminArea;
                        String localityName = systemDefaultLocality;
                        String subLocalityName = systemDefaultSubLocality;
                        if (address.getAdminArea() != null && !systemIgnoredAdminArea.equals(address.getAdminArea())) {
                            adminName = address.getAdminArea();
                        }

                        if (address.getLocality() != null && !systemIgnoredLocality.equals(address.getLocality())) {
                            localityName = address.getLocality();
                        }

                        if (address.getSubLocality() != null && !systemIgnoredSubLocality.equals(address.getSubLocality())) {
                            subLocalityName = address.getSubLocality();
                        }
                        sb.append(adminName + localityName + subLocalityName);
                        addressStr = sb.toString();
                        // replace changes every occurrence, not just the first.
                        addressStr = addressStr.replace(addressReplaceFrom, addressReplaceTo);
                        if (locationManagerEN != null) {
                            // If building the address throws before this line, updates stay
                            // registered until a later fix succeeds or onDestroy runs.
                            locationManagerEN.removeUpdates(llistenerEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed here, because either request can still be pending when the
        // activity is destroyed.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mAMapLocationListener);
        }
        if (locationManagerEN != null) {
            locationManagerEN.removeUpdates(llistenerEN);
        }
        super.onDestroy();
    }

    /**
     * scanResult的第一级判断 VCARD;第二级判断
     */
    private void scanQRCode(String response, int auth, int qrresult, String arsdkExtendedInfo) {
        // 判断二维码是否是VCARD
        if (vcard(response)) {
            // VCard results open VCardActivity only when the saved flag is true. Otherwise the
            // toast depends on the saved login value.
            if (preferenceHelper.getSavedData(StringDecoder.decode(1171), false)) {
                Intent i = new Intent(mContext, VCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(1172), response);
                bundle.putInt(StringDecoder.decode(1173), 0);
                i.putExtras(bundle);
                startActivity(i);
            } else {
                String isUserLogin = preferenceHelper.getSavedData(StringDecoder.decode(1175), StringDecoder.decode(1176));
                if (StringDecoder.decode(1174).equals(isUserLogin)) {
                    AndroidUtil.showToastMessage(mContext, R.string.cloudpass_succ_exchange_no_open);
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.pleas_open_biz_kit);
                }
            }
        } else {
            scanAfter(response, auth, qrresult, arsdkExtendedInfo);

        }
    }

    /**
     * The location refresh runs before routing the scan result. A newly requested fix arrives
     * later through a listener, so the code below sees the last known or earlier location.
     */
    private void scanAfter(String response, int auth, int qrresult, String arsdkExtendedInfo) {
        String title = AndroidUtil.getLanguage(mContext);
        // This branch tests the language string, while getGPS tests the region code.
        if (title.contains(StringDecoder.decode(1166))) {
            updateLocation();
        } else {
            getCityName(mContext);
        }
        // The checks run in order, so a response containing the first marker never reaches the
        // second check or queryTask.
        if (response.contains(StringDecoder.decode(1167))) {
            if (!StringDecoder.decode(1168).equals(username)) {
                Intent intent = new Intent(this, V2EasyLoginActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(1169), response);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                AndroidUtil.showToastMessage(mContext, R.string.open_biz_kit);
            }
        } else if (response.contains(StringDecoder.decode(1170))) {
            AndroidUtil.showToastMessage(mContext, R.string.unknown_qr);
        } else {
            // Everything not matched above goes to queryTask with the scan values unchanged.
            queryTask(response, auth, qrresult, arsdkExtendedInfo);
        }
    }

}
