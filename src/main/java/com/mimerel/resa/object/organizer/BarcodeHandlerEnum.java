package com.mimerel.resa.object.organizer;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

import com.mimerel.resa.util.exception.IllegalArgumentRTException;

/**
 * Enumeration of barcode handlers. get looks a handler up by its name string, such as
 * "parkBarcodeHandler", and fromInt looks it up by its code from 0 to 3.
 */
public class BarcodeHandlerEnum extends AbstractDefaultEnum {

	private static final long serialVersionUID = 1L;

	public static final BarcodeHandlerEnum DEFAULT = new BarcodeHandlerEnum("defaultBarcodehandler", 0);
	public static final BarcodeHandlerEnum PARK= new BarcodeHandlerEnum("parkBarcodeHandler", 1);
	public static final BarcodeHandlerEnum MESSE_BERLIN = new BarcodeHandlerEnum("messeBerlinBarcodeHandler", 2);
	public static final BarcodeHandlerEnum ALPAMARE = new BarcodeHandlerEnum("alpamareBarcodeHandler", 3);
	
	/**
	 * Create a BarcodeHandler with the specified name and code.
	 * 
	 * @param name the name of this BarcodeHandler
	 * @param code the code of this BarcodeHandler
	 */
	protected BarcodeHandlerEnum(String name, int code) {
		super(name, code);
	}

	/**
	 * Return the BarcodeHandler with the specified name.
	 * 
	 * @param name the name of the BarcodeHandler to return
	 * @return the BarcodeHandler with the specified name
	 */
	public static BarcodeHandlerEnum get(String name) {
		return (BarcodeHandlerEnum) get(BarcodeHandlerEnum.class, name);
	}

	/**
	 * Return the BarcodeHandler with the specified code.
	 * 
	 * @param code the code of the BarcodeHandler to return
	 * @return the BarcodeHandler with the specified code
	 * 
	 * @exception IllegalArgumentRTException
	 *               if there is not a BarcodeHandler with the specified code
	 */
	public static BarcodeHandlerEnum fromInt(int code) {
		// Each constant needs its own branch. Any other code, such as 4 or -1, raises
		// IllegalArgumentRTException instead of returning null.
		if (code == DEFAULT.toInt()) {
			return DEFAULT;
		} else if (code == PARK.toInt()) {
			return PARK;
		} else if (code == MESSE_BERLIN.toInt()) { 
			return MESSE_BERLIN;
		} else if (code == ALPAMARE.toInt()) { 
			return ALPAMARE;
		} else {
			throw new IllegalArgumentRTException("barcode handle with code "
					+ code);
		}
	}
}
