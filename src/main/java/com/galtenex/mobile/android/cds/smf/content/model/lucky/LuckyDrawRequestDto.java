package com.galtenex.mobile.android.cds.smf.content.model.lucky;

import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;

public class LuckyDrawRequestDto extends LocaleDto {
	private String uaid;
	private String name;
	private String telephone;
	private String email;
	private String address;

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
