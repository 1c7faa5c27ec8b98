package com.galtenex.mobile.android.cds.smf.content.model;

public class KeyRequestDto {
	private String keyId;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
}
