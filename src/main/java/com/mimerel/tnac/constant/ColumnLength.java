package com.mimerel.tnac.constant;

/**
 * Column lengths.
 *
 */
public class ColumnLength {

	/**
	 * The max barcode length.
	 */
	public static final int BARCODE_LENGTH = 100;
}
