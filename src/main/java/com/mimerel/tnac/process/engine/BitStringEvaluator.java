/*
 * Bit-level reader over decoded barcode data: reads from the front or end, decryption and byte
 * packing.
 */
package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.util.encryption.KeySet;

/*
 * TNAC - BitStringEvaluator
 */
public interface BitStringEvaluator {
    public boolean decrypt(KeySet keys);
    public long removeLongFromEnd(int length);
    public long getLongFromEnd(int length);
    public String getLastBitsString(int length);
	public byte[] packBitString(String bitString);
	public byte[] readByteArray(int length);
	public int getRemainingBits();
	public int getInt(int length);
}
