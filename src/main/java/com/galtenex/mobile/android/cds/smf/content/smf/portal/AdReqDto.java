package com.galtenex.mobile.android.cds.smf.content.smf.portal;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class AdReqDto extends RequestBacisDto {
	private String companyCode;
	private String userId;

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
}
