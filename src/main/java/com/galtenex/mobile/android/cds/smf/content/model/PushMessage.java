package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * Content of a push message (JSON).
 */
public class PushMessage {
	private String sendId;
	private int type;
	private String url;

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
