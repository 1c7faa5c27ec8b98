package com.galtenex.arcode2sdk.secureqr;

import decoder.StringDecoder;

public class SecureQR {

    static {
        // Runs once at class initialization to bind the native methods below; if loading fails the
        // class can't be used.
        System.loadLibrary(StringDecoder.decode(7494));
    }

    public static native String s(long m);

    public static native String v();

    public static native String n();

    public static native void i();

    public static native String p(long m, boolean flag);

    public static native String rt();

    public static native String r(long m1, long m2, boolean flag1, boolean flag2);

    public static native void t(byte[] t1, double[] t2, String t3, String t4, String t5, boolean flag1, boolean flag2);
}
