/*
 * Encrypts and decrypts with a javax.crypto Cipher whose algorithm, transformation, IV and
 * charsets all come from StringDecoder lookups. The String methods turn text and key into bytes,
 * call the byte methods and Base64-wrap or unwrap the result. Both byte methods go through
 * cipherOperation and differ only in the mode they pass.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import com.galtenex.vccard.algorithm.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import decoder.StringDecoder;

public class AESCipher {

	private static final String IV_STRING = null;
	private static final String charset = null;

	static {
		// Runs once when the class loads, ahead of any decode call made from the methods below.
		StringDecoder.register(AESCipher.class, 270);
	}

	/**
	 * 加密
	 * @param content 需要加密的内容
	 * @param key 加密密码
	 */
	public static String aesEncryptString(String content, String key) {
		String str;
		// Any failure, including a null content or key, a key length the algorithm rejects or a
		// bad charset, is printed and replaced by the decode(3585) fallback string. Callers never
		// see an exception.
		try {
			byte[] bytes = content.getBytes(StringDecoder.decode(3582));
			byte[] result = aesEncryptBytes(bytes, key.getBytes(StringDecoder.decode(3583)));
			str = new String(Base64.encode(result), StringDecoder.decode(3584));
		} catch (Exception e) {
			e.printStackTrace();
			str = StringDecoder.decode(3585);
		}
		return str;
	}

	/**
	 * 解密
	 * @param content 待解密内容
	 * @param key 解密密钥
	 */
	public static String aesDecryptString(String content, String key) {
		String str;
		try {
			// Input is expected to be Base64 text produced by aesEncryptString. Content that fails
			// to decode or decrypt under this key falls to the catch and yields the decode(3581)
			// fallback.
			byte[] bytes = Base64.decode(content.getBytes(StringDecoder.decode(3578)));
			byte[] result = aesDecryptBytes(bytes, key.getBytes(StringDecoder.decode(3579)));
			str = new String(result, StringDecoder.decode(3580));
		} catch (Exception e) {
			e.printStackTrace();
			str = StringDecoder.decode(3581);
		}
		return str;
	}

	public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException{
		// Mode 1 is Cipher.ENCRYPT_MODE.
		return cipherOperation(contentBytes, keyBytes, 1);
	}

	public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeyException{
		// Mode 2 is Cipher.DECRYPT_MODE.
		return cipherOperation(contentBytes, keyBytes, 2);
	}

	private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException{
		SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(3586));
		// Every call builds the IV from the same fixed value, so decryption reproduces the IV used
		// for encryption; changing it would leave stored ciphertext unreadable.
		byte[] initParam = StringDecoder.decode(3587).getBytes(StringDecoder.decode(3588));
		IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(3589));
		cipher.init(mode, key, ivParameterSpec);
		return cipher.doFinal(contentBytes);
	}
}
