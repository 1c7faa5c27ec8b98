/*
 * Base request type: `QueryUaidRequestDto` and `ReceiveMessageReqDto` extend it and so inherit
 * `locale` and `__SID`.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class RequestBacisDto {
	private String locale;
	/**
	 * The accessors keep the double underscore: `get__SID` and `set__SID`.
	 */
	private String __SID;
	
	public String get__SID() {
		return __SID;
	}
	public void set__SID(String __SID) {
		this.__SID = __SID;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
}
