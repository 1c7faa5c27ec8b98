/*
 * Asks for the type of a UAID code, sending the code string with the locale from LocaleDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 获取串码类型
 */
public class GetQrCodeTypeRequestDto extends LocaleDto{
	
	/** 码联网串码 **/
	private String uaid;

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}
}
