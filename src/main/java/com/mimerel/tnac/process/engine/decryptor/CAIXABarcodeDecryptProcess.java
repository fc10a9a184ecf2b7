/*
 * Checks and decodes numeric barcodes. unCalcBarcode verifies two check digits and recovers a
 * ticket number and a product id, and extractAndCheckData maps these to event and product codes
 * through the inherited lookups. calcKey builds a 16-bit key from three barcode characters, and
 * bitswap uses it to keep or exchange paired bits of the ten-digit middle field. The entry is
 * marked FAIL with INVALID_BARCODE only when the check digits disagree; a failing product lookup
 * only clears the product and ticket fields.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.util.encryption.KeySet;

import java.util.Collections;
import java.util.List;

public class CAIXABarcodeDecryptProcess extends AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {
	private static final String reseller = "CAIXA";

	public CAIXABarcodeDecryptProcess(EngineProcessingDAO dataDAO, BarcodeFormat barcodeFormat) {
		this.engineProcessingDAO = dataDAO;
		this.barcodeFormat = barcodeFormat;
	}

	@Override
	protected List<String> getResellers() {
		// With no resellers, codes come from the direct DAO lookups, or come back null if the
		// entry is already flagged for event mapping.
		return Collections.emptyList();
	}


    @Override
    public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keySet) {
        controlEntry.setResellerCode(reseller);
        controlEntry.setControlStatus(ControlStatus.OK);
        controlEntry.setFailReason(FailReason.NO_FAIL);
        // Decrypt the code and get the information
        long[] ticketID = new long[1];
		long[] productID = new long[1];
		// The barcode must have at least 13 characters, since a shorter one throws here, outside
		// the try below. A barcode that fails validation is reported invalid.
		if (!unCalcBarcode(controlEntry.getBarcode(), ticketID, productID)) {
			controlEntry.setControlStatus(ControlStatus.FAIL);
			controlEntry.setFailReason(FailReason.INVALID_BARCODE);
			return controlEntry;
		}
		long intCtrl = productID[0];
		long codTic = ticketID[0];

        controlEntry.setIsSpecimen(false);

        // Get the event from the cross mapping
        String ticketingCode = controlEntry.getOrganizerCode();
        // Mapping id 1 is used for both lookups, and only the product lookup receives the decoded
        // id.
        String eventCode = getEventCode(ticketingCode, 1, controlEntry, controlEntry.getPk().getInstitCode());
        controlEntry.setEventCode(eventCode);
        try {
            String productCode = getProductCode(ticketingCode, eventCode, 1, (int)intCtrl, controlEntry, controlEntry
                    .getPk().getInstitCode());
            controlEntry.setProductCode(productCode);
            controlEntry.setTicketID((int)codTic);
        } catch (Exception e) {
            controlEntry.setProductCode(null);
            controlEntry.setIsReducedPrice(false);
            controlEntry.setTicketID(0);
        }

        return controlEntry;
    }

    // Calcola il primo check digit
	private int calcChk1(String codest) {
		int chk1 = 0;
		for (int z = 0; z < 8; z++) {
			// The char is widened to int, so this sums character codes. For "00000000" the sum is
			// 384, and 384 times 13 is 4992, giving 2.
			chk1 = chk1 + Integer.valueOf(codest.charAt(z));
		}
		if (chk1 < 0)
			chk1 = chk1 * (-1);
		chk1 = (chk1 * 13) % 10;
		return chk1;
	}

	// Calcola il secondo check digit
	private int calcChk2(String codest) {
		int sum, chk2;
		sum = 0;
		// Digits at even positions 0 to 12 are weighted by 3 and odd positions 1 to 11 by 1. For
		// 1000000000000 the sum is 3, so the digit is 7. Position 12 holds the barcode's first
		// check character, so it is part of the sum.
		for (int z = 0; z < 13; z = z + 2) {
			sum = sum + Integer.valueOf(String.valueOf(codest.charAt(z)));
		}
		sum *= 3;
		for (int z = 1; z < 13; z = z + 2) {
			sum = sum + Integer.valueOf(String.valueOf(codest.charAt(z)));
		}
		chk2 = sum%10;
		if (chk2!=0)
			chk2 = 10 - chk2;
		return chk2;
	}

	private void getmask(long[] mask, long[] maskinv, int i) {
		// Position of the swapped bit, encoded as a character offset from '1'
		char pos = "ACEGIKMOBDFHJLNP".charAt(i);

		mask[0] = 1L<<i;
		maskinv[0] = 1L<<(pos-49);
	}

	private long bitswap(long key, long value) {
		long[] mask = new long[1];
		long[] maskinv = new long[1];
		long offs =0;

				// A clear key bit copies the value bits at the mask and its partner unchanged, and
				// a set key bit exchanges them by reducing each to 0 or 1 and multiplying it by
				// the other mask. Value bits outside every pair are dropped.
				for (int y=0; y<16; y++) {
					int bit=(int)(key & (1 << y));
					getmask(mask, maskinv, y);
				    if (bit==0)
				    	offs += (value & mask[0]) + (value & maskinv[0]);
				    else
				    	offs += ((value & mask[0])/ mask[0] )*maskinv[0] + ((value & maskinv[0])/ maskinv[0])*mask[0];
				}

		return offs;
	}

	private long calcKey(String codest) {
		char cod[] = new char[8];
		// Each character gives its low two bits and its next two bits as the digits '0' to '3';
		// '1', which is code 49, gives 1 and 0. codest has three characters, so reading index 3
		// throws and leaves the last two fields as zero chars.
		for (int x=0; x<8; x+=2) {
			try {
				cod[x] = String.valueOf(3 & codest.charAt(x/2)).charAt(0);
				cod[x+1] = String.valueOf( (codest.charAt(x/2) & 12 ) >> 2 ).charAt(0);
			} catch (Exception PP){
				cod[x] = 0;
				cod[x+1] = 0;
			}

		}
		// The eight 2-bit fields land at bit offsets 8, 12, 4, 0, 14, 10, 6 and 2, so the key fits
		// in 16 bits.
		long CRIDKey = Integer.valueOf(String.valueOf(cod[0]))*256 + Integer.valueOf(String.valueOf(cod[1]))*4096 + Integer.valueOf(String.valueOf(cod[2]))*16 + Integer.valueOf(String.valueOf(cod[3])) + Integer.valueOf(String.valueOf(cod[4]))*16384 + Integer.valueOf(String.valueOf(cod[5]))*1024;
		try {
			CRIDKey += Integer.valueOf(String.valueOf(cod[6]))*64;
			CRIDKey += Integer.valueOf(String.valueOf(cod[7]))*4;
		} catch (Exception PP){
			CRIDKey += cod[6]*64 + cod[7]*4;
		}
		return CRIDKey;
	}

	private boolean unCalcBarcode(String barcode, long[] codTic, long[]intCtrl) {
		String header = String.valueOf(barcode.charAt(0)) + String.valueOf(barcode.charAt(11));
		// The appended "0" becomes the second check character when the barcode has exactly 13
		// characters.
		String st = barcode + "0";
		String codest = String.valueOf(barcode.charAt(12));
		codest += header;
		if ( (codest.charAt(1) == st.charAt(0)) && (codest.charAt(2) == st.charAt(11)) ) {
			char chk1 = st.charAt(12);
			char chk2 = st.charAt(13);
			st = st.substring(0, 11) + "0" + st.substring(12);
			int localXOR = 1;
			int localXOR_bit = 0;
			// A leading digit of 5 or more takes 5 off the second digit, and it makes the first
			// check character pass unconditionally because calcChk1 is then set to chk1 itself.
			if ( Integer.valueOf(String.valueOf(st.charAt(0))) >= 5 ) {
				localXOR_bit = 1;
				localXOR = chk1;
				st = st.substring(0, 1) + String.valueOf(Integer.valueOf(String.valueOf(st.charAt(1))) -5) + st.substring(2);
			}
			long CRIDKey = Long.valueOf(st.substring(1, 11));
			long outValue = bitswap(calcKey(codest), CRIDKey);
			char calcChk1 = '0';
			if ( localXOR_bit == 0 ) {
				// localXOR is 1 here, so the digit is computed from the decimal text of 4294967296
				// plus outValue.
				calcChk1 = String.valueOf(calcChk1(String.valueOf(localXOR * 65536L *65536L + outValue))).charAt(0);
			} else
				calcChk1 = (char)localXOR;
			char calcChk2 = String.valueOf(calcChk2(barcode)).charAt(0);
			if (chk1 == calcChk1 && chk2 == calcChk2) {
				// With bit 31 set, bits 16 to 30 are the ticket and the low 16 bits are the
				// product. Otherwise the product is the low 12 bits; for example, 8195 gives
				// ticket 2 and product 3.
				if ((outValue & 0x80000000L) != 0) {
					codTic[0] = (outValue & 0x7fff0000L) >> 16;
					intCtrl[0] = (outValue & 0xffffL);
				} else {
					codTic[0] = outValue / 4096;
					intCtrl[0] = outValue % 4096;
				}
				return true;
			}
		}
		return false;
	}

}
