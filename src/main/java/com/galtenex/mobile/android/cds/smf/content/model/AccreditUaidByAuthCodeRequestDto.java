package com.galtenex.mobile.android.cds.smf.content.model;

public class AccreditUaidByAuthCodeRequestDto extends LocaleDto {
	private String userName;
	private String uaid;
	private String queryUuid;
	private String licenseKey;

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

	public String getQueryUuid() {
		return queryUuid;
	}

	public void setQueryUuid(String queryUuid) {
		this.queryUuid = queryUuid;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
}
