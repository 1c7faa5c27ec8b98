package com.galtenex.vccard.algorithm;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OCRA, the OATH challenge-response algorithm (RFC 6287). The suite reads
 * "OCRA-1:HOTP-SHAx-t:DataInput" with DataInput [C-]QFxx[-PSHAx][-Snnn][-Txx]; every other argument
 * is hex.
 */
public class OCRA {

	private static final int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

	private OCRA() {
	}

	/**
	 * @param ocraSuite the suite
	 * @param key the shared secret (hex)
	 * @param counter the counter C (hex)
	 * @param question the challenge Q (hex)
	 * @param password the hashed PIN P (hex)
	 * @param sessionInformation the session information S (hex)
	 * @param timeStamp the time-step count T (hex)
	 * @return the response, left-padded with zeros to the suite's length
	 */
	public static String generateOCRA(String ocraSuite, String key, String counter, String question, String password,
			String sessionInformation, String timeStamp) {
		String[] parts = ocraSuite.split(":");
		String function = parts[1].toLowerCase();
		String dataInput = parts[2].toLowerCase();
		String crypto = function.contains("sha512") ? "HmacSHA512" : function.contains("sha256") ? "HmacSHA256" : "HmacSHA1";
		int codeDigits = Integer.parseInt(function.substring(function.lastIndexOf('-') + 1));

		StringBuilder msg = new StringBuilder();
		if (dataInput.startsWith("c")) {
			msg.append(leftPad(counter, 16));
		}
		StringBuilder q = new StringBuilder(question);
		while (q.length() < 256) {
			q.append('0');
		}
		msg.append(q);
		if (dataInput.contains("psha512")) {
			msg.append(leftPad(password, 128));
		} else if (dataInput.contains("psha256")) {
			msg.append(leftPad(password, 64));
		} else if (dataInput.contains("psha1")) {
			msg.append(leftPad(password, 40));
		}
		int s = dataInput.indexOf("-s");
		if (s >= 0) {
			msg.append(leftPad(sessionInformation, Integer.parseInt(dataInput.substring(s + 2, s + 5)) * 2));
		}
		if (dataInput.startsWith("t") || dataInput.contains("-t")) {
			msg.append(leftPad(timeStamp, 16));
		}

		byte[] suite = ocraSuite.getBytes(StandardCharsets.US_ASCII);
		byte[] rest = hexStr2Bytes(msg.toString());
		byte[] message = new byte[suite.length + 1 + rest.length];
		System.arraycopy(suite, 0, message, 0, suite.length);
		System.arraycopy(rest, 0, message, suite.length + 1, rest.length);

		byte[] hash = hmac(crypto, hexStr2Bytes(key), message);
		int offset = hash[hash.length - 1] & 0xf;
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8)
				| (hash[offset + 3] & 0xff);
		String result = Integer.toString(binary % DIGITS_POWER[codeDigits]);
		return leftPad(result, codeDigits);
	}

	static byte[] hmac(String crypto, byte[] key, byte[] text) {
		try {
			Mac mac = Mac.getInstance(crypto);
			mac.init(new SecretKeySpec(key, "RAW"));
			return mac.doFinal(text);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	static byte[] hexStr2Bytes(String hex) {
		// the leading "10" keeps leading zero bytes; it is dropped again below
		byte[] b = new BigInteger("10" + hex, 16).toByteArray();
		byte[] out = new byte[b.length - 1];
		System.arraycopy(b, 1, out, 0, out.length);
		return out;
	}

	private static String leftPad(String value, int length) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
