package com.galtenex.mobile.android.cds.smf.content.model;

public class ToGiveResponseDto extends ResponseBasicDto {
	private String accessCode;

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
}
