package com.galtenex.vccard.algorithm;

/**
 * Holds a copy of a cipher key.
 */
public class KeyParameter {

	private final byte[] key;

	public KeyParameter(byte[] key) {
		this.key = key.clone();
	}

	public byte[] getKey() {
		return key;
	}
}
