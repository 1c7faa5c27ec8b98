/*
 * Unchecked subtype of RuntimeCryptoException, with or without a message, that callers can catch
 * separately.
 */
package com.galtenex.vccard.algorithm;

public class DataLengthException extends RuntimeCryptoException {
	private static final long serialVersionUID = -2377481298043657612L;

	public DataLengthException() {
        super();
    }

    public DataLengthException(String message) {
        super(message);
    }
}
