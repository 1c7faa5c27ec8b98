/*
 * Password hashing and AES helpers whose derived key size comes from a settings file. The
 * constructor reads settings.properties, first from the working directory and otherwise from the
 * classpath. An ase_bit entry there overwrites the static ASE_BIT, which every instance shares.
 * getEncryptedPassword and getEncryptedPasswordIteration derive PBKDF2-HMAC-SHA1 output of ASE_BIT
 * bits, authenticate re-derives a hash and compares, and generateSalt supplies random bytes.
 * encode and decode use their salt argument directly as the AES key.
 */
package com.galtenex.vccard.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Concrete {
	
	private static final String SHA1PRNG = "SHA1PRNG";
	private static final String AES = "AES";
	/**
	 * The derived length is in bits and is shared by all instances; a constructor run with
	 * ase_bit=128 makes every later derived password 16 bytes.
	 */
	public static int ASE_BIT = 256;
	public static String FILE_NAME = "settings.properties";
	
	public Properties setting = null;
	
	public AES256Concrete() {
		this.setting = new Properties();
		try {
			if (new File(FILE_NAME).exists()) {
				FileInputStream fis = new FileInputStream(new File(FILE_NAME));
				try {
					setting.load(fis);
				} finally {
					fis.close();
				}
				if(setting.get("ase_bit") != null)
				{
					// Integer.parseInt throws NumberFormatException on a non-numeric value, and
					// the IO catch blocks below do not handle it, so it escapes the constructor.
					ASE_BIT = Integer.parseInt((String)setting.get("ase_bit"));
				}
			} else if (AES256Concrete.class.getClassLoader().getResourceAsStream(FILE_NAME) != null) {
				InputStream is =AES256Concrete.class.getClassLoader().getResourceAsStream(FILE_NAME);
				
				try {
					setting.load(is);
				} finally {
					is.close();
				}
				if(setting.get("ase_bit") != null)
				{
					ASE_BIT = Integer.parseInt((String)setting.get("ase_bit"));
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
    public byte[] encode (byte[] data, byte[] salt) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] encryptedData = new byte[0];
        if (data != null && data.length == 0) {
        }
        KeyGenerator kgen = KeyGenerator.getInstance("AES");  //key
        kgen.init(ASE_BIT); 
        Cipher cipher = Cipher.getInstance("AES");  //AES
        // The salt bytes themselves become the key, so their length must be an accepted AES key
        // size such as 16 or 32 bytes; otherwise init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(salt, "AES"));  
        byte[] encrypted = cipher.doFinal(data);
        // Prepending the empty encryptedData array leaves result as a plain copy of the
        // ciphertext.
        byte[] result = new byte[encryptedData.length + encrypted.length];
        System.arraycopy(encryptedData, 0, result, 0, encryptedData.length);
        System.arraycopy(encrypted, 0, result, encryptedData.length, encrypted.length);
        return result;
    }

    public byte[] decode (byte[] secretData, byte[] salt) throws Exception {
        byte[] secretKey = new byte[16];
        if (secretData != null && secretData.length <= secretKey.length) {
        }
        try {
            Cipher cipher = Cipher.getInstance("AES");  //AES
            // The key bytes must be the same ones passed to encode; any exception from init or
            // doFinal is printed and then rethrown unchanged.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(salt, "AES"));  
            return cipher.doFinal(secretData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
	
	public boolean authenticate(String attemptedPassword, byte[] encryptedPassword, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException 
	{
		byte[] encryptedAttemptedPassword = getEncryptedPassword(attemptedPassword, salt);
		// Arrays.equals also compares lengths, so a hash stored under a different ASE_BIT value
		// never matches.
		return Arrays.equals(encryptedPassword, encryptedAttemptedPassword);
	}
	
	public byte[] getEncryptedPassword(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException 
	{
		String algorithm = "PBKDF2WithHmacSHA1";
		// Because the length is in bits, a value of 256 yields a 32-byte result.
		int derivedKeyLength = ASE_BIT;
		// The iteration count is fixed, so a hash made here can be checked only through this
		// method or through getEncryptedPasswordIteration called with 27692.
		int iterations = 27692;
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, derivedKeyLength);
		SecretKeyFactory f = SecretKeyFactory.getInstance(algorithm);
		return f.generateSecret(spec).getEncoded();
	}
	
	
	public byte[] getEncryptedPasswordIteration(String password, byte[] salt, int iterations) throws NoSuchAlgorithmException, InvalidKeySpecException 
	{
		String algorithm = "PBKDF2WithHmacSHA1";
		int derivedKeyLength = ASE_BIT;
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, derivedKeyLength);
		SecretKeyFactory f = SecretKeyFactory.getInstance(algorithm);
		return f.generateSecret(spec).getEncoded();
	}
	
	public byte[] generateSalt() throws NoSuchAlgorithmException {
		SecureRandom random = SecureRandom.getInstance(SHA1PRNG);
		// Each call returns eight fresh random bytes.
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		return salt;
	}
}
