/*
 * Static facade over SecureQRLibrary. The static block loads the library when the class is first
 * initialized, so any call here triggers the load before it runs. Each one-letter method passes
 * its arguments unchanged to the method of the same name, and the named wrappers (init,
 * getServerUrl, getSdkVersion, updateSessionInfo) just call those forwards.
 */
package com.galtenex.arcode2sdk.secureqr;

import decoder.StringDecoder;

public class SecureQR {

    static {
        // Runs once, during class initialization; if it throws, initialization fails and later
        // uses of SecureQR fail too.
        SecureQRLibrary.loadLibrary(StringDecoder.decode(7494));
    }

    // The engine's entry points. The engine itself is a device-side native library; in this build
    // SecureQRLibrary (stubs/) stands in for it.
    public static String s(long m) { return SecureQRLibrary.s(m); }

    public static String v() { return SecureQRLibrary.v(); }

    public static String n() { return SecureQRLibrary.n(); }

    public static void i() { SecureQRLibrary.i(); }

    public static String p(long m, boolean flag) { return SecureQRLibrary.p(m, flag); }

    public static String rt() { return SecureQRLibrary.rt(); }

    public static String r(long m1, long m2, boolean flag1, boolean flag2) { return SecureQRLibrary.r(m1, m2, flag1, flag2); }

    public static void t(byte[] t1, double[] t2, String t3, String t4, String t5, boolean flag1, boolean flag2) { SecureQRLibrary.t(t1, t2, t3, t4, t5, flag1, flag2); }

    public static void init() {
        i();
    }

    public static String getServerUrl() {
        return n();
    }

    public static String getSdkVersion() {
        return v();
    }

    /**
     * Passes all seven arguments to t in the same order; this wrapper makes no copies of the
     * arrays.
     */
    public static void updateSessionInfo(byte[] sessionId, double[] sessionKey, String url, String template, String templateVersion, boolean valid, boolean verified) {
        t(sessionId, sessionKey, url, template, templateVersion, valid, verified);
    }
}
