package com.galtenex.mobile.android.cds.smf.content.model.push;

import com.galtenex.mobile.android.cds.smf.content.model.MyUaidRequestDto;

/**
 * MyUaidRequestDto whose start number is sent as set (the parent derives it from startPage).
 */
public class GetPushInfoListRequestDto extends MyUaidRequestDto {
	private Integer startNumber;

	public Integer getStartNumber() {
		return startNumber;
	}

	public void setStartNumber(Integer startNumber) {
		this.startNumber = startNumber;
	}
}
