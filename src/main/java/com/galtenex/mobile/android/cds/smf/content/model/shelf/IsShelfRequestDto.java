package com.galtenex.mobile.android.cds.smf.content.model.shelf;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class IsShelfRequestDto extends LocaleDto {
	private String userName;
	private String uaid;
	private String udid;
	private String gps;
	private String type;
	private int platformType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
}
