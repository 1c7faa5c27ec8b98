package com.galtenex.mobile.android.cds.smf.content.model.shelf;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class IsShelfResponseDto extends ResponseBasicDto {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
