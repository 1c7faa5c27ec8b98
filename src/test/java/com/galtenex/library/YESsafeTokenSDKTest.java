package com.galtenex.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.TOTP;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

import flexjson.JSONSerializer;

/** The token SDK's public calls, on inputs made here; OTPs are checked against RFC 6287/6238 vectors. */
public class YESsafeTokenSDKTest {
	static final String SEED20 = "3132333435363738393031323334353637383930";
	static final String SEED32 = SEED20 + "313233343536373839303132";
	static final String SEED64 = SEED20 + SEED20 + SEED20 + "31323334";
	static final String DEVICE = "device-01";
	static KeyPair rsa;

	@BeforeClass
	public static void keys() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		rsa = gen.generateKeyPair();
	}

	/** token JSON as DecodingUtil builds it */
	static String token(String suite, String seed, String sn) {
		TokenBean bean = new TokenBean();
		bean.setOCRATokenSuite(suite);
		bean.setOCRATokenSeed(seed);
		bean.setOCRATokenSN(sn);
		bean.setOTPLength("8");
		return new JSONSerializer().exclude("*.class").deepSerialize(bean);
	}

	/** the SDK's error code in the JSON of its exception */
	static int code(Callable<?> call) {
		try {
			call.call();
		} catch (Exception e) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\":(\\d+)").matcher(String.valueOf(e.getMessage()));
			assertTrue(e.toString(), m.find());
			return Integer.parseInt(m.group(1));
		}
		fail("no exception");
		return 0;
	}

	@Test
	public void activateTokenReadsTheEncryptedFile() throws Exception {
		String cols = "<column1>{\"pk_id\":\"7\"}</column1><column2>{\"color\":\"red\"}</column2><column3>SN1</column3>"
				+ "<column4>" + SEED20 + "</column4><column5>1</column5><column6>8</column6><column7>0</column7><column8></column8>"
				+ "<column9>0</column9><column10>30</column10><column11>OCRA-1:HOTP-SHA1-6:QN08</column11><column12>OSN1</column12>"
				+ "<column13>" + SEED32 + "</column13>";
		AES256Concrete aes = new AES256Concrete();
		byte[] key = aes.getEncryptedPassword(DEVICE, "pass".getBytes("UTF-8"));
		byte[] file = aes.encode(("<YESSafe>" + cols + "<extra>skipped</extra></YESSafe>").getBytes("UTF-8"), key);

		FileBean bean = YESsafeTokenSDK.activateToken(file, "pass", DEVICE);
		assertEquals("{\"color\":\"red\"}", bean.getStyleJSONString());
		assertEquals("7", bean.getCustomAttributes().get("pk_id"));
		TokenBean token = YESsafeTokenSDK.parseTokenFromJSON(bean.getTokenJSONString());
		assertEquals("SN1", token.getTokenSN());
		assertEquals(SEED20, token.getTOTPTokenSeed());
		assertEquals("8", token.getOTPLength());
		assertEquals("OCRA-1:HOTP-SHA1-6:QN08", token.getOCRATokenSuite());
		assertEquals("OSN1", token.getOCRATokenSN());
		assertEquals(SEED32, token.getOCRATokenSeed());

		// wrong activation password: decryption fails; readable data that is not the record: 10009
		assertEquals(100003, code(() -> YESsafeTokenSDK.activateToken(file, "wrong", DEVICE)));
		byte[] notXml = aes.encode("not xml".getBytes("UTF-8"), key);
		assertEquals(10009, code(() -> YESsafeTokenSDK.activateToken(notXml, "pass", DEVICE)));
		byte[] noColumn1 = aes.encode("<YESSafe><column2>{}</column2></YESSafe>".getBytes("UTF-8"), key);
		assertEquals(10009, code(() -> YESsafeTokenSDK.activateToken(noColumn1, "pass", DEVICE)));
	}

	@Test
	public void otpsMatchRfcVectors() throws Exception {
		// RFC 6287 C.1 one-way challenge-response, through the SDK (suite without a time step)
		String qn = token("OCRA-1:HOTP-SHA1-6:QN08", SEED20, "SN");
		String[] expected = { "237653", "243178", "653583", "740991", "608993", "388898", "816933", "224598", "750600", "294470" };
		for (int i = 0; i < 10; i++) {
			String q = new String(new char[8]).replace('\0', (char) ('0' + i));
			assertEquals(expected[i], YESsafeTokenSDK.generateOTPByChallenge(qn, q));
		}
		String qa = token("OCRA-1:HOTP-SHA256-8:QA08", SEED32, "SN");
		assertEquals("53095496", YESsafeTokenSDK.generateOTPByChallenge(qa, "SIG10000"));
		assertEquals("04110475", YESsafeTokenSDK.generateOTPByChallenge(qa, "SIG11000"));
		assertEquals("65347737", OCRA.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", SEED32, "0", "bc614e",
				"7110eda4d09e062aa5e4a390b0a572ac0d2c0220", "", ""));
		// time-based: the SDK takes the clock, so the RFC time is given to OCRA/TOTP directly
		assertEquals("95209754", OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", SEED64, "", "0", "", "", "132d0b6"));
		assertEquals("94287082", TOTP.generateTOTP(SEED20, 59000L, 30, 8));
		assertEquals("07081804", TOTP.generateTOTP(SEED20, 1111111109000L, 30, 8));
		assertEquals("65353130", TOTP.generateTOTP(SEED20, 20000000000000L, 30, 8));

		// the SDK's clock-based calls equal the algorithms at the current step (one retry across a boundary)
		// (the step is read after "-T", also when a password input with an S comes first)
		String tm = token("OCRA-1:HOTP-SHA512-8:QN08-T1M", SEED64, "SN");
		String tp = token("OCRA-1:HOTP-SHA512-8:QN08-PSHA1-T1M", SEED64, "SN");
		for (int attempt = 0;; attempt++) {
			long now = System.currentTimeMillis();
			String totp = YESsafeTokenSDK.generateTOTP(token("", SEED20, "SN"));
			String ocra = YESsafeTokenSDK.generateOTPByChallenge(tm, "11111111");
			String ocraP = YESsafeTokenSDK.generateOTPByChallenge(tp, "11111111");
			if (now / 30000 == System.currentTimeMillis() / 30000 || attempt > 0) {
				String step = Long.toHexString(now / 60000).toUpperCase();
				assertEquals(TOTP.generateTOTP(SEED20, now, 30, 8), totp);
				assertEquals(OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", SEED64, "", "a98ac7", "", "", step), ocra);
				assertEquals(OCRA.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-PSHA1-T1M", SEED64, "", "a98ac7", "", "", step), ocraP);
				break;
			}
		}

		// bad input: no seed, no suite, a non-numeric length, a bad seed
		assertEquals(100001, code(() -> YESsafeTokenSDK.generateTOTP("{\"timeInterval\":\"30\",\"OTPLength\":\"8\"}")));
		assertEquals(100001, code(() -> YESsafeTokenSDK.generateOTPByChallenge("{\"OCRATokenSeed\":\"00\"}", "1")));
		assertEquals(100004, code(() -> YESsafeTokenSDK.generateTOTP(token("", SEED20, "SN").replace("\"8\"", "\"x\""))));
		assertEquals(100004, code(() -> YESsafeTokenSDK.generateOTPByChallenge(token("OCRA-1:HOTP-SHA1-6:QN08", "", "SN"), "1")));
	}

	@Test
	public void authorizationCodeSignsTheTransactionDigest() throws Exception {
		Transaction tx = new Transaction();
		tx.setFormAcc("A1");
		tx.setToAcc("B2");
		tx.setAmount("5");
		String qa = token("OCRA-1:HOTP-SHA256-8:QA24", SEED32, "SN");
		assertEquals(YESsafeTokenSDK.generateOTPByChallenge(qa, tx.to24String()), YESsafeTokenSDK.getAuthorizationCode(qa, tx));
		assertNull(YESsafeTokenSDK.getAuthorizationCode(token("OCRA-1:HOTP-SHA1-6:QN08", SEED20, "SN"), tx));
		assertEquals(100001, code(() -> YESsafeTokenSDK.getAuthorizationCode("{\"OCRATokenSeed\":\"00\"}", tx)));
	}

	@Test
	public void aesAndRsaRoundTrips() throws Exception {
		String tok = token("OCRA-1:HOTP-SHA1-6:QN08", SEED20, "OSN1");
		byte[] plain = "product 42".getBytes(StandardCharsets.UTF_8);
		byte[] sealed = YESsafeTokenSDK.encryptByAES(plain, tok, DEVICE);
		assertArrayEquals(plain, YESsafeTokenSDK.decryptByAES(sealed, tok, DEVICE));
		assertEquals(100002, code(() -> YESsafeTokenSDK.decryptByAES(sealed, tok, "other-device")));
		assertEquals(100001, code(() -> YESsafeTokenSDK.encryptByAES(plain, tok, null)));
		assertEquals(100001, code(() -> YESsafeTokenSDK.decryptByAES(sealed, "{}", DEVICE)));

		// QR code: Base64 payload, or "signature|payload" checked with the public key
		String b64 = Base64.getEncoder().encodeToString(sealed);
		assertEquals("product 42", YESsafeTokenSDK.decryptQRCode(b64, tok, DEVICE, null));
		Signature signer = Signature.getInstance("MD5withRSA");
		signer.initSign(rsa.getPrivate());
		signer.update(sealed);
		String sig = Base64.getEncoder().encodeToString(signer.sign());
		assertEquals("product 42", YESsafeTokenSDK.decryptQRCode(sig + "|" + b64, tok, DEVICE, rsa.getPublic()));
		assertTrue(YESsafeTokenSDK.verifyRSA(sealed, rsa.getPublic(), sig));
		assertFalse(YESsafeTokenSDK.verifyRSA(plain, rsa.getPublic(), sig));
		assertEquals(100002, code(() -> YESsafeTokenSDK.decryptQRCode(sig + "|" + Base64.getEncoder().encodeToString(plain), tok, DEVICE, rsa.getPublic())));
		assertEquals(100010, code(() -> YESsafeTokenSDK.decryptQRCode(b64, tok, DEVICE, rsa.getPublic())));
		assertEquals(100001, code(() -> YESsafeTokenSDK.decryptQRCode(b64, "{}", DEVICE, null)));
		assertEquals(100001, code(() -> YESsafeTokenSDK.verifyRSA(plain, null, sig)));

		// RSA with the public key, read back with the private key (two blocks for 200 bytes)
		Cipher rsaDec = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsaDec.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		byte[] big = new byte[200];
		byte[] enc = YESsafeTokenSDK.encryptByRSA(big, rsa.getPublic());
		assertEquals(256, enc.length);
		assertArrayEquals(big, concat(rsaDec.doFinal(enc, 0, 128), rsaDec.doFinal(enc, 128, 128)));
		assertEquals(100003, code(() -> YESsafeTokenSDK.encryptByRSA(big, null)));

		// response: AES, then RSA when a key is given, then Base64
		byte[] resp = Base64.getDecoder().decode(YESsafeTokenSDK.responseEncrypt("ok", tok, DEVICE, null));
		assertEquals("ok", new String(YESsafeTokenSDK.decryptByAES(resp, tok, DEVICE), "UTF-8"));
		byte[] respRsa = Base64.getDecoder().decode(YESsafeTokenSDK.responseEncrypt("ok", tok, DEVICE, rsa.getPublic()));
		assertEquals("ok", new String(YESsafeTokenSDK.decryptByAES(rsaDec.doFinal(respRsa), tok, DEVICE), "UTF-8"));
		assertEquals(100001, code(() -> YESsafeTokenSDK.responseEncrypt("ok", tok, null, null)));
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	@Test
	public void dbKeyAndTokenPackage() throws Exception {
		assertEquals(Base64.getEncoder().encodeToString(new byte[] { 'a' ^ 'k', 'b' ^ 'e', 'c' ^ 'k' }),
				YESsafeTokenSDK.deriveDBEncryptionKey("abc", "ke"));

		File dir = Files.createTempDirectory("token").toFile();
		File zip = new File(dir, "token.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("ACCESSREAL/"));
			out.putNextEntry(new ZipEntry("ACCESSREAL/VirtualCard.dat"));
			out.write("card".getBytes("UTF-8"));
		}
		// the target directory is taken with or without a trailing separator
		YESsafeTokenSDK.unPackageToken(zip.getPath(), dir.getPath() + "/out");
		assertEquals("card", new String(Files.readAllBytes(new File(dir, "out/ACCESSREAL/VirtualCard.dat").toPath()), "UTF-8"));

		File evil = new File(dir, "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
			out.putNextEntry(new ZipEntry("../escaped.dat"));
			out.write(1);
		}
		assertEquals(100005, code(() -> {
			YESsafeTokenSDK.unPackageToken(evil.getPath(), dir.getPath() + "/out/");
			return null;
		}));
		assertFalse(new File(dir, "escaped.dat").exists());
		assertEquals(100005, code(() -> {
			YESsafeTokenSDK.unPackageToken(dir.getPath() + "/missing.zip", dir.getPath());
			return null;
		}));
	}
}
