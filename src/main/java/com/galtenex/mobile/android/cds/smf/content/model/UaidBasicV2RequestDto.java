package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * UaidBasicRequestDto with a locale.
 */
public class UaidBasicV2RequestDto extends UaidBasicRequestDto {
	private String locale;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
