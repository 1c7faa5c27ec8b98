/*
 * Decrypts a stream whose first 16 bytes are the AES key and whose remaining bytes are the
 * ciphertext. readAll reads the whole stream into memory, and decode then decrypts it block by
 * block into an output array of the same length. Failures are logged and rethrown.
 */
package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class AES {

	private static Logger log = Logger
			.getLogger(AES.class);
	// 解密
	public static byte[] decode(InputStream is) throws NegativeArraySizeException,IOException{
		byte[] secretKey = new byte[16];
		try {
			byte[] all = readAll(is);
			// A stream shorter than 16 bytes makes this length negative, which throws
			// NegativeArraySizeException; that case is logged and rethrown below.
			byte[] secretData = new byte[all.length-secretKey.length];
			byte[] out = new byte[secretData.length];
			System.arraycopy(all, 0, secretKey, 0, secretKey.length);
			System.arraycopy(all, secretKey.length, secretData, 0, secretData.length);
			BlockCipher cipher = new AESFastEngine();
			cipher.init(false, new KeyParameter(secretKey));
			int offset = 0;
			while (offset < secretData.length) {
				// The offset advances by the value processBlock returns, and the loop stops once
				// it reaches the ciphertext length; for example, 48 bytes take three 16-byte
				// passes.
				offset += cipher.processBlock(secretData, offset, out, offset);
			}
			return out;

		} catch (NegativeArraySizeException e) {
			log.info(e.getMessage());
			throw e;
		} catch (IOException e) {

			log.info(e.getMessage());
			throw e;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}


}
