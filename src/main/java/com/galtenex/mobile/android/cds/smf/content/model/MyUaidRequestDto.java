/*
 * Describes a request for the user's UAID list, filtered by user, category, code use and entry
 * ownership, with paging. Paging starts at page 1, with 10 items per page and 7 pages to preload.
 * Two getters derive their values from these fields instead of returning what was set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * 我的UAID请求Dto
 */
public class MyUaidRequestDto {

	/** 用户名 **/
    private String userName;
    
    /**  产品品类  **/
    private Integer category;
    
    /** 码的用途 **/ 
    private Integer qrCodeType;
	
	 /** 国际化语言标识 **/
    private String locale;
    
    /** 分页时的当前页 **/
    private Integer startPage = 1;
    
    /** 分页时的开始条数 **/
    private Integer startNumber = 0;
    
    /** 分页时每页的条数 **/
    private Integer perpageNumber = 10;
    
	/** 录入码归属 **/  
    private Integer type;
    
    /** 预先加载页数 **/
    private Integer prestorePage = 7;
    
    /** 预先加载的总条数 **/
    private Integer limitNum;
    
    
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getQrCodeType() {
		return qrCodeType;
	}

	public void setQrCodeType(Integer qrCodeType) {
		this.qrCodeType = qrCodeType;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	/**
	 * Recomputes the offset on each call as (startPage-1)*perpageNumber, overwriting any value
	 * from setStartNumber. Page 3 at 10 per page gives 20, and the defaults give 0. A null
	 * startPage or perpageNumber throws NullPointerException on unboxing.
	 */
	public Integer getStartNumber() {
		startNumber = (startPage-1)*perpageNumber;
		return startNumber;
	}

	public void setStartNumber(Integer startNumber) {
		this.startNumber = startNumber;
	}

	public Integer getPerpageNumber() {
		return perpageNumber;
	}

	public void setPerpageNumber(Integer perpageNumber) {
		this.perpageNumber = perpageNumber;
	}

	public Integer getStartPage() {
		return startPage;
	}

	public void setStartPage(Integer startPage) {
		this.startPage = startPage;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getPrestorePage() {
		return prestorePage;
	}

	public void setPrestorePage(Integer prestorePage) {
		this.prestorePage = prestorePage;
	}
	
	/**
	 * Also recomputed on each call, as prestorePage*perpageNumber, so the defaults give 7*10 = 70
	 * records and setLimitNum has no lasting effect.
	 */
	public Integer getLimitNum() {
		limitNum = prestorePage*perpageNumber;
		return limitNum;
	}

	public void setLimitNum(Integer limitNum) {
		this.limitNum = limitNum;
	}
}
