/*
 * Holds the reply for a code-details lookup: a `totals` count plus a list of detail entries, each
 * of which carries its own error code and message through `ResponseBasicDto`. The full constructor
 * of the nested entry type fills every field it takes except `img` and `queryModel`. It also turns
 * the query `Date` into milliseconds and stamps the entry with error code 0 and a message from
 * `StringDecoder`. `getQueryModel` does not just return the stored field; it works the value out
 * again from `queryStatus` and `statusQuery` on every call.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import decoder.StringDecoder;

/**
 * 防伪码详情
 *
 */
public class UaidDetailResponseDto extends ResponseBasicDto {


	/**
	 * Nothing here ties this count to `detail.size()`, so whoever builds the response has to set
	 * the two so they agree.
	 */
	private Integer totals;
	/**
	 * Starts as an empty list, so a new response has an empty `detail` rather than null until
	 * `setDetail` replaces it.
	 */
	private List<UaidDetailResponseDetailDto> detail = new ArrayList<UaidDetailResponseDetailDto>();


	public Integer getTotals() {
		return totals;
	}

	public void setTotals(Integer totals) {
		this.totals = totals;
	}

	public List<UaidDetailResponseDetailDto> getDetail() {
		return detail;
	}

	public void setDetail(List<UaidDetailResponseDetailDto> detail) {
		this.detail = detail;
	}

	//内部类
	public static class UaidDetailResponseDetailDto  extends ResponseBasicDto{
		private	String img;//商品图片
		private String gps ;//最后一次验证的经度 纬度
		private String gpsAddress ;
		private Integer platformType ;
		private String userName ;
		private Integer queryStatus;
		private Integer queryModel;
		private String udid ;
		private Integer uaidStatus;
		/**
		 * Held as epoch milliseconds in a primitive, so an entry made with the no-argument
		 * constructor reads 0 here, not null.
		 */
		private long lastQueryTime ;
		private String uaid ;
		private String skuName ;
		private Integer qrCodeType;
		private String argotUaid;
		private Integer statusQuery;
		private String accessCode ;
		private String accessName ;
		private String queryUuid ;

		/**
		 * 防伪码详情参数构造器
		 */
		public UaidDetailResponseDetailDto(String gps, String gpsAddress, Integer platformType, String userName,
										   Integer queryStatus, String udid, Integer uaidStatus, Date queryTime,
										   String uaid, String skuName, int qrCodeType, String argotUaid,
										   Integer statusQuery, String accessCode, String accessName, String queryUuid) {
			super();
			this.gps = gps;
			this.gpsAddress = gpsAddress;
			this.platformType = platformType;
			this.userName = userName;
			this.queryStatus = queryStatus;
			this.udid = udid;
			this.uaidStatus = uaidStatus;
			// `queryTime` must not be null, since `getTime()` is called on it directly; for
			// example, a `Date` at one second past the epoch is stored as 1000.
			this.lastQueryTime = queryTime.getTime();
			this.uaid = uaid;
			this.skuName = skuName;
			// The constructor takes a primitive `int` and boxes it into the `Integer` field, so
			// this constructor can never leave `qrCodeType` null.
			this.qrCodeType = qrCodeType;
			this.argotUaid = argotUaid;
			this.statusQuery = statusQuery;
			// Each entry built through this constructor gets error code 0 and the `StringDecoder`
			// message; the no-argument constructor leaves both as `ResponseBasicDto` sets them.
			this.setErrCode(0);
			this.setErrMsg(StringDecoder.decode(4341));
			this.accessCode = accessCode;
			this.accessName = accessName;
			this.queryUuid = queryUuid;
		}

		/**
		 * Leaves every object field null and `lastQueryTime` at 0; callers fill the entry through
		 * the setters.
		 */
		public UaidDetailResponseDetailDto() {
			super();
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getGps() {
			return gps;
		}

		public void setGps(String gps) {
			this.gps = gps;
		}

		public String getGpsAddress() {
			return gpsAddress;
		}

		public void setGpsAddress(String gpsAddress) {
			this.gpsAddress = gpsAddress;
		}

		public Integer getPlatformType() {
			return platformType;
		}

		public void setPlatformType(Integer platformType) {
			this.platformType = platformType;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUdid() {
			return udid;
		}

		public void setUdid(String udid) {
			this.udid = udid;
		}

		public long getLastQueryTime() {
			return lastQueryTime;
		}

		public void setLastQueryTime(long lastQueryTime) {
			this.lastQueryTime = lastQueryTime;
		}

		public String getUaid() {
			return uaid;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}

		public String getSkuName() {
			return skuName;
		}

		public void setSkuName(String skuName) {
			this.skuName = skuName;
		}

		public Integer getQrCodeType() {
			return qrCodeType;
		}

		public void setQrCodeType(Integer qrCodeType) {
			this.qrCodeType = qrCodeType;
		}

		public String getArgotUaid() {
			return argotUaid;
		}

		public void setArgotUaid(String argotUaid) {
			this.argotUaid = argotUaid;
		}

		public Integer getStatusQuery() {
			return statusQuery;
		}

		public void setStatusQuery(Integer statusQuery) {
			this.statusQuery = statusQuery;
		}

		public String getAccessCode() {
			return accessCode;
		}

		public void setAccessCode(String accessCode) {
			this.accessCode = accessCode;
		}

		public String getAccessName() {
			return accessName;
		}

		public void setAccessName(String accessName) {
			this.accessName = accessName;
		}

		public Integer getQueryStatus() {
			return queryStatus;
		}

		public void setQueryStatus(Integer queryStatus) {
			this.queryStatus = queryStatus;
		}

		public Integer getUaidStatus() {
			return uaidStatus;
		}

		public void setUaidStatus(Integer uaidStatus) {
			this.uaidStatus = uaidStatus;
		}

		public String getQueryUuid() {
			return queryUuid;
		}

		public void setQueryUuid(String queryUUID) {
			this.queryUuid = queryUUID;
		}

		/**
		 * Recomputes `queryModel` and writes it back on each call, so any value passed to
		 * `setQueryModel` is overwritten the next time this runs.
		 */
		public Integer getQueryModel() {

			// `queryStatus` is unboxed here, so it must be non-null; when it is 1, `statusQuery`
			// must be non-null too. Examples: `queryStatus` 2 gives 3 whatever `statusQuery` is; 1
			// with `statusQuery` 4 gives 1; 1 with `statusQuery` 2 gives 2; 0 gives 2.
			if(queryStatus == 2){
				queryModel = 3;
			} else if (queryStatus == 1 && (statusQuery == 1 || statusQuery == 4)) {
				queryModel = 1;
			} else {
				queryModel = 2;
			}
			return queryModel;
		}

		/**
		 * Only lasts until the next `getQueryModel` call, which replaces it with the derived
		 * value.
		 */
		public void setQueryModel(Integer queryModel) {
			this.queryModel = queryModel;
		}
	}

}
