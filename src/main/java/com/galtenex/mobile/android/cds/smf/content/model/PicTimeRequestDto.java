package com.galtenex.mobile.android.cds.smf.content.model;

public class PicTimeRequestDto extends LocaleDto {
	private String userName;
	private Long lastObtainTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getLastObtainTime() {
		return lastObtainTime;
	}

	public void setLastObtainTime(Long lastObtainTime) {
		this.lastObtainTime = lastObtainTime;
	}
}
