package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class AddUpkeepRequestDto extends LocaleDto {
	private String userName;
	private String argoUaid;
	private String date;
	private String img;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getArgoUaid() {
		return argoUaid;
	}

	public void setArgoUaid(String argoUaid) {
		this.argoUaid = argoUaid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
