package com.galtenex.mobile.android.cds.smf.content.model.friend;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class AddOrDelFriendRequestDto extends LocaleDto {
	private String userName;
	private int targetId;
	private int type;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
