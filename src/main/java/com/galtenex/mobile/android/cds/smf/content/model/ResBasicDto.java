package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Envelope of the newer API answers: a result code and its message.
 */
public class ResBasicDto {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
