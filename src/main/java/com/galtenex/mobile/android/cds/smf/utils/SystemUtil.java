/*
 * Gathers device and locale facts: the default and installed locales, the OS release, model and
 * brand read straight from Build, and a telephony device id. Each getter is a static one-shot read
 * with no shared state between calls.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import pixrotst.MALhHg84;

public class SystemUtil {
    public static final String SAMSUNG = null;
    public static final String SAMSUNG_G900F = null;
    public static final String SAMSUNG_N9100 = null;

    public static final String NUBIA = null;
    public static final String NUBIA_NX507J = null;

    public static final String XIAOMI = null;
    public static final String XIAOMI_REDMI_NOTE3 = null;

    public static final String HUAWEI = null;
    public static final String HUAWEI_MT2_L05 = null;
    public static final String HUAWEI_NXT_AL10 = null;
    public static final String HONOR = null;
    public static final String HONOR_PLK_AL10 = null;

    public static final String HTC = null;
    public static final String HTC_DESIRE826 = null;

    public static final String ONEPLUS = null;
    public static final String ONEPLUS_A0001 = null;

    // Fills in this class's constants at runtime
    static {
        MALhHg84.vTXs3PT_(SystemUtil.class, 181);
    }

    public static String getSystemLanguage() {
        // Reports only the language code of the JVM default locale, which follows the device
        // setting unless the app has replaced it with Locale.setDefault.
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getIMEI(Context ctx) {
        String imei = null;
        // The service name comes from MALhHg84.GmlUG03c; if the lookup yields no TelephonyManager
        // the method returns null instead of failing.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(MALhHg84.GmlUG03c(3154));
        if (tm != null) {
            // getDeviceId can itself return null, as on devices without telephony, so callers must
            // handle null either way.
            imei = tm.getDeviceId();
        }

        return imei;
    }
}
