/*
 * Mutable holder of four card strings with plain getters and setters. The fields start as null and
 * are protected, so the subclass CardInfoTC inherits direct access to them.
 */
package com.galtenex.vccard.bean;

public class CardInfo {

	protected String ocrasuite; // 算法套件

	protected String ocraseed; // 密钥seed

	protected String ocrasn; // 计数器

	protected String totpsn; // vccard sn

	public String getOcrasuite() {
		return ocrasuite;
	}

	public void setOcrasuite(String ocrasuite) {
		this.ocrasuite = ocrasuite;
	}

	public String getOcraseed() {
		return ocraseed;
	}

	public void setOcraseed(String ocraseed) {
		this.ocraseed = ocraseed;
	}

	public String getOcrasn() {
		return ocrasn;
	}

	public void setOcrasn(String ocrasn) {
		this.ocrasn = ocrasn;
	}

	public String getTotpsn() {
		return totpsn;
	}

	public void setTotpsn(String totpsn) {
		this.totpsn = totpsn;
	}

}
