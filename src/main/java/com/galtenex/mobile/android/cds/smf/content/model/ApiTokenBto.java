package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * The API token kept in the local database.
 */
public class ApiTokenBto {
	private Integer id;
	private String apiToken;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getApiToken() {
		return apiToken;
	}

	public void setApiToken(String apiToken) {
		this.apiToken = apiToken;
	}
}
