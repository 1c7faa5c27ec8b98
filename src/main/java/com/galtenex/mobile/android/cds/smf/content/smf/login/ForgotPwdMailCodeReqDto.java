package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class ForgotPwdMailCodeReqDto extends RequestBacisDto {
	private String loginName;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
