package com.mimerel.tnac.object.engine;

/**
 * The ticket type, the ticket barcode can be in the barcode field or in the tag
 * field for an RFID ticket
 * 
 */
public enum TicketType {
	/**
	 * A ControlEntry with no ticket type set holds null, not BARCODE.
	 */
	BARCODE, TAG;
}
