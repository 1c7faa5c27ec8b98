package com.alibaba.sdk.android.ams.common.util;

/** Stand-in for the Alibaba cloud push SDK's text helper (not served). */
public class StringUtil {

	/** Whether the text is null, empty or only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
