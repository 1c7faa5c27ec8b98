package com.galtenex.mobile.android.cds.smf.content.model;

public class FeedbackInfoRequestDto extends LocaleDto {
	private String email;
	private String message;
	private String gps;
	private String gps_address;
	private String phoneType;
	private String platformType;
	private String seriaNumber;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getGps_address() {
		return gps_address;
	}

	public void setGps_address(String gps_address) {
		this.gps_address = gps_address;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getSeriaNumber() {
		return seriaNumber;
	}

	public void setSeriaNumber(String seriaNumber) {
		this.seriaNumber = seriaNumber;
	}
}
