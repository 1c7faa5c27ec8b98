package com.galtenex.mobile.android.cds.smf.content.smf.user;

public class PointReqDto {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
