package it.auron.library.mecard;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MeCard bean of the it.auron MECARD library (not on Maven Central). The app's
 * own utils.MeCardParser fills it from a MECARD text; only the members the app calls are here.
 */
public class MeCard {
	private String name;
	private String surname;
	private String address;
	private String url;
	private String note;
	private String email;
	private String date;
	private String org;
	private List<String> telephones = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getTelephones() {
		return telephones;
	}

	public void addTelephone(String telephone) {
		telephones.add(telephone);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}
}
