/*
 * Static helpers for a software token: activateToken decrypts an activation file and turns it into
 * a FileBean whose token JSON other calls take as tokenString. With that token, the methods
 * AES-encrypt and AES-decrypt data, check and decrypt QR payloads, encrypt responses, and build
 * TOTP and OCRA codes. Methods that take a tokenString parse it into a Map on every call and read
 * fields such as OCRATokenSN, OCRATokenSeed and OCRATokenSuite. Apart from the logger and two
 * constants, no state is shared. Most failures are thrown as a plain Exception whose message is a
 * flexjson-serialized ErrorInfo holding a message, a location tag and a numeric code.
 */
package com.galtenex.library;

import com.galtenex.vccard.algorithm.AES256Concrete;
import com.galtenex.vccard.algorithm.Base64;
import com.galtenex.vccard.algorithm.OCRA;
import com.galtenex.vccard.algorithm.RSAUtils;
import com.galtenex.vccard.algorithm.TOTP;
import com.galtenex.vccard.bean.ErrorInfo;
import com.galtenex.vccard.bean.StringUtility;
import com.galtenex.vccard.bean.YESSafe;
import com.galtenex.vccard.utils.Utility;
import com.galtenex.vccard.utils.XStreamFactory;
import com.thoughtworks.xstream.XStream;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

public class YESsafeTokenSDK {

	/**
	 * Shared log4j logger; where failures are logged it is at info level with the same JSON that
	 * is thrown, though several paths throw without logging.
	 */
	private static Logger				log				= Logger.getLogger(YESsafeTokenSDK.class);

	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated.
	 */
	private YESsafeTokenSDK() {

	}

	/**
	 * flexjson exclude pattern used on every ErrorInfo and TokenBean serialization, so the
	 * implicit class property flexjson writes for each object is left out of the JSON.
	 */
	private static String[]	excludeFiled	= new String[] { "*.class" };
	/**
	 * Charset for every String and byte conversion here, including the password and serial bytes
	 * fed into key derivation, so changing it would change derived keys for any non-ASCII input.
	 */
	private static String	CHARSET_NAME	= "UTF-8";

	/**
	 * Works in two stages: the device id and the activation password give an AES key that decrypts
	 * encodedFile into XML text; the XML is then bound to YESSafe and repacked into a FileBean
	 * with style JSON, token JSON built from columns 3 to 13, and custom attributes from column 1.
	 */
	public static FileBean activateToken(byte[] encodedFile, String clearActivationPass, String deviceId) throws Exception {
		String xmlMsg;

		// get AES encryped password
		AES256Concrete aes = new AES256Concrete();
		try {
			// The key depends on both deviceId and the clear password; neither is checked for
			// null, so a null password fails with NullPointerException, which the last catch
			// reports as an aes.decode failure with code 100003.
			byte[] passwordByte = aes.getEncryptedPassword(deviceId, clearActivationPass.getBytes(CHARSET_NAME));
			byte[] data = aes.decode(encodedFile, passwordByte);

			InputStream is = new ByteArrayInputStream(data);
			xmlMsg = Utility.inputStream2String(is);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(e.getMessage());
			throw new Exception(json);
		} catch (InvalidKeySpecException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(e.getMessage());
			throw new Exception(json);
		} catch (UnsupportedEncodingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-Utility.inputStream2String", 100005);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(e.getMessage());
			throw new Exception(json);
		} catch (IOException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-Utility.inputStream2String", 100005);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(e.getMessage());
			throw new Exception(json);
		} catch (Exception e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken-aes.decode", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(e.getMessage());
			throw new Exception(json);
		}

		try {

			// parse the decrypted xml
			XStream xs = XStreamFactory.init(true);
			// The alias maps the root element name YESSafe onto the bean class so fromXML can bind
			// the decrypted text.
			xs.alias("YESSafe", YESSafe.class);
			YESSafe yesSafe = (YESSafe) xs.fromXML(xmlMsg);

			// JSON object
			FileBean fileBean = new FileBean();
			fileBean.setStyleJSONString(yesSafe.getColumn2());
			// Columns 3 to 13 go to TokenBean by position in that order; its deep serialization
			// becomes the token JSON that the other methods later receive as tokenString.
			TokenBean tokenBean = new TokenBean(yesSafe.getColumn3(), yesSafe.getColumn4(), yesSafe.getColumn5(), yesSafe.getColumn6(), yesSafe.getColumn7(), yesSafe.getColumn8(), yesSafe.getColumn9(),
					yesSafe.getColumn10(), yesSafe.getColumn11(), yesSafe.getColumn12(), yesSafe.getColumn13());
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(tokenBean);
			fileBean.setTokenJSONString(json);

			// validate data column 1
			if (yesSafe.getColumn1() == null) {
				throw new Exception("error data,data is null");
			}
			// Column 1 must be a JSON object; it is parsed into a HashMap and stored as the custom
			// attributes.
			Map map = (Map) new JSONDeserializer().deserialize(yesSafe.getColumn1(), HashMap.class);
			fileBean.setCustomAttributes(map);
			return fileBean;
		} catch (Exception e) {
			// Any failure of this second stage, including XML binding errors and a null column 1,
			// gets code 10009 and, unlike the first stage, is not logged.
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "activateToken", 10009);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
	}

	/**
	 * Derives the AES key from key and the token's OCRATokenSN, the same derivation encryptByAES
	 * uses, then decodes data with it. tokenString is parsed before key is checked, so malformed
	 * JSON fails with the deserializer's own exception rather than an ErrorInfo.
	 */
	public static byte[] decryptByAES(byte[] data, String tokenString, String key) throws Exception {
		JSONDeserializer outPut = new JSONDeserializer();
		Map map = null;
		String secretID = null;
		map = (HashMap) outPut.deserialize(tokenString);
		secretID = key;
		if (key == null) {
			ErrorInfo errorInfo = new ErrorInfo("key: is null", "decryptByAES", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		// A missing serial stops here with code 100001, before any crypto work.
		String ocraSN = Utility.getString(map, "OCRATokenSN");
		if (ocraSN == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSN: is null", "decryptByAES", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
		// Decrypt with AES
		AES256Concrete aes = new AES256Concrete();

		try {
			byte[] password = aes.getEncryptedPassword(secretID, ocraSN.getBytes(CHARSET_NAME));
			byte[] plain = aes.decode(data, password);
			return plain;
		} catch (InvalidKeySpecException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "decryptByAES-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "decryptByAES-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (Exception e) {
			// Catch-all after the two key-derivation cases: decode failures, such as data not
			// encrypted under this key, get code 100002.
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "decryptByAES-aes.decode", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}

	}

	/**
	 * Accepts two input forms: with no public key the whole string is Base64 ciphertext; with a
	 * key it must be "signature|payload", and the signature is checked over the decoded payload
	 * before that payload is AES-decrypted with deviceID and the token serial.
	 */
	public static String decryptQRCode(String encryptedQRCode, String tokenString, String deviceID, PublicKey publicKey) throws Exception {
		JSONDeserializer outPut = new JSONDeserializer();
		Map map;
		String loginurlres = encryptedQRCode;
		String secretID = deviceID;
		// The token is parsed and its serial checked here only to fail early; decryptByAES parses
		// tokenString again and reads the serial itself.
		map = (HashMap) outPut.deserialize(tokenString);
		if (deviceID == null) {
			ErrorInfo errorInfo = new ErrorInfo("key: is null", "decryptQRCode", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		if (Utility.getString(map, "OCRATokenSN") == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSN: is null", "decryptQRCode", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
		byte[] plain;
		if (publicKey == null) {
			// Base64 payload, decrypted with AES
			byte[] data = Base64.decode(loginurlres.getBytes(CHARSET_NAME));
			plain = decryptByAES(data, tokenString, secretID);
		} else {
			// format: signature|payload
			String[] results = encryptedQRCode.split("\\|");
			// split takes a regex, so the pipe is escaped; input without a pipe gives one element
			// and is rejected with code 100010, while parts after the second are ignored, e.g.
			// "S|P|X" uses S and P.
			if (results == null || results.length < 2) {
				ErrorInfo errorInfo = new ErrorInfo("Formatter error", "decryptQRCode", 100010);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				log.info(json);
				throw new Exception(json);
			}
			// Only the payload is Base64-decoded here; results[0] goes to RSAUtils.verify as a
			// string.
			byte[] data = Base64.decode(results[1]);
			// verify signature
			String publicKeyString = RSAUtils.newStringUtf8(Base64.encode(publicKey.getEncoded()));
			boolean verify;
			try {
				// RSAUtils.verify takes the key as a Base64 string, hence the encoding just above;
				// any exception from it is reported as "data error" with code 100002, the same as
				// a signature that does not match.
				verify = RSAUtils.verify(data, publicKeyString, results[0]);
			} catch (Exception e) {
				ErrorInfo errorInfo = new ErrorInfo("data error", "decryptQRCode-RSAUtils.verify", 100002);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				log.info(json);
				e.printStackTrace();
				throw new Exception(json);
			}
			if (!verify) {
				ErrorInfo errorInfo = new ErrorInfo("data error", "decryptQRCode", 100002);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				log.info(json);
				throw new Exception(json);
			}
			// Decrypt with AES
			plain = decryptByAES(data, tokenString, secretID);
		}

		// Decrypted bytes are read as UTF-8, so the caller gets text, not bytes.
		return new String(plain, CHARSET_NAME);
	}

	/**
	 * Returns Base64 of the password's UTF-8 bytes XORed with the device id's bytes; e.g. password
	 * "ab" and deviceId "A" give bytes 0x20, 0x23 and so "ICM=". No hashing is applied, so the
	 * result's length follows the password's.
	 */
	public static String deriveDBEncryptionKey(String claerPassword, String deviceId) throws UnsupportedEncodingException {
		return XORStrings(claerPassword, deviceId);
	}

	/**
	 * The null-key exception thrown inside the try matches none of the catches, so it leaves
	 * unchanged with code 100003, the same code every caught RSA failure gets.
	 */
	public static byte[] encryptByRSA(byte[] data, PublicKey publicKey) throws Exception {
		try {
			if (publicKey == null) {
				ErrorInfo errorInfo = new ErrorInfo("publicKey: is null", "encryptByRSA", 100003);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				throw new Exception(json);
			}
			return RSAUtils.encryptByPublicKey(data, publicKey);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (InvalidKeyException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (BadPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (IOException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByRSA-encryptByPublicKey", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
	}

	/**
	 * Passes the key to RSAUtils as Base64 of its encoded form, as decryptQRCode does; returns
	 * false for a non-matching signature and throws only when the check cannot run, with code
	 * 100001 for a null key and 100002 for library failures.
	 */
	public static boolean verifyRSA(byte[] data, PublicKey publicKey, String sign) throws Exception {
		try {
			if (publicKey == null) {
				ErrorInfo errorInfo = new ErrorInfo("publicKey: is null", "verifyRSA", 100001);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				throw new Exception(json);
			}
			String publicKeyString = RSAUtils.newStringUtf8(Base64.encode(publicKey.getEncoded()));
			return RSAUtils.verify(data, publicKeyString, sign);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (InvalidKeyException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (BadPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (IOException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "verifyRSA-RSAUtils.verify", 100002);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
	}

	/**
	 * Mirror of decryptByAES with the same checks and key derivation from key and OCRATokenSN, but
	 * it calls encode; here a missing serial is reported as "token sn is null" and is not logged.
	 */
	public static byte[] encryptByAES(byte[] data, String tokenString, String key) throws Exception {
		JSONDeserializer outPut = new JSONDeserializer();
		Map map = null;
		String secretID = null;
		map = (HashMap) outPut.deserialize(tokenString);
		secretID = key;
		if (key == null) {
			ErrorInfo errorInfo = new ErrorInfo("key: is null", "encryptByAES", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		String ocraSN = Utility.getString(map, "OCRATokenSN");
		if (ocraSN == null) {
			ErrorInfo errorInfo = new ErrorInfo("token sn is null", "encryptByAES", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		// Encrypt with AES
		AES256Concrete aes = new AES256Concrete();
		try {
			byte[] aseKey = aes.getEncryptedPassword(secretID, ocraSN.getBytes(CHARSET_NAME));
			return aes.encode(data, aseKey);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (InvalidKeySpecException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.getEncryptedPassword", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (InvalidKeyException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.encode", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.encode", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.encode", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (BadPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "encryptByAES-aes.encode", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
	}

	/*
	 * Generate OTP by token
	 */
	public static String generateTOTP(String tokenString) throws Exception {
		// Seed, step length and digit count all come from the token JSON, and each must be present
		// or the call fails with code 100001.
		JSONDeserializer outPut = new JSONDeserializer();
		Map map = null;

		map = (HashMap) outPut.deserialize(tokenString);
		String encryptedTokenSeed = Utility.getString(map, "OCRATokenSeed");
		if (encryptedTokenSeed == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "generateTOTP", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
		String otpLifeTimeStr = Utility.getString(map, "timeInterval");
		if (otpLifeTimeStr == null) {
			ErrorInfo errorInfo = new ErrorInfo("timeInterval: is null", "generateTOTP", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
		String otpLengthStr = Utility.getString(map, "OTPLength");
		if (otpLengthStr == null) {
			ErrorInfo errorInfo = new ErrorInfo("OTPLength: is null", "generateTOTP", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
		try {
			// Both numbers are parsed inside the try, so a non-numeric timeInterval or OTPLength
			// is reported with code 100004, like a TOTP failure. The current time goes in as
			// milliseconds, and timeInterval is passed as given.
			Integer otpLifeTime = Integer.parseInt(otpLifeTimeStr);
			Integer otpLength = Integer.parseInt(otpLengthStr);
			return TOTP.generateTOTP(encryptedTokenSeed, new Date().getTime(), otpLifeTime, otpLength);
		} catch (Exception e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "generateTOTP-TOTP.generateTOTP", 100004);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		}
	}

	/*
	 * Generate OTP by token and challenge
	 */
	public static String generateOTPByChallenge(String tokenString, String challange) throws Exception {
		// Builds the OCRA time input itself and feeds the challenge in a form chosen by the suite:
		// decimal for suites containing QN, text for QA. With a null challenge, or a suite
		// containing neither marker, no code is made and an empty string is returned.
		JSONDeserializer outPut = new JSONDeserializer();
		String encryptedTokenSeed = null;
		Map map = null;

		map = (HashMap) outPut.deserialize(tokenString);
		encryptedTokenSeed = Utility.getString(map, "OCRATokenSeed");
		if (encryptedTokenSeed == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "generateOTPByChallenge", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		String ocraSuite = Utility.getString(map, "OCRATokenSuite");
		if (ocraSuite == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSuite: is null", "generateOTPByChallenge", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		// Default step of 20 seconds, kept when the suite's third field has no -T part or its unit
		// is neither S nor M.
		int cycletime = 20;
		String otp = "";
		BigInteger T = new BigInteger("0");
		Date myDate = Calendar.getInstance().getTime();
		// Milliseconds since the epoch; the leading "0" only pads the decimal string and leaves
		// the value unchanged.
		T = new BigInteger("0" + myDate.getTime());

		String[] ocrasuitestr = ocraSuite.split(":");
		// The suite is split on ":" and its third field searched for "-T"; e.g.
		// "OCRA-1:HOTP-SHA1-6:QN08-T1M" gives field "QN08-T1M", timeStep "1M" and a step of 60
		// seconds. A suite with fewer than three fields throws ArrayIndexOutOfBoundsException
		// outside any catch.
		String timeStep = ocrasuitestr[2].indexOf("-T") >= 0 ? ocrasuitestr[2].substring(ocrasuitestr[2].indexOf("-T") + 2) : "";
		if (timeStep.endsWith("S")) {
			cycletime = Integer.parseInt(timeStep.substring(0, timeStep.length() - 1));
		} else if (timeStep.endsWith("M")) {
			cycletime = Integer.parseInt(timeStep.substring(0, timeStep.length() - 1)) * 60;
		}
		// T becomes the count of whole steps since the epoch; with a 60-second step, 150000 ms
		// gives 150000 / 60000 = 2, sent to OCRA as upper-case hex "2".
		T = T.divide(new BigInteger("" + cycletime * 1000));
		if (challange != null) {
			try {
				if (ocraSuite.contains("QN")) {
					// QN challenges are decimal numbers turned into hex, e.g. "12345" becomes
					// "3039"; a non-decimal challenge throws NumberFormatException, caught below.
					otp = OCRA.generateOCRA(ocraSuite, encryptedTokenSeed, "", Long.toHexString(Long.parseLong(challange)), "", "", T.toString(16).toUpperCase());
				} else if (ocraSuite.contains("QA")) {
					otp = OCRA.generateOCRA(ocraSuite, encryptedTokenSeed, "", StringUtility.str2HexStr(challange), "", "", T.toString(16).toUpperCase());
				}
			} catch (Exception e) {
				// Every failure in either branch gets code 100004 and this fixed message rather
				// than the underlying exception's message.
				ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "generateOTPByChallenge-OCRA.generateOCRA", 100004);
				String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
				log.info(json);
				throw new Exception(json);
			}
		}

		return otp;
	}


	/**
	 * Uses bean.to24String() as an OCRA challenge and the same time-step parsing as
	 * generateOTPByChallenge. Only suites containing QA produce a code; for any other suite the
	 * result is null. A null bean leaves the challenge empty, and that empty string is what gets
	 * hex-encoded.
	 */
	public static String  getAuthorizationCode(String tokenString, Transaction bean) throws Exception {
		JSONDeserializer outPut = new JSONDeserializer();
		String encryptedTokenSeed;
		String challenge = "";
		Map map = null;
		String authorizationcode = null;
		map = (HashMap) outPut.deserialize(tokenString);
		String ocraSuiteStr = Utility.getString(map, "OCRATokenSuite");
		if (ocraSuiteStr == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSuite: is null", "getAuthorizationCode", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		encryptedTokenSeed = Utility.getString(map, "OCRATokenSeed");
		if (encryptedTokenSeed == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSeed: is null", "getAuthorizationCode", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		Date myDate = Calendar.getInstance().getTime();
		BigInteger T = new BigInteger("0");
		T = new BigInteger("0" + myDate.getTime());
		if (ocraSuiteStr != null) {
			String[] ocrasuitestr = ocraSuiteStr.toString().split(":");
			int cycletime = 20;
			// Same parsing as generateOTPByChallenge: "-T30S" gives 30 seconds, "-T1M" gives 60,
			// anything else keeps 20.
			String timeStep = ocrasuitestr[2].indexOf("-T") >= 0 ? ocrasuitestr[2].substring(ocrasuitestr[2].indexOf("-T") + 2) : "";
			if (timeStep.endsWith("S")) {
				cycletime = Integer.parseInt(timeStep.substring(0, timeStep.length() - 1));
			} else if (timeStep.endsWith("M")) {
				cycletime = Integer.parseInt(timeStep.substring(0, timeStep.length() - 1)) * 60;
			}
			T = T.divide(new BigInteger("" + cycletime * 1000));
			if (ocraSuiteStr.contains("QA")) {
				if (bean != null) {
					challenge = bean.to24String();
				}
				String code = StringUtility.str2HexStr(challenge);
				try {
					authorizationcode = OCRA.generateOCRA(ocraSuiteStr, encryptedTokenSeed, "", code, "", "", T.toString(16).toUpperCase());
				} catch (Exception e) {
					ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "getAuthorizationCode-OCRA.generateOCRA", 100004);
					String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
					throw new Exception(json);
				}
			}
		}
		return authorizationcode;
	}

	/**
	 * Binds tokenString directly to TokenBean; unlike the other methods, parse errors here are not
	 * wrapped in an ErrorInfo.
	 */
	public static TokenBean parseTokenFromJSON(String tokenString) {
		// make an instance of the JSONDeserializer
		JSONDeserializer jDes = new JSONDeserializer<TokenBean>();
		// deserialize a JSON string
		TokenBean tb = (TokenBean) jDes.deserialize(tokenString, TokenBean.class);
		return tb;
	}

	/**
	 * AES-encrypts the UTF-8 text with the key from deviceId and the token serial; when publicKey
	 * is given, the whole AES ciphertext is then RSA-encrypted. Either way the result is Base64
	 * text. Checks run in the same order as in encryptByAES.
	 */
	public static String responseEncrypt(String plainString, String tokenString, String deviceId, PublicKey publicKey) throws Exception {

		JSONDeserializer outPut = new JSONDeserializer();
		Map map = (HashMap) outPut.deserialize(tokenString);
		String secretID = deviceId;
		if (deviceId == null) {
			ErrorInfo errorInfo = new ErrorInfo("key: is null", "responseEncrypt", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		String ocraSN = Utility.getString(map, "OCRATokenSN");
		if (ocraSN == null) {
			ErrorInfo errorInfo = new ErrorInfo("OCRATokenSN: is null", "responseEncrypt", 100001);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		byte[] encryptrsa;
		// Encrypt with AES
		AES256Concrete aes = new AES256Concrete();
		try {
			byte[] data = plainString.getBytes(CHARSET_NAME);
			if (publicKey != null) {
				byte[] aseKey = aes.getEncryptedPassword(secretID, ocraSN.getBytes(CHARSET_NAME));
				encryptrsa = aes.encode(data, aseKey);
				// RSA is applied over the AES output, so the receiver must RSA-decrypt first and
				// AES-decrypt second; the whole ciphertext goes to encryptByPublicKey in one call.
				encryptrsa = RSAUtils.encryptByPublicKey(encryptrsa, publicKey);
			} else {
				byte[] aseKey = aes.getEncryptedPassword(secretID, ocraSN.getBytes(CHARSET_NAME));
				encryptrsa = aes.encode(data, aseKey);
			}
		} catch (IOException e) {
			// IOException, which includes UnsupportedEncodingException from getBytes, gets code
			// 100005; the crypto failures below get 100003.
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100005);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (BadPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (IllegalBlockSizeException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (InvalidKeyException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (NoSuchPaddingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (NoSuchAlgorithmException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		} catch (InvalidKeySpecException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
		try {
			// Base64 output is ASCII, so reading it as UTF-8 keeps the same characters; the catch
			// exists only for the checked exception this String constructor declares.
			String encryptiondata = new String(Base64.encode(encryptrsa), CHARSET_NAME);
			return encryptiondata;
		} catch (UnsupportedEncodingException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "responseEncrypt", 100003);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			throw new Exception(json);
		}
	}

	/*
	 * Unpack token archive into the target directory
	 */

	@SuppressWarnings("resource")
	public static void unPackageToken(String zipFile, String targetDir) throws Exception {
		// Extracts each entry of zipFile under targetDir, using "." for a null or empty target,
		// creating folders as needed and overwriting existing files; data is copied in 4096-byte
		// chunks.
		int BUFFER = 4096;
		ZipInputStream zis = null;
		FileInputStream fis = null;
		BufferedOutputStream dest = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			String basePath = new File(targetDir == null || targetDir.length() == 0 ? "." : targetDir).getCanonicalPath();
			// The trailing separator makes the prefix test below exact: without it, a target
			// "/data/out" would also accept "/data/outer/x".
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}

			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					int count;
					byte[] data = new byte[BUFFER];
					// write the files to the disk
					String strEntry = entry.getName();
					File entryFile = new File(basePath + strEntry);
					// Canonicalising resolves ".." segments, so an entry named "../x" ends up
					// outside basePath and is rejected as an IOException, reported with code
					// 100005; entries extracted before it stay on disk.
					if (!entryFile.getCanonicalPath().startsWith(basePath)) {
						throw new IOException("Entry is outside of the target dir: " + strEntry);
					}
					// Directory entries only create folders; the continue still runs the finally
					// below.
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					// A file can come before its directory entry, so parent folders are created on
					// demand.
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					// ZipInputStream.read returns -1 at the end of the current entry, not of the
					// archive, so this loop copies one entry.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				} finally {
					// Closing dest also closes fos; dest is nulled so that a later directory entry
					// does not close it again.
					if (dest != null) {
						dest.close();
						dest = null;
					}
					if (fos != null) {
						fos.close();
					}
				}
			}
		} catch (FileNotFoundException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "unPackageToken", 100005);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} catch (IOException e) {
			ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "unPackageToken", 100005);
			String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
			log.info(json);
			throw new Exception(json);
		} finally {
			// The archive stream is closed before the file stream; an exception from either close
			// replaces any exception already in flight with a new JSON ErrorInfo.
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "unPackageToken", 100005);
					String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
					log.info(json);
					throw new Exception(json);
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ErrorInfo errorInfo = new ErrorInfo(e.getMessage(), "unPackageToken", 100005);
					String json = new JSONSerializer().exclude(excludeFiled).deepSerialize(errorInfo);
					log.info(json);
					throw new Exception(json);
				}
			}
		}
	}

	/**
	 * XOR string 1 with string 2 and Base64-encode the result
	 */
	private static String XORStrings(String s1, String s2) throws UnsupportedEncodingException {
		// Both strings are encoded as UTF-8, so a non-ASCII character adds several bytes to either
		// side of the XOR.
		byte[] xorResult = xorWithKey(s1.getBytes(CHARSET_NAME), s2.getBytes(CHARSET_NAME));
		return new String(Base64.encode(xorResult));
	}

	/**
	 * The output has data's length, and key bytes repeat through i % key.length, e.g. a 3-byte key
	 * is used as key[0], key[1], key[2], key[0] and so on. An empty key makes the modulus zero and
	 * throws ArithmeticException unless data is also empty.
	 */
	private static byte[] xorWithKey(byte[] data, byte[] key) 
	{
	    byte[] out = new byte[data.length];
	    for (int i = 0; i < data.length; i++)
	    {
	        out[i] = (byte) (data[i] ^ key[i % key.length]);
	    }
	    return out;
	}

}
