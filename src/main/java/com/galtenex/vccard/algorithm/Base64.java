package com.galtenex.vccard.algorithm;

/**
 * Base64 (RFC 4648, padded, no line breaks); decoding skips whitespace.
 */
public class Base64 {

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.getBytes();
	private static final int[] VALUES = new int[128];

	static {
		java.util.Arrays.fill(VALUES, -1);
		for (int i = 0; i < ALPHABET.length; i++) {
			VALUES[ALPHABET[i]] = i;
		}
	}

	public static byte[] encode(byte[] data) {
		byte[] out = new byte[(data.length + 2) / 3 * 4];
		for (int i = 0, o = 0; i < data.length; i += 3, o += 4) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			out[o] = ALPHABET[n >> 18 & 63];
			out[o + 1] = ALPHABET[n >> 12 & 63];
			out[o + 2] = i + 1 < data.length ? ALPHABET[n >> 6 & 63] : (byte) '=';
			out[o + 3] = i + 2 < data.length ? ALPHABET[n & 63] : (byte) '=';
		}
		return out;
	}

	public static byte[] decode(String data) {
		return decode(data.getBytes());
	}

	public static byte[] decode(byte[] data) {
		byte[] out = new byte[data.length * 3 / 4];
		int bits = 0, count = 0, o = 0;
		for (byte b : data) {
			if (b == '=') {
				break;
			}
			if (b == ' ' || b == '\r' || b == '\n' || b == '\t') {
				continue;
			}
			int v = b >= 0 ? VALUES[b] : -1;
			if (v < 0) {
				throw new IllegalArgumentException("invalid Base64 character: " + (char) b);
			}
			bits = bits << 6 | v;
			if (++count == 4) {
				out[o++] = (byte) (bits >> 16);
				out[o++] = (byte) (bits >> 8);
				out[o++] = (byte) bits;
				bits = count = 0;
			}
		}
		if (count == 1) {
			throw new IllegalArgumentException("invalid Base64 length");
		}
		if (count >= 2) {
			bits <<= 6 * (4 - count);
			out[o++] = (byte) (bits >> 16);
			if (count == 3) out[o++] = (byte) (bits >> 8);
		}
		return java.util.Arrays.copyOf(out, o);
	}
}
