package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Answer of the encrypted API: value holds the encrypted payload.
 */
public class EncodeResponseDto extends ResponseBasicDto {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
