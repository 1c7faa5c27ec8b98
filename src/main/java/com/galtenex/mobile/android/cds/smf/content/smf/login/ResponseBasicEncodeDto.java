package com.galtenex.mobile.android.cds.smf.content.smf.login;

import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;

/**
 * ResBasicDto with data, the (encrypted) payload of the answer.
 */
public class ResponseBasicEncodeDto extends ResBasicDto {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
