package com.galtenex.library;

import com.galtenex.vccard.algorithm.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A transfer description whose text form is hashed by to24String. Any change to field order, key
 * names or separators changes every digest.
 */
public class Transaction implements Serializable {
	/**
	 * A unique identifier of this record so that it can be converted properly
	 * for serialization methods.
	 */
	private static final long serialVersionUID = 343578859966L;
	private String formAcc;
	private String toAcc;
	private String amount;
	/**
	 * Insertion order is kept so toString, and the digest built from it, list attributes in the
	 * order they were added.
	 */
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	
	public String getFormAcc() {
		return formAcc;
	}

	public void setFormAcc(String formAcc) {
		this.formAcc = formAcc;
	}

	public String getToAcc() {
		return toAcc;
	}

	public void setToAcc(String toAcc) {
		this.toAcc = toAcc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * Add name/value pair to the map of values passed with this transaction.
	 */
	public Map<String, String> addAttribute(String name, String value) {
		if (this.attributes == null) {
			this.attributes = new LinkedHashMap<String, String>();
		}
		// A repeated name replaces the value but keeps its first position in the order.
		this.attributes.put(name, value);
		return this.attributes;
	}

	/**
	 * Get the map of other values associated with this transaction.
	 */
	public Map<String, String> getAttributes() {
		return this.attributes;
	}
	
	/**
	 * Get the transaction for the given transaction information.
	 * @return the transaction as a string representation delimited by '|'
	 */
	public String toString() {
		// Empty or blank fields are left out, and each entry ends with '|'. For example, formAcc
		// "A1", amount " 5 " and attribute k=v give "frm=A1|amt=5|k=v|". With nothing set the
		// result is "".
		String returnValue = "";
		if (trimToEmpty(formAcc).length() > 0) {
			returnValue += "frm=" + trimToEmpty(formAcc) + "|";
		}
		if (trimToEmpty(toAcc).length() > 0) {
			returnValue += "to=" + trimToEmpty(toAcc) + "|";
		}
		if (trimToEmpty(amount).length() > 0) {
			returnValue += "amt=" + trimToEmpty(amount) + "|";
		}
		if (attributes != null && attributes.size() > 0) {
			Iterator<Entry<String, String>> tmpItr = attributes.entrySet()
					.iterator();
			while (tmpItr.hasNext()) {
				Entry<String, String> value = (Entry<String, String>)tmpItr
						.next();
				// Attributes are written even when the key or value trims to empty, giving "=|".
				returnValue += trimToEmpty((String)value.getKey()) + "=" 
								+ trimToEmpty((String)value.getValue()) + "|";
			}
		}

		return returnValue;
	}

	/**
	 * To 24 string.
	 *
	 * @return the Base64 encoded MD5 digest of the string representation
	 * @throws NoSuchAlgorithmException if MD5 is not available
	 * @throws UnsupportedEncodingException if UTF-8 is not supported
	 */
	public String to24String() 
			throws NoSuchAlgorithmException
	, UnsupportedEncodingException {
		String challenge = toString();
		java.security.MessageDigest md5 = 
				java.security.MessageDigest.getInstance("MD5");
		// MD5 always yields 16 bytes, and padded Base64 of 16 bytes is 24 characters.
		String challenge1 = 
				new String(Base64.encode(
						md5.digest(challenge.getBytes("utf-8"))),
						"UTF-8");
		return challenge1;
	}
	/**
	 * Get the transaction detail for a given transaction string.
	 * @param transactionString the string of the transaction
	 * @return the transaction
	 */
	public Transaction toTransaction(String transactionString) throws Exception {
		
		// Each '|'-separated part must contain '=', or transactionPart[1] throws
		// ArrayIndexOutOfBoundsException. Text after a second '=' in a part is dropped, and values
		// are not trimmed. Results merge into this instance rather than a new one.
		String[] transactionArray = transactionString.split("\\|");
		for(int i=0;i<transactionArray.length;i++) {
			String [] transactionPart = transactionArray[i].split("=", -1);
			if(transactionPart[0].equalsIgnoreCase("frm")) {
				this.setFormAcc(transactionPart[1]);
				continue;
			}
			if(transactionPart[0].equalsIgnoreCase("to")) {
				this.setToAcc(transactionPart[1]);
				continue;
			}
			if(transactionPart[0].equalsIgnoreCase("amt")) {
				this.setAmount(transactionPart[1]);
				continue;
			}
			this.addAttribute(transactionPart[0], transactionPart[1]);
			
		}
		return this;
	}
	/**
	 * Trim to empty.
	 *
	 * @param value the value
	 * @return the string
	 */
	private String trimToEmpty(String value) {
		return value == null || value.length() == 0 ? "" : value.trim();
	}

}
