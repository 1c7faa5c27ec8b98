package com.galtenex.mobile.android.cds.smf.content.smf.portal;

/**
 * The public key on offer: its id and file name.
 */
public class PKDto {
	private String id;
	private String publicFile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublicFile() {
		return publicFile;
	}

	public void setPublicFile(String publicFile) {
		this.publicFile = publicFile;
	}
}
