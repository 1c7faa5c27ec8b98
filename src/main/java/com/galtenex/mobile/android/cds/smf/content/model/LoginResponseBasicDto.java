package com.galtenex.mobile.android.cds.smf.content.model;

public class LoginResponseBasicDto extends ResponseBasicDto {
	private String key;
	private int userId;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
