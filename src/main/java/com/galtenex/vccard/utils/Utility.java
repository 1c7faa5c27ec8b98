/*
 * Static helpers for a one-time-password card built on OCRA. bigInteger turns the clock into a
 * time-step counter, and generateOtp hex-encodes that counter together with a challenge before
 * calling OCRA.generateOCRA. The two decode methods unwrap an encrypted URL, first by Base64 or
 * RSA and then by AES, with a key derived from a secret ID and the card serial. The remaining
 * methods copy non-null values into card beans, read typed values from maps and read a stream into
 * text.
 */
package com.galtenex.vccard.utils;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.RSAUtils;
import com.galtenex.vccard.bean.CardInfo;
import com.galtenex.vccard.bean.CardInfoTC;
import com.galtenex.vccard.bean.StringUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class Utility {
	private static Logger	log	= Logger.getLogger(Utility.class);

	public static final SimpleDateFormat TIME_SECODE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat TIME_DAY = new SimpleDateFormat("yyyy-MM-dd");

	public static final String CHARSET_STR = "UTF-8";

	public static String SECRET_ID = "";

	public static String getClassString(Object obj) {
		return obj.getClass().getSimpleName();
	}

	/**
	 * Parses the string as a decimal long and returns lowercase hex without a prefix, so "255"
	 * gives "ff" and "-1" gives sixteen f characters. Non-numeric input throws
	 * NumberFormatException.
	 */
	public static String longStrToHex(String numString) {
		return Long.toHexString(Long.parseLong(numString));
	}

	// Time-step counter: current millis divided by the step length taken from the third part of the OCRA suite
	public static BigInteger bigInteger(String strocrasuite) {
		Date myDate = Calendar.getInstance().getTime();
		BigInteger c = new BigInteger("0");
		BigInteger b = new BigInteger("0" + myDate.getTime());
		String[] ocrasuitestr = strocrasuite.split(":");
		// Used when the third part of the suite contains neither S nor M.
		int cycletime = 20;
		if (ocrasuitestr[2].indexOf("S") >= 0) {
			// Characters from index 6 up to the last one are read as the step length. For
			// "QN08-T30S" that is "30", giving a 30-second step.
			cycletime = Integer.parseInt(ocrasuitestr[2].substring(6, ocrasuitestr[2].length() - 1));
		} else if (ocrasuitestr[2].indexOf("M") >= 0) {
			cycletime = Integer.parseInt(ocrasuitestr[2].substring(6, ocrasuitestr[2].length() - 1))*60;
		}

		// Integer division by the step in milliseconds, so every call within the same window
		// returns the same counter.
		c = b.divide(new BigInteger("" + cycletime * 1000));
		return c;
	}

	public static byte[] decodeUrlBase64(AES256Concrete aes, String loginurl, String secretID, String ocrasn)
			throws Exception {		
		// Base64 is removed before AES, because the AES key comes from secretID and the serial
		// bytes, not from the URL.
		byte[] base64decodeurl = Base64.decode(loginurl.getBytes());		
		byte[] pwd = aes.getEncryptedPassword(secretID, ocrasn.getBytes());		
		return aes.decode(base64decodeurl, pwd);
	}

	public static byte[] decodeUrlRSU(AES256Concrete aes, byte[] base64decodeurl, String secretID, String ocrasn,
			PublicKey mCertkey) throws Exception {
		byte[] rsadecodeurl;
		try {
			// The public-key decryption runs before AES, the reverse of how the data was wrapped.
			// Any failure is logged by message only and then rethrown unchanged.
			rsadecodeurl = RSAUtils.decryptByPublicKey(base64decodeurl, mCertkey);
			byte[] pwd1 = aes.getEncryptedPassword(secretID, ocrasn.getBytes());
			return aes.decode(rsadecodeurl, pwd1);
		} catch (Exception e) {
			log.info(e.getMessage());
			throw e;
		} finally {

		}
	}

	public static String generateOtp(CardInfo mCardInfo, BigInteger b, String chacode) {
		String otp = "";
		// QN suites carry a decimal challenge, which is converted to hex. An empty challenge
		// becomes "". If the suite contains neither QN nor QA, the method returns "".
		if (mCardInfo.getOcrasuite().contains("QN")) {
			String code = "";
			if (!StringUtils.isEmpty(chacode)) {
				code = Utility.longStrToHex(chacode);
			}
			// The counter is passed as uppercase hex, so a counter of 26 is sent as "1A".
			otp = OCRA.generateOCRA(mCardInfo.getOcrasuite(), mCardInfo.getOcraseed(), "", code, "", "", b.toString(16)
					.toUpperCase());
		} else if (mCardInfo.getOcrasuite().contains("QA")) {
			otp = OCRA.generateOCRA(mCardInfo.getOcrasuite(), mCardInfo.getOcraseed(), "",
					StringUtility.str2HexStr(chacode), "", "", b.toString(16).toUpperCase());
		}
		return otp;
	}
	
	public static String generateOtp(CardInfo mCardInfo, BigInteger b, String chacode,String fromaccount,String toaccount,String amount) {
		String otp = "";
		if (mCardInfo.getOcrasuite().contains("QN")) {
			String code = "";
			if (!StringUtils.isEmpty(chacode)) {
				code = Utility.longStrToHex(chacode);
			}
			otp = OCRA.generateOCRA(mCardInfo.getOcrasuite(), mCardInfo.getOcraseed(), "", code, "", "", b.toString(16)
					.toUpperCase());
		} else if (mCardInfo.getOcrasuite().contains("QA")) {
			// For QA suites the signed challenge is the transfer details joined by "|", and
			// chacode is ignored. Accounts "A" and "B" with amount "10" give "A|B|10".
			String s = fromaccount+"|"+toaccount+"|"+amount;
			otp = OCRA.generateOCRA(mCardInfo.getOcrasuite(), mCardInfo.getOcraseed(), "",
					StringUtility.str2HexStr(s), "", "", b.toString(16).toUpperCase());
		}
		return otp;
	}

	public static void setCardInfo(CardInfo cardInfo, CharSequence ocrasuite, CharSequence ocraseed,
			CharSequence ocrasn, CharSequence totpsn) {
		// A null argument leaves the existing field unchanged, so callers can update only some
		// fields.
		if (ocrasuite != null) {
			cardInfo.setOcrasuite(ocrasuite.toString());
		}
		if (ocraseed != null) {
			cardInfo.setOcraseed(ocraseed.toString());
		}
		if (ocrasn != null) {
			cardInfo.setOcrasn(ocrasn.toString());
		}
		if (totpsn != null) {
			cardInfo.setTotpsn(totpsn.toString());
		}
	}

	private static void setCardInfo(CardInfoTC cardInfo, CharSequence ocrasuite, CharSequence ocraseed,
			CharSequence ocrasn, CharSequence totpsn, CharSequence traurl, CharSequence trainfo,
			CharSequence tempsessionid, CharSequence traotp) {
		setCardInfo(cardInfo, ocrasuite, ocraseed, ocrasn, totpsn);
		if (traurl != null) {
			cardInfo.setTraurl(traurl.toString());
		}
		if (trainfo != null) {
			cardInfo.setTrainfo(trainfo.toString());
		}
		if (tempsessionid != null) {
			cardInfo.setTempsessionid(tempsessionid.toString());
		}
		if (traotp != null) {
			cardInfo.setTraotp(traotp.toString());
		}
	}

	public static void setCardInfoTC(CardInfoTC cardInfo, CharSequence traurl, CharSequence trainfo,
			CharSequence tempsessionid, CharSequence traotp) {
		// Passing null for the four OCRA fields keeps them as they are, so only the transaction
		// fields change.
		setCardInfo(cardInfo, null, null, null, null, traurl, trainfo, tempsessionid, traotp);
	}

	public static String getString(Map<String, Object> map, String key) {
		if (map != null) {
			Object obj = map.get(key);
			if (obj != null) {
				return obj.toString();
			}
		}
		return null;
	}

	public static Integer getInteger(Map<String, Object> map, String key) {
		if (map != null) {
			Object obj = map.get(key);
			if (obj != null) {
				if (obj instanceof Integer) {
					return (Integer) obj;
				}
				// Any non-Integer value is parsed from its text. A Long 5 becomes 5, while "12a"
				// throws NumberFormatException.
				return Integer.parseInt(obj.toString());
			}
		}
		return null;
	}

	public static final String inputStream2String(InputStream in) throws UnsupportedEncodingException, IOException {
		if (in != null) {
			// collect all bytes first so multi-byte characters are not split across reads
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			byte[] b = new byte[4096];
			// read returns -1 only at end of stream. Each chunk is copied up to n bytes, because
			// the last read may fill only part of the buffer.
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			// The bytes are decoded as UTF-8. The stream is not closed here, and a null stream
			// yields "".
			return out.toString(CHARSET_STR);
		}
		return "";
	}

}
