package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * An OTP token (OCRA/TOTP seeds and settings) as kept in the local database.
 */
public class TokenBto {
	private String pkId;
	private String sn;
	private String seed;
	private String x;
	private String passwordLength;
	private String ocrasn;
	private String ocraseed;
	private String ocrasuite;
	private int tid;
	private String userId;
	private String appName;
	private String company;
	private String tokenType;
	private String counter;
	private String time;
	private String offset;
	private String expiredTime;
	private String reservedField;
	private int status;

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSeed() {
		return seed;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getPasswordLength() {
		return passwordLength;
	}

	public void setPasswordLength(String passwordLength) {
		this.passwordLength = passwordLength;
	}

	public String getOcrasn() {
		return ocrasn;
	}

	public void setOcrasn(String ocrasn) {
		this.ocrasn = ocrasn;
	}

	public String getOcraseed() {
		return ocraseed;
	}

	public void setOcraseed(String ocraseed) {
		this.ocraseed = ocraseed;
	}

	public String getOcrasuite() {
		return ocrasuite;
	}

	public void setOcrasuite(String ocrasuite) {
		this.ocrasuite = ocrasuite;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setReservedField(String reservedField) {
		this.reservedField = reservedField;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
