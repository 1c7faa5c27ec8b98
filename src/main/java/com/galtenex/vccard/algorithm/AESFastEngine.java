package com.galtenex.vccard.algorithm;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES on 16-byte blocks (raw ECB, no padding), over the platform's AES.
 */
public class AESFastEngine implements BlockCipher {

	private static final int BLOCK_SIZE = 16;
	private Cipher cipher;

	@Override
	public void init(boolean forEncryption, KeyParameter params) {
		try {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(params.getKey(), "AES"));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException {
		if (cipher == null) {
			throw new IllegalStateException("AES engine not initialised");
		}
		if (inOff + BLOCK_SIZE > in.length) {
			throw new DataLengthException("input buffer too short");
		}
		if (outOff + BLOCK_SIZE > out.length) {
			throw new DataLengthException("output buffer too short");
		}
		try {
			return cipher.update(in, inOff, BLOCK_SIZE, out, outOff);
		} catch (GeneralSecurityException e) {
			throw new RuntimeCryptoException(e.getMessage());
		}
	}
}
