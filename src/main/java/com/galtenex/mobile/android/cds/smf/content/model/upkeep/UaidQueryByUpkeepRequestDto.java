package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class UaidQueryByUpkeepRequestDto extends LocaleDto {
	private String userName;
	private String argoUaid;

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
}
