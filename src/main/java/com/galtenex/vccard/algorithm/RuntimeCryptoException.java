/*
 * Unchecked exception base, extended by DataLengthException, so throwing it requires no throws
 * clause.
 */
package com.galtenex.vccard.algorithm;

public class RuntimeCryptoException extends RuntimeException {
	
	private static final long serialVersionUID = 4852451061659901356L;

	public RuntimeCryptoException() {
        super();
    }

    public RuntimeCryptoException(String message) {
        super(message);
    }
}
