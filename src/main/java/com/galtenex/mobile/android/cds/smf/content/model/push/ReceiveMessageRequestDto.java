package com.galtenex.mobile.android.cds.smf.content.model.push;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class ReceiveMessageRequestDto extends LocaleDto {
	private String userName;
	private Integer msgId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getMsgId() {
		return msgId;
	}

	public void setMsgId(Integer msgId) {
		this.msgId = msgId;
	}
}
