/*
 * Turns a downloaded token package into a stored token and later computes one-time passwords from
 * it. decoding unpacks the archive under FileUtils.SDPATH and activates VirtualCard.dat through
 * getToken. It then writes the parsed fields into tb_accessreal_token, copies the certificate with
 * storagecert and the public key with copyFile, and clears the unpacked files. readCert reads a
 * stored certificate back from its per-SN directory. getTokenBean, generateOTPByChallenge and
 * generateOTP rebuild a TokenBean from SQLCipherDao.getCurrentToken, and the two generators pass
 * it to YESsafeTokenSDK as JSON. The constants are the column names, map keys and path pieces
 * these steps share.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.galtenex.library.FileBean;
import com.galtenex.library.TokenBean;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import decoder.StringDecoder;

/**
 * @Description: the tool of TokenBean
 */
public class DecodingUtil {
	
	public static final String TAG = null;
	
	public static final int algorithmType = 0;
	
	public static final int keyIter = 0;
	
	public static final String seedKey = "seed";
	
	public static final String companyKey = "company";
	
	public static final String commonNameKey = "cn";
	
	public static final String passwordLengthKey = "password_length";
	
	public static final String expiredTimeKey = "expiredtime";
	
	public static final String timeKey = "time";
	
	public static final String pkIdKey = "pk_id";
	
	public static final String notAfterKey = "notafter";
	
	public static final String offsetKey = "offset";
	
	public static final String appNameKey = "appname";
	
	public static final String tokenTableName = "tb_accessreal_token";
	
	public static final String pkIdSuffix = "";
	
	public static final String userIdKey = "userid";
	
	public static final String userIdColumn = "user_id";
	
	public static final String pkIdColumn = "pk_id";
	
	public static final String ocraSeedKey = "ocraseed";
	
	public static final String tokenTypeKey = "token_type";
	
	public static final String certKey = "cert";
	
	public static final String ocraSuiteKey = "ocrasuite";
	
	public static final String publicKeyKey = "publickey";
	
	public static final String x509CertType = "X.509";
	
	public static final String tokenBeanLogPrefix = "tokenBean String-->[";
	
	public static final String commonNamePrefix = "CN";
	
	public static final String organizationPrefix = "O";
	
	public static final String organizationUnitPrefix = "OU";
	
	public static final String counterKey = "counter";
	
	public static final String endKey = "end";
	
	public static final String excludeClassPatternField = "*.class";
	
	public static final String excludeClassPatternToken = "*.class";
	
	public static final String ocraSnKey = "ocrasn";
	
	public static final String issuerKey = "issuer";
	
	public static final String reservedFieldKey = "reserved_field";
	
	/**
	 * Same column name as reservedFieldKey, so a null cert name and a present one both go to
	 * reserved_field.
	 */
	public static final String reservedFieldNullKey = "reserved_field";
	
	public static final String snKey = "sn";
	
	public static final String emptyString = "";
	
	public static final String comma = ",";
	
	public static final String organizationShortPrefix = "o";
	
	public static final String organizationUnitShortPrefix = "ou";
	
	public static final String pubKeyIdKey = "pubKeyId";
	
	public static final String timeIntervalKey = "x";
	
	public static final String classLogTag = "DecodingUtil";
	
	public static final String slashBeforeSn = "/";
	
	public static final String slashBeforeKeyName = "/";
	
	public static final String closeBracket = "]";
	
	public static final String slashBeforeZipSource = "/";
	
	public static final String slashBeforeAccessrealDest = "/";
	
	public static final String slashBeforePublicKeySource = "/";
	
	public static final String slashBeforePublicKeyFile = "/";
	
	public static final String slashBeforeZipName = "/";
	
	public static final String slashBeforeAccessrealToken = "/";
	
	public static final String slashBeforeAccessrealUnpackDir = "/";
	
	public static final String slashBeforePublicKeyPathDir = "/";
	
	public static final String virtualCardPathSuffix = "/VirtualCard.dat";
	
	public static final String slashBeforeAccessrealCopySource = "/";
	
	static {
		StringDecoder.register(DecodingUtil.class, 3);
	}
	
	/**
	 * VirtualCard decoding
	 * 
	 * @return true if the token was stored and its cert copied
	 * @throws Exception
	 */
	public static boolean decoding(String activationCode, String clientID, Context mContext) throws Exception {

		// Becomes true only after a positive insert result and a successful cert copy. It is set
		// before the preference and public-key steps, so an exception there still returns true.
		boolean state = false;
		// Runs outside the try, so an unpacking failure propagates to the caller and skips the
		// cleanup below.
		YESsafeTokenSDK.unPackageToken(FileUtils.SDPATH + slashBeforeZipSource
				+ HttpUtil.ACCESSREAL + slashBeforeZipName + HttpUtil.ZIP_NAME, FileUtils.SDPATH + slashBeforeAccessrealUnpackDir
				+ HttpUtil.ACCESSREAL + slashBeforeAccessrealDest);
		try {
			/**
			 * 激活 virtualcard
			 */
			FileBean fb = getToken(FileUtils.SDPATH + slashBeforeAccessrealToken + HttpUtil.ACCESSREAL + virtualCardPathSuffix,
					activationCode, clientID);

			// getToken returns null when activation fails. This first getter then throws
			// NullPointerException, and the catch turns that into cleanup and a false result.
			String company = fb.getStyleJSONString();
			String jsontoken = fb.getTokenJSONString();
			Map<String, String> customerAtt = fb.getCustomAttributes();
			// A missing pk_id attribute becomes text starting with "null", not a null value, and
			// that text is stored and saved to preferences.
			String pk_id = customerAtt.get(pkIdKey) + pkIdSuffix;
			TokenBean tokenBean = YESsafeTokenSDK.parseTokenFromJSON(jsontoken);
			String sn = tokenBean.getTokenSN();
			String seed = tokenBean.getTOTPTokenSeed();
			String tokentype = tokenBean.getTokenType();
			String mobileTokenPwdLength = tokenBean.getOTPLength();
			String counter = tokenBean.getCounter();
			String time = tokenBean.getServerTime();
			String offset = tokenBean.getTimeDrift();
			String x = tokenBean.getTimeInterval();
			String ocrasuite = tokenBean.getOCRATokenSuite();
			String ocrasn = tokenBean.getOCRATokenSN();
			String ocraseed = tokenBean.getOCRATokenSeed();
			String expiredtime = (String) (fb.getCustomAttributes().get(endKey));
			String userid = (String) (fb.getCustomAttributes().get(userIdKey));
			String certName = (String) (fb.getCustomAttributes().get(certKey));
			// The whole custom-attribute map is serialized to JSON for the appname column,
			// skipping properties that match *.class.
			String appname = new JSONSerializer().exclude(excludeClassPatternField).deepSerialize(
					fb.getCustomAttributes());
			/**
			 * 把解析出来的 token信息放在数据库中
			 */
			SQLCipherHelper db = SQLCipherHelper.getInstance();
			ContentValues vc = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
			vc.put(appNameKey, appname); // 往ContentValues的对象vc中添加数据
			vc.put(companyKey, company);
			vc.put(snKey, sn);
			vc.put(seedKey, seed);
			vc.put(tokenTypeKey, tokentype);
			vc.put(passwordLengthKey, mobileTokenPwdLength);
			vc.put(counterKey, counter);
			vc.put(timeKey, time);
			vc.put(offsetKey, offset);
			vc.put(timeIntervalKey, x);
			vc.put(ocraSuiteKey, ocrasuite);
			vc.put(ocraSnKey, ocrasn);
			vc.put(ocraSeedKey, ocraseed);
			vc.put(expiredTimeKey, expiredtime);
			if (certName == null) {
				vc.putNull(reservedFieldNullKey);
			} else {
				vc.put(reservedFieldKey, certName);
			}
			vc.put(userIdColumn, userid);
			vc.put(pkIdColumn, pk_id);

			// Short-circuit order: the row is inserted even when no cert is named, but storagecert
			// runs only for a cert name that is not blank after trimming.
			if (db.insert(tokenTableName, vc) > 0 && certName != null && !emptyString.equals(certName.trim())) {

				// The cert is copied out of the unpacked ACCESSREAL directory, and the cleanup
				// below is given that same path, so this copy has to come first.
				storagecert(sn, certName);
				state = true;
			}
			/**
			 * 保存公钥id并复制公钥文件
			 */
			PreferenceHelper pl = PreferenceHelper.getInstance(mContext);
			pl.setDataSave(pubKeyIdKey, pk_id);
			// copyFile reports failure by returning false rather than throwing, and that result is
			// ignored here, so a missing public key leaves state unchanged.
			copyFile(FileUtils.SDPATH + slashBeforeAccessrealCopySource + HttpUtil.ACCESSREAL + slashBeforePublicKeySource
					+ HttpUtil.PUBLIC_KEY, FileUtils.SDPATH + slashBeforePublicKeyPathDir + HttpUtil.PUBLIC_KEY_PATH
					+ slashBeforePublicKeyFile + HttpUtil.PUBLIC_KEY);
			ClearDataUtil.cleanFilesByPath(CustomersApplication.mContext, HttpUtil.ACCESSREAL);
		} catch (Exception e) {
			e.printStackTrace();
			// Repeats the cleanup so the unpacked files are also cleared on the failure path.
			ClearDataUtil.cleanFilesByPath(CustomersApplication.mContext, HttpUtil.ACCESSREAL);
		}
		return state;
	}

	public static FileBean getToken(String path, String activationCode, String clientID) throws Exception {
		FileBean fb = null;
		FileInputStream fs = null;
		// A missing file or failed activation is caught and printed, so the method returns null.
		// Only an exception from close reaches the caller.
		try {
			fs = new FileInputStream(path);
			byte[] byt = new byte[fs.available()];
			fs.read(byt);
			fb = YESsafeTokenSDK.activateToken(byt, activationCode, clientID);
			Log.d(StringDecoder.decode(180), fb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				fs.close();
			}
		}
		return fb;
	}

	/**
	 * storage cert file to SD
	 * 
	 * @throws Exception
	 */
	public static void storagecert(String sn, String cert) throws Exception {
		Log.d(StringDecoder.decode(181),
				StringDecoder.decode(182) + sn + StringDecoder.decode(183)
						+ cert + StringDecoder.decode(184));
		// Creates the per-SN directory first so the output stream below can open a file inside it.
		FileUtils.createSDDir(sn + StringDecoder.decode(185));
		FileInputStream fosfrom = null;
		FileOutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(FileUtils.SDPATH + StringDecoder.decode(186) + HttpUtil.ACCESSREAL + StringDecoder.decode(187) + cert);
			fosto = new FileOutputStream(FileUtils.SDPATH + StringDecoder.decode(188) + sn
					+ StringDecoder.decode(189) + cert);
			FileUtils.copy(fosfrom, fosto);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Copy failures are rethrown after printing, so decoding's catch returns false before
			// state is set.
			throw ex;
		} finally {
			try {
				if (fosfrom != null) {
					fosfrom.close();
				}
				if (fosto != null) {
					fosto.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * read cert, this method will read the cert from SD card according to the sn and
	 * cert name.
	 * 
	 * @return null if the cert file does not exist
	 */
	@SuppressWarnings("deprecation")
	public static Map readCert(String sn, String certName) {
		Map result = new HashMap();
		FileInputStream in = null;
		String filepath = FileUtils.SDPATH + slashBeforeSn + sn + slashBeforeKeyName + certName;
		File certfile = new File(filepath);
		// A missing file returns null before any stream opens, the same result as a parse failure
		// below, so callers cannot tell the two apart.
		if (!certfile.exists()) {
			return null;
		}
		try {
			CertificateFactory cf = CertificateFactory.getInstance(x509CertType);
			in = new FileInputStream(filepath);
			X509Certificate c = (X509Certificate) cf.generateCertificate(in);

			// The issuer name comes from the first comma-separated part that starts with CN=, OU=
			// or O= in upper or lower case. For example, "O=Acme, CN=Root" yields "Acme" because
			// the O part comes first. name stays null if no part matches.
			String[] user = (c.getIssuerDN().getName()).split(comma);
			String name = null;
			for (int i = 0; i < user.length; i++) {
				user[i] = user[i].trim();
				if (user[i].startsWith(commonNamePrefix + "=") || user[i].startsWith(commonNameKey + "=")) {
					// substring(3) drops the three-character CN= or OU= prefix; the O= branch
					// below uses substring(2).
					name = user[i].substring(3, user[i].length());
					break;
				} else if (user[i].startsWith(organizationUnitPrefix + "=") || user[i].startsWith(organizationUnitShortPrefix + "=")) {
					name = user[i].substring(3, user[i].length());
					break;
				} else if (user[i].startsWith(organizationPrefix + "=") || user[i].startsWith(organizationShortPrefix + "=")) {
					name = user[i].substring(2, user[i].length());
					break;
				}
			}
			// A non-RSA key makes this cast throw ClassCastException, which the catch turns into a
			// null result.
			RSAPublicKey pk = (RSAPublicKey) c.getPublicKey();
			result.put(issuerKey, name);
			result.put(publicKeyKey, pk);
			result.put(notAfterKey,c.getNotAfter());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * get TokenBean By sn
	 */
	public static TokenBean getTokenBean(String sn, String publickey) {

		// Only the OCRA serial is filled and publickey is never read. A null sn falls back to the
		// current token's OCRA serial and stays null when no token is stored.
		TokenBean tokenBean = new TokenBean();

		if (sn == null) {
			TokenBto tokenBto = SQLCipherDao.getCurrentToken();
			if (tokenBto != null) {
				sn = tokenBto.getOcrasn();
			}
		}

		tokenBean.setOCRATokenSN(sn);
		return tokenBean;
	}

	/**
	 * Calculate OCRA value follow the challenge .
	 */
	public static String generateOTPByChallenge(String challenge) {
		String value = null;
		// Requires a stored current token: if it is null, the getter calls below throw
		// NullPointerException outside the try, and it reaches the caller. Only the OCRA seed,
		// serial and suite are copied.
		TokenBto tokenBto = SQLCipherDao.getCurrentToken();
		TokenBean tokenBean = new TokenBean();
		tokenBean.setOCRATokenSeed(tokenBto.getOcraseed());
		tokenBean.setOCRATokenSN(tokenBto.getOcrasn());
		tokenBean.setOCRATokenSuite(tokenBto.getOcrasuite());

		// The bean is serialized to JSON, minus properties matching the decode(179) pattern, and
		// handed to the SDK. An SDK failure is printed and the method returns null.
		String tokenJsonBean = new JSONSerializer().exclude(StringDecoder.decode(179)).deepSerialize(tokenBean);
		try {
			value = YESsafeTokenSDK.generateOTPByChallenge(tokenJsonBean, challenge);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Calculate TOTP value follow the time .
	 */
	public static String generateOTP() {
		String value = null;
		// Same null precondition as generateOTPByChallenge. Besides the OCRA fields, this copies
		// the TOTP interval, OTP length, serial and seed.
		TokenBto tokenBto = SQLCipherDao.getCurrentToken();
		TokenBean tokenBean = new TokenBean();
		tokenBean.setOCRATokenSeed(tokenBto.getOcraseed());
		tokenBean.setOCRATokenSN(tokenBto.getOcrasn());
		tokenBean.setOCRATokenSuite(tokenBto.getOcrasuite());

		tokenBean.setTimeInterval(tokenBto.getX());
		tokenBean.setOTPLength(tokenBto.getPasswordLength());
		tokenBean.setTokenSN(tokenBto.getSn());
		tokenBean.setTOTPTokenSeed(tokenBto.getSeed());
		String tokenJsonBean = new JSONSerializer().exclude(StringDecoder.decode(178)).deepSerialize(tokenBean);
		try {
			value = YESsafeTokenSDK.generateTOTP(tokenJsonBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		// Returns false when the source is absent or any step throws; the exception itself is
		// dropped.
		boolean isok = true;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			File newfile = new File(newPath);
			// The directory created is HttpUtil.ACCESSREAL_1, independent of newPath, so newPath's
			// parent must be that directory or already exist for the output stream to open.
			if (!newfile.exists()) {
				FileUtils.createSDDir(HttpUtil.ACCESSREAL_1);
			}
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1024];
					// Writes only byteread bytes per pass, so the last partial chunk is not
					// padded. For example, a 2500-byte file is read as 1024, 1024 and 452 bytes.
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
					fs.flush();
				} finally {
					// Nested finally closes the input stream even when closing the output stream
					// throws.
					try {
						if (fs != null) {
							fs.close();
						}
					} finally {
						inStream.close();
					}
				}
			} else {
				isok = false;
			}
		} catch (Exception e) {
			isok = false;
		}
		Log.d(StringDecoder.decode(176), isok + StringDecoder.decode(177));
		return isok;

	}
	
	public static String MD5Encrypt(String context) {
		
		try {
			// Digests the text with the algorithm and charset named through StringDecoder, then
			// builds a lowercase hex string from the digest bytes.
			MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(172));
			md.update(context.getBytes(StringDecoder.decode(173)));
			byte[] encryContext = md.digest();
			
			int i;
			StringBuffer buf = new StringBuffer(StringDecoder.decode(174));
			for (int offset = 0; offset < encryContext.length; offset++) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example,
				// byte -1 becomes 255 and prints ff, while byte 10 stays 10 and gets the
				// decode(175) string before its single digit a.
				i = encryContext[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append(StringDecoder.decode(175));
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e) {
			// Any failure, including a null argument, becomes a RuntimeException with no message
			// or cause.
			throw new RuntimeException();
		}
		
	}

}
