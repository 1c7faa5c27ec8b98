package com.galtenex.vccard.algorithm;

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
			byte[] secretData = new byte[is.available()-secretKey.length];
			byte[] out = new byte[secretData.length];
			is.read(secretKey, 0, secretKey.length);
			is.read(secretData, 0, secretData.length);
			BlockCipher cipher = new AESFastEngine();
			cipher.init(false, new KeyParameter(secretKey));
			int offset = 0;
			while (offset < secretData.length) {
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


}
