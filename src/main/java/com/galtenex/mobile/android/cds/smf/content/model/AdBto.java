package com.galtenex.mobile.android.cds.smf.content.model;

/**
 * An ad (广告) as kept in the local database; blobPhoto holds its picture.
 */
public class AdBto {
	private Integer id;
	private int serverId;
	private String title;
	private String pic;
	private String url;
	private int sort;
	private int status;
	private long createTime;
	private long modifyDate;
	private byte[] blobPhoto;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}

	public byte[] getBlobPhoto() {
		return blobPhoto;
	}

	public void setBlobPhoto(byte[] blobPhoto) {
		this.blobPhoto = blobPhoto;
	}
}
