package com.galtenex.mobile.android.cds.smf.content.smf.blackwhite;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class GetListReqDto extends RequestBacisDto {
	private String companyCode;
	private int type;

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
