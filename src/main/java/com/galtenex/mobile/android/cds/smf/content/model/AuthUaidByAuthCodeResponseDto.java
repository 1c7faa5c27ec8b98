/*
 * Carries the reply to checking an authorization code for a UAID. It has the same three fields as
 * the grant reply but is a separate type, so the two cannot be swapped.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 授权码验证响应
 */
public class AuthUaidByAuthCodeResponseDto extends ResponseBasicDto {
	private String uaidScanMsg1;
	private String uaidScanMsg2;

	/**判断用户是否需要注册**/
	private Integer isRegister;
	public String getUaidScanMsg1() {
		return uaidScanMsg1;
	}
	public void setUaidScanMsg1(String uaidScanMsg1) {
		this.uaidScanMsg1 = uaidScanMsg1;
	}
	public String getUaidScanMsg2() {
		return uaidScanMsg2;
	}
	public void setUaidScanMsg2(String uaidScanMsg2) {
		this.uaidScanMsg2 = uaidScanMsg2;
	}
	/**
	 * Null when the flag was never set; unboxing it straight into an int would throw
	 * NullPointerException.
	 */
	public Integer getIsRegister() {
		return isRegister;
	}
	public void setIsRegister(Integer isRegister) {
		this.isRegister = isRegister;
	}
	
}
