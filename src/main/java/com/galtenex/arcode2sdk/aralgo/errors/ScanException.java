/*
 * Checked exception with no reason or fields of its own, so callers can tell it apart only by its
 * type.
 */
package com.galtenex.arcode2sdk.aralgo.errors;

public class ScanException extends Exception {
}
