package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.util.encryption.KeySet;

/*
 * TNAC - BitStringEvaluator
 */
public interface BitStringEvaluator {
    public boolean decrypt(KeySet keys);
    /**
     * In StandardBitStringEvaluator the FromEnd methods read the tail; remove also drops those
     * bits.
     */
    public long removeLongFromEnd(int nbrBits);
    public long getLongFromEnd(int nbrBits);
    public String getLastBitsString(int nbrBits);
	public byte[] packBitString(String bitString);
	public byte[] readByteArray(int numberOfBytes);
	public int getRemainingBits();
	public int getInt(int numberOfBits);
}
