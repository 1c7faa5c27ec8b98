/*
 * Holds shared colour ints parsed once from strings returned by MALhHg84.GmlUG03c, alongside
 * integer size constants.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.graphics.Color;

import pixrotst.MALhHg84;

public class Values {

	// Fills in this class's constants at runtime
	static {
		MALhHg84.vTXs3PT_(Values.class, 249);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on unrecognised text, which would make
	 * initialization of this class fail.
	 */
	public static final int WHITE = Color.parseColor(MALhHg84.GmlUG03c(8477));

	public static final int BLACK = Color.parseColor(MALhHg84.GmlUG03c(8478));

	public static final int GRAY = Color.parseColor(MALhHg84.GmlUG03c(8479));

	public static final int RED = Color.parseColor(MALhHg84.GmlUG03c(8480));

	public static final int SMALL_SIZE = 0;

	public static final int MIDDLE_SIZE = 0;

	public static final int BIG_SIZE = 0;

	public static final int HUGE_SIZE = 0;
}
