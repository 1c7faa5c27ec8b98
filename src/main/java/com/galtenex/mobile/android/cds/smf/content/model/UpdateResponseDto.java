package com.galtenex.mobile.android.cds.smf.content.model;

public class UpdateResponseDto extends ResponseBasicDto {
	private String versionNum;
	private String title;
	private String titleEN;
	private String msg;
	private String msgEN;
	private String url;
	private int mustUpdate;

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgEN() {
		return msgEN;
	}

	public void setMsgEN(String msgEN) {
		this.msgEN = msgEN;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
}
