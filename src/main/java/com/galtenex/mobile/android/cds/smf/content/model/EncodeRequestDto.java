/*
 * Gathers the inputs of an encode request as plain strings: code id, device serial, AES key,
 * challenge data, code content, locale and time. Each one is filled through its own setter. Only
 * encodeType has a starting value; every other field stays null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import decoder.StringDecoder;

public class EncodeRequestDto {
	/** 码的pk_id **/
	private String pk_id;
	/** 设备SN码 **/
	private String sn;
	/** AES密钥 **/
	private String aes;
	/** 通讯数据 **/
	private String challenge;
	/** 二维码内容 **/
	private String value;
	/**
	 * Locale is declared directly here because this class does not extend LocaleDto, as several
	 * other request types do.
	 */
	private String locale;
	/** 时间戳 **/
	private String time;
	
	/** 编码类型，默认值由加密字符串解码得到 **/
	private String encodeType = StringDecoder.decode(6172);

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAes() {
		return aes;
	}

	public void setAes(String aes) {
		this.aes = aes;
	}

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEncodeType() {
		return encodeType;
	}

	/**
	 * Replaces the default that the StringDecoder.decode call produced, which runs once for each
	 * instance at construction; passing null clears it.
	 */
	public void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}

	
}
