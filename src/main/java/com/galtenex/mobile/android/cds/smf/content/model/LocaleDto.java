package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Base of the requests that carry a locale (国际化语言标识).
 */
public class LocaleDto {
	private String locale;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
