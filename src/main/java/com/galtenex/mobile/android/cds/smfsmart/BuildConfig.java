package com.galtenex.mobile.android.cds.smfsmart;

import decoder.StringDecoder;

public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String APPLICATION_ID = null;
	public final static String BUILD_TYPE = null;
	public final static String FLAVOR = null;
	public final static int VERSION_CODE = 0;
	public final static String VERSION_NAME = null;

	// field values are filled in when the class is loaded
	static {
		StringDecoder.initFields(BuildConfig.class, 159);
	}
}
