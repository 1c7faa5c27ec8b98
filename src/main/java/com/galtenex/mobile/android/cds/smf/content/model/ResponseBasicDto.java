package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Base of the response DTOs: error code (0 is success) and its message.
 * errCode is an Integer and reads null when the answer has none.
 */
public class ResponseBasicDto {
	private Integer errCode;
	private String errMsg;

	public Integer getErrCode() {
		return errCode;
	}

	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
