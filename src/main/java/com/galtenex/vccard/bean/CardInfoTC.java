/*
 * Extends CardInfo with traurl, tempsessionid, traotp and trainfo. Each of these defaults to an
 * empty string, unlike the inherited fields, which start as null. Callers can therefore read them
 * without a null check unless a setter has stored null.
 */
package com.galtenex.vccard.bean;

/**
 * TC 卡片实体
 */
public class CardInfoTC extends CardInfo {
	private String traurl = "";

	private String tempsessionid = "";

	private String traotp = "";

	private String trainfo = "";

	public String getTraurl() {
		return traurl;
	}

	public void setTraurl(String traurl) {
		this.traurl = traurl;
	}

	public String getTempsessionid() {
		return tempsessionid;
	}

	public void setTempsessionid(String tempsessionid) {
		this.tempsessionid = tempsessionid;
	}

	public String getTraotp() {
		return traotp;
	}

	public void setTraotp(String traotp) {
		this.traotp = traotp;
	}

	public String getTrainfo() {
		return trainfo;
	}

	public void setTrainfo(String trainfo) {
		this.trainfo = trainfo;
	}

}
