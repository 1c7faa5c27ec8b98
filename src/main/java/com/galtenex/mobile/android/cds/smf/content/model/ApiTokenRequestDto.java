package com.galtenex.mobile.android.cds.smf.content.model;

public class ApiTokenRequestDto extends LocaleDto {
	private String appId;
	private String appkey;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
}
