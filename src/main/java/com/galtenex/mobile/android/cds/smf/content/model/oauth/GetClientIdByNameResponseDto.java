package com.galtenex.mobile.android.cds.smf.content.model.oauth;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class GetClientIdByNameResponseDto extends ResponseBasicDto {
	private String clientId;
	private String redirectUri;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}
}
