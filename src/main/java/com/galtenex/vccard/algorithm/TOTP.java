package com.galtenex.vccard.algorithm;

/**
 * TOTP, the time-based one-time password (RFC 6238) with HMAC-SHA1.
 */
public class TOTP {

	private static final int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

	private TOTP() {
	}

	/**
	 * @param seed the shared secret (hex)
	 * @param timeMillis the time, in milliseconds since the epoch
	 * @param lifeTime the time step, in seconds
	 * @param length the number of digits
	 */
	public static String generateTOTP(String seed, long timeMillis, Integer lifeTime, Integer length) {
		long steps = timeMillis / 1000L / lifeTime;
		byte[] msg = new byte[8];
		for (int i = 7; i >= 0; i--, steps >>>= 8) {
			msg[i] = (byte) steps;
		}
		byte[] hash = OCRA.hmac("HmacSHA1", OCRA.hexStr2Bytes(seed), msg);
		int offset = hash[hash.length - 1] & 0xf;
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8)
				| (hash[offset + 3] & 0xff);
		StringBuilder result = new StringBuilder(Integer.toString(binary % DIGITS_POWER[length]));
		while (result.length() < length) {
			result.insert(0, '0');
		}
		return result.toString();
	}
}
