package com.galtenex.vccard.utils;

import com.thoughtworks.xstream.XStream;

/**
 * Makes XStream instances that read the project's own beans.
 */
public class XStreamFactory {

	/**
	 * @param isSkipOverElement true to skip XML elements that have no field in the bean
	 */
	public static XStream init(boolean isSkipOverElement) {
		XStream xs = new XStream();
		xs.allowTypesByWildcard(new String[] { "com.galtenex.**" });
		if (isSkipOverElement) {
			xs.ignoreUnknownElements();
		}
		return xs;
	}
}
