package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA helpers: PKCS#1 v1.5 encryption in key-sized blocks, and signature checks with a Base64 X.509
 * public key.
 */
public class RSAUtils {

	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	private RSAUtils() {
	}

	public static byte[] encryptByPublicKey(byte[] data, PublicKey publicKey) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
		return doFinal(Cipher.ENCRYPT_MODE, data, publicKey, -11);
	}

	public static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
		return doFinal(Cipher.DECRYPT_MODE, data, publicKey, 0);
	}

	/** blocks are the key size plus {@code blockDelta} bytes (-11 for PKCS#1 padding on encryption) */
	private static byte[] doFinal(int mode, byte[] data, Key key, int blockDelta) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 + blockDelta;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

	/**
	 * @param publicKey the Base64 X.509 encoding of the key
	 * @param sign the Base64 signature
	 */
	public static boolean verify(byte[] data, String publicKey, String sign) throws NoSuchAlgorithmException,
			InvalidKeySpecException, InvalidKeyException, SignatureException {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(key);
		signature.update(data);
		return signature.verify(Base64.decode(sign));
	}

	public static String newStringUtf8(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
}
