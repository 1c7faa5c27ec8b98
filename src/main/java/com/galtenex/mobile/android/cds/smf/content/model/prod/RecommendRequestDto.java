package com.galtenex.mobile.android.cds.smf.content.model.prod;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class RecommendRequestDto extends LocaleDto {
	private String userName;
	private String title;
	private int startPage;
	private int perpageNumber;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getPerpageNumber() {
		return perpageNumber;
	}

	public void setPerpageNumber(int perpageNumber) {
		this.perpageNumber = perpageNumber;
	}
}
