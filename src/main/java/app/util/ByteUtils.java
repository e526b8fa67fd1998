package app.util;

/**
 * 16-bit PCM samples to and from their two bytes.
 */
final class ByteUtils {

    private ByteUtils() {
    }

    static short combine(byte high, byte low) {
        return (short) ((high << 8) | (low & 0xff));
    }

    /**
     * The sample's high byte, then its low byte.
     */
    static byte[] split(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
