package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AESTest {

	@Test
	public void decodeReadsKeyThenBlocks() throws Exception {
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		byte[] data = "thirty-two bytes of plain text!!".getBytes("UTF-8");
		Cipher enc = Cipher.getInstance("AES/ECB/NoPadding");
		enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] stream = Arrays.copyOf(key, 48);
		System.arraycopy(enc.doFinal(data), 0, stream, 16, 32);
		assertArrayEquals(data, AES.decode(new ByteArrayInputStream(stream)));
		try {
			AES.decode(new ByteArrayInputStream(Arrays.copyOf(stream, stream.length - 1)));
			fail("a partial block is not AES data");
		} catch (DataLengthException expected) {
		}
	}

	@Test
	public void aes256ConcreteDecodesWhatItEncodes() throws Exception {
		AES256Concrete aes = new AES256Concrete();
		byte[] salt = "salt1234".getBytes("UTF-8");
		byte[] key = aes.getEncryptedPassword("secret", salt);
		byte[] data = "token record".getBytes("UTF-8");
		assertArrayEquals(data, aes.decode(aes.encode(data, key), key));
		try {
			aes.decode(aes.encode(data, key), aes.getEncryptedPassword("other", salt));
			fail("another password must not decrypt");
		} catch (BadPaddingException expected) {
		}
	}
}
