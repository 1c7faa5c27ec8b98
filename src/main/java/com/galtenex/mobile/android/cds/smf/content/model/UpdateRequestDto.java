package com.galtenex.mobile.android.cds.smf.content.model;

public class UpdateRequestDto extends LocaleDto {
	private int appType;
	private int sysType;

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getSysType() {
		return sysType;
	}

	public void setSysType(int sysType) {
		this.sysType = sysType;
	}
}
