/*
 * Carries a product trace lookup result: an error code, a message and a list of detail entries.
 * Each entry holds product, batch, label, query-history and requester fields. Both the outer and
 * nested types are Serializable, so the whole response can be serialized as long as the list
 * implementation is too. Every field is read and written through a matching getter and setter,
 * with no derivation or checks. The nested class is static, so entries can be built and passed
 * around without an outer response.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品信息响应
 */
public class ProductInfoResponseDto implements Serializable {
	/** 错误码 **/
	private String errorCode;
	/** 错误提示 **/
	private String message;
	/** 产品溯源详细实体 **/
	private List<ProductInfoDetailResponseDto> detail;

	/**
	 * Outer error code for the whole lookup. Each detail entry also has its own errorCode and
	 * message, so callers must choose which one to read.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ProductInfoDetailResponseDto> getDetail() {
		return detail;
	}

	/**
	 * Stores the list reference itself. A null list stays null rather than becoming empty, so
	 * readers must check before iterating.
	 */
	public void setDetail(List<ProductInfoDetailResponseDto> detail) {
		this.detail = detail;
	}

	/**
	 * 产品溯源详细实体
	 */
	public static class ProductInfoDetailResponseDto implements Serializable{
		/** 产品流水号 **/
		private String productSn;
		
		/** 产品类型 **/
		private Integer type;
		
		/**
		 * Status as a nullable Integer; no values are defined or checked here.
		 */
		private Integer status;
		
		/**
		 * The code number is kept as text, so leading zeros or letters survive unchanged.
		 */
		private String qrCodeNumber;
		/**
		 * The three date fields are strings that are neither parsed nor validated here, so their
		 * format is whatever the sender used.
		 */
		private String inputDates;
		private String productionDates;
		private String expiredDates;
		
		/** 关联信息表类型 **/
		private Integer associateType;
		
		/** 关联信息表id **/
		private Integer associateId;
		
		/** 注释信息 **/
		private String comment;
		
		/** 产品标准码 **/
		private String upc;
		
		/** 产品名称 **/
		private String name;
		/** 生产厂商 **/
		private String producers;
		/** 生产批次 **/
		private String productionBatch;
		
		/** 净含量 **/
		private String netContent;
		/** 商标 **/
		private String trademark;
		
		/** 味型 **/
		private String flavor;
		/** 酒精含量 **/
		private String alcohol;
		/** 配料表 **/
		private String listOfIngredients;
		/** 执行标准 **/
		private String prodctStandards;
		/** 产品等级 **/
		private String qualityLevel;
		/** 生产许可证号 **/
		private String productionLicense;
		/** 二维码 **/
		private String qrCode;
		/** 查询次数 **/
		private int queryCount;
		/** 包装日志号 **/
		private String packingRecordNumber;
		/** 注释信息模板 **/
		private String templateComment;
		
		/** 关联商品编号 **/
		private String productUpc;
		
		/** 用户名 **/
		private String username;
		
		/** 邮箱 **/
		private String email;
		
		/** gps **/
		private String gps;
		
		/** imei **/
		private String imei;
		
		/** 错误码 **/
		private String errorCode;
		
		/** 错误提示 **/
		private String message;
		
		/** cds 激活时间 **/
		private String activeDate;
		
		/** cds 上次查询时间 **/
		private String lastQueryDate;
		
		/** cds 上次查询平台 **/
		private String lastQueryPlatform;
		
		/** cds 上次查询位置 **/
		private String lastGps;
		
		/** cds 上次查询位置地点 **/
		private String lastGpsAddress;
		
		/** cds 联系方式**/
		private String phoneNumber;

		public String getProductSn() {
			return productSn;
		}

		public void setProductSn(String productSn) {
			this.productSn = productSn;
		}

		/**
		 * type and associateType are separate codes. associateType, together with associateId,
		 * points at an entry in a related table; neither is checked here.
		 */
		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public Integer getStatus() {
			return status;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public String getQrCodeNumber() {
			return qrCodeNumber;
		}

		public void setQrCodeNumber(String qrCodeNumber) {
			this.qrCodeNumber = qrCodeNumber;
		}

		public String getInputDates() {
			return inputDates;
		}

		public void setInputDates(String inputDates) {
			this.inputDates = inputDates;
		}

		public String getProductionDates() {
			return productionDates;
		}

		public void setProductionDates(String productionDates) {
			this.productionDates = productionDates;
		}

		public String getExpiredDates() {
			return expiredDates;
		}

		public void setExpiredDates(String expiredDates) {
			this.expiredDates = expiredDates;
		}

		public Integer getAssociateType() {
			return associateType;
		}

		public void setAssociateType(Integer associateType) {
			this.associateType = associateType;
		}

		public Integer getAssociateId() {
			return associateId;
		}

		public void setAssociateId(Integer associateId) {
			this.associateId = associateId;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getUpc() {
			return upc;
		}

		public void setUpc(String upc) {
			this.upc = upc;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProducers() {
			return producers;
		}

		public void setProducers(String producers) {
			this.producers = producers;
		}

		public String getProductionBatch() {
			return productionBatch;
		}

		public void setProductionBatch(String productionBatch) {
			this.productionBatch = productionBatch;
		}

		public String getNetContent() {
			return netContent;
		}

		public void setNetContent(String netContent) {
			this.netContent = netContent;
		}

		public String getTrademark() {
			return trademark;
		}

		public void setTrademark(String trademark) {
			this.trademark = trademark;
		}

		public String getFlavor() {
			return flavor;
		}

		public void setFlavor(String flavor) {
			this.flavor = flavor;
		}

		public String getAlcohol() {
			return alcohol;
		}

		public void setAlcohol(String alcohol) {
			this.alcohol = alcohol;
		}

		public String getListOfIngredients() {
			return listOfIngredients;
		}

		public void setListOfIngredients(String listOfIngredients) {
			this.listOfIngredients = listOfIngredients;
		}

		/**
		 * The getter and setter keep the field's spelling, so JavaBeans-style mappers expect the
		 * property name prodctStandards.
		 */
		public String getProdctStandards() {
			return prodctStandards;
		}

		public void setProdctStandards(String prodctStandards) {
			this.prodctStandards = prodctStandards;
		}

		public String getQualityLevel() {
			return qualityLevel;
		}

		public void setQualityLevel(String qualityLevel) {
			this.qualityLevel = qualityLevel;
		}

		public String getProductionLicense() {
			return productionLicense;
		}

		public void setProductionLicense(String productionLicense) {
			this.productionLicense = productionLicense;
		}

		/**
		 * qrCode is separate from qrCodeNumber; both are plain strings, and neither is derived
		 * from the other.
		 */
		public String getQrCode() {
			return qrCode;
		}

		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}

		public String getPackingRecordNumber() {
			return packingRecordNumber;
		}

		public void setPackingRecordNumber(String packingRecordNumber) {
			this.packingRecordNumber = packingRecordNumber;
		}

		public String getTemplateComment() {
			return templateComment;
		}

		public void setTemplateComment(String templateComment) {
			this.templateComment = templateComment;
		}

		public String getProductUpc() {
			return productUpc;
		}

		public void setProductUpc(String productUpc) {
			this.productUpc = productUpc;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getGps() {
			return gps;
		}

		public void setGps(String gps) {
			this.gps = gps;
		}

		/**
		 * imei, gps, username and email describe who queried and from where; they are carried as
		 * plain strings with no format check.
		 */
		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		/**
		 * Per-entry error code, separate from the outer response's, so one entry can report a
		 * problem while the response as a whole does not.
		 */
		public String getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getActiveDate() {
			return activeDate;
		}

		/**
		 * activeDate and lastQueryDate are strings like the other dates, so a caller must parse
		 * them before comparing.
		 */
		public void setActiveDate(String activeDate) {
			this.activeDate = activeDate;
		}

		public String getLastQueryDate() {
			return lastQueryDate;
		}

		public void setLastQueryDate(String lastQueryDate) {
			this.lastQueryDate = lastQueryDate;
		}

		public String getLastQueryPlatform() {
			return lastQueryPlatform;
		}

		public void setLastQueryPlatform(String lastQueryPlatform) {
			this.lastQueryPlatform = lastQueryPlatform;
		}

		/**
		 * lastGps holds the previous query location and lastGpsAddress its place name, both kept
		 * apart from the current gps field.
		 */
		public String getLastGps() {
			return lastGps;
		}

		public void setLastGps(String lastGps) {
			this.lastGps = lastGps;
		}

		public String getLastGpsAddress() {
			return lastGpsAddress;
		}

		public void setLastGpsAddress(String lastGpsAddress) {
			this.lastGpsAddress = lastGpsAddress;
		}

		/**
		 * queryCount is a primitive int, so it reads 0 when never set, unlike the Integer fields,
		 * which read null.
		 */
		public int getQueryCount() {
			return queryCount;
		}

		public void setQueryCount(int queryCount) {
			this.queryCount = queryCount;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

	}
	
}
