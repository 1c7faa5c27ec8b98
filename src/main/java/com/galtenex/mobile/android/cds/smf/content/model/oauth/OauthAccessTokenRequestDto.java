package com.galtenex.mobile.android.cds.smf.content.model.oauth;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class OauthAccessTokenRequestDto extends LocaleDto {
	private String userName;
	private String password;
	private String clientId;
	private String redirectUri;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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
