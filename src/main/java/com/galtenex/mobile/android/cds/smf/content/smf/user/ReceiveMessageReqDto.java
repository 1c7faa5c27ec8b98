/*
 * Request carrying a message token and a send ID, together with the `locale` and `__SID` it
 * inherits from `RequestBacisDto`.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.user;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;

public class ReceiveMessageReqDto extends RequestBacisDto {
	private String token ;//消息令牌
	private String sendId ;//消息发送ID


	
	public String getSendId() {
		return sendId;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

}
