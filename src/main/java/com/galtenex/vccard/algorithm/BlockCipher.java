package com.galtenex.vccard.algorithm;

/**
 * A block cipher: processes one block of input into output per call.
 */
public interface BlockCipher {

	/**
	 * @param forEncryption true to encrypt, false to decrypt
	 */
	void init(boolean forEncryption, KeyParameter params);

	/**
	 * @return the number of bytes processed (the block size)
	 */
	int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException;
}
