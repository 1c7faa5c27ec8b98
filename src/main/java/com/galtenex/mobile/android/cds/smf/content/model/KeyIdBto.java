/*
 * Bundles a code id with a serial number, a certificate and OCRA and TOTP values, all as plain
 * strings.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class KeyIdBto {
	private String pk_id;
	private String OCRA;
	private String SN;
	private String cert;
	private String TOTP;
	public String getPk_id() {
		return pk_id;
	}
	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}
	public String getOCRA() {
		return OCRA;
	}
	/**
	 * The parameter name differs from the uppercase field only in case, so the assignment needs no
	 * this prefix.
	 */
	public void setOCRA(String oCRA) {
		OCRA = oCRA;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	public String getCert() {
		return cert;
	}
	public void setCert(String cert) {
		this.cert = cert;
	}
	public String getTOTP() {
		return TOTP;
	}
	public void setTOTP(String tOTP) {
		TOTP = tOTP;
	}
}
