package com.galrero.commutils.strbuf;

/**
 * Binary field helpers. Shorts are stored little-endian (low byte first), as putShort writes
 * them and getShort reads them.
 */
public class PbByteBuffer {

    public static short getShort(byte[] b, int off) {
        return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
    }

    public static void putShort(byte[] b, int off, short v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    /** Copies len bytes of src from srcOff into dst at dstOff. */
    public static void getBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }

    /** Copies len bytes of src from srcOff into dst at dstOff. */
    public static void putBytes(byte[] dst, int dstOff, byte[] src, int srcOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }
}
