/*
 * Turns a string of decimal digits into bytes: each full group of 10 digits is read as an unsigned
 * 32-bit number and written as 4 little-endian bytes. A trailing group of 8, 6 or 4 digits adds 3,
 * 2 or 1 byte; any other remainder gives an empty array.
 */
package com.mimerel.tnac.process.engine;

/**
 *
 * Decoding of Code 128C barcode data.
 *
 */
public class Encoding {
    public static byte[] decodeCode128C(String codes) {
        long data; // Long to support 4-byte unsigned integers
        // Example: 14 digits give one full group (4 bytes) plus a 4-digit remainder (1 byte), so
        // size is 5.
        int size = 4 * (codes.length()/10);
        int remainderSize = codes.length()%10;

        if (remainderSize == 8) {
            size += 3;
        }
        else if (remainderSize == 6) {
            size += 2;
        }
        else if (remainderSize == 4) {
            size += 1;
        }  else if (remainderSize > 0) {
            // Remainders of 2, 1, 3, 5, 7 or 9 digits cannot be mapped to a byte count, so the
            // whole input is rejected.
            return new byte[0];
        }

        byte[] bytes = new byte[size];
        int byteIndex = 0;
        int i = 0;
        // Each group of up to 10 digits encodes up to 4 bytes, little-endian
        while (i < codes.length()) {
            int currCode = i + 10;

            if (currCode <= codes.length()){
                data = Long.parseLong(codes.substring(i,currCode));
            }
            else {
                data = Long.parseLong(codes.substring(i,i+remainderSize));
            }

            // A 10-digit group can reach 9999999999, above the unsigned 32-bit maximum 4294967295;
            // such input yields an empty array.
            if (data >= Math.pow(2.0,32)) {
                return new byte[0];
            }

            for (int j = 0; j < 4; j++) {
                if (byteIndex + j < size) {
                    // Only bytes that fit in size are written, so a short final group keeps just
                    // its low bytes: "1234" (0x04D2) stores only 0xD2.
                    bytes[byteIndex + j] = (byte)(data >> (j*8));
                }
            }
            byteIndex += 4;
            i = currCode;
        }
        return bytes;
    }
}
