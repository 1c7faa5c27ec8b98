package com.galtenex.mobile.android.cds.smf.content.smf.product;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class RecommendReqDto extends RequestBacisDto {
	private String companyCode;
	private String userId;
	private int startRow;
	private int size;

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
