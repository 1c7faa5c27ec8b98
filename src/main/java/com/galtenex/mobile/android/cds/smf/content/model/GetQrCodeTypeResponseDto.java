/*
 * Returns a UAID's code type, a card flag and a card link, alongside the base response fields.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 获取串码类型
 */
public class GetQrCodeTypeResponseDto extends ResponseBasicDto{
	
	/** 串码类型 **/
	private Integer type;

	/** 是否为CARD UAID **/
	private Integer isCard;
	
	/** 卡信息链接 **/
	private String cardUrl;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * An Integer flag rather than a boolean, so it is null when absent.
	 */
	public Integer getIsCard() {
		return isCard;
	}

	public void setIsCard(Integer isCard) {
		this.isCard = isCard;
	}

	public String getCardUrl() {
		return cardUrl;
	}

	public void setCardUrl(String cardUrl) {
		this.cardUrl = cardUrl;
	}
	
	
}
