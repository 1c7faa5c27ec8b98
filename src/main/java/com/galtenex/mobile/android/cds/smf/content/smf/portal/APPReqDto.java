/*
 * Request bean with a company code, an app code, a version number and a locale. It does not extend
 * `RequestBacisDto`, so it declares its own `locale` and has no `__SID`.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

public class APPReqDto{

	private String companyCode ;
	private String appCode ;
	/**
	 * Boxed `Integer`, so it can be null when unset.
	 */
	private Integer versionNum ;
	private String locale;
	
	public String getCompanyCode() {
		return companyCode;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public Integer getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
}
