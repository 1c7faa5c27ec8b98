package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * ToGiveResponseDto with the access name.
 */
public class ToGiveAwayResponseDto extends ToGiveResponseDto {
	private String accessName;

	public String getAccessName() {
		return accessName;
	}

	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}
}
