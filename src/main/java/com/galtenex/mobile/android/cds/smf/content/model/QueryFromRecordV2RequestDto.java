package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * QueryFromRecordRequestDto with a locale.
 */
public class QueryFromRecordV2RequestDto extends QueryFromRecordRequestDto {
	private String locale;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
