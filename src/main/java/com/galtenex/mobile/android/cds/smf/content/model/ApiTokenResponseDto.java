package com.galtenex.mobile.android.cds.smf.content.model;

public class ApiTokenResponseDto extends ResponseBasicDto {
	private String apiToken;

	public String getApiToken() {
		return apiToken;
	}

	public void setApiToken(String apiToken) {
		this.apiToken = apiToken;
	}
}
