package com.galtenex.mobile.android.cds.smf.content.model.oauth;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class OauthAccessTokenResponseDto extends ResponseBasicDto {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
