package app.util;

/**
 * Mixes 16-bit little-endian PCM tracks of equal length by averaging their samples.
 */
final class AudioMixer {

    static AudioMixer createDefault() {
        return new AudioMixer();
    }

    byte[] mix(byte[][] tracks) {
        int length = tracks[0].length;
        byte[] out = new byte[length];
        for (int i = 0; i + 1 < length; i += 2) {
            int sum = 0;
            for (byte[] track : tracks) {
                sum += ByteUtils.combine(track[i + 1], track[i]);
            }
            byte[] sample = ByteUtils.split((short) (sum / tracks.length));
            out[i + 1] = sample[0];
            out[i] = sample[1];
        }
        return out;
    }
}
