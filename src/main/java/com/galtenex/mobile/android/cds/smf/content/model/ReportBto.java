package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.Date;

/**
 * A report on a product (举报信息).
 */
public class ReportBto {
	private String userName;
	private String uaid;
	private String email;
	private String content;
	private String phoneType;
	private int platformType;
	private Date createTime;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
