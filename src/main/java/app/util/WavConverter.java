package app.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raw PCM to WAV (a 44-byte RIFF header in front) and back.
 */
final class WavConverter {

    private WavConverter() {
    }

    static void pcmToWav(String pcmPath, String wavPath, int sampleRate, int channels, int bits) {
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            long length = new java.io.File(pcmPath).length();
            out.write(createHeader(length, sampleRate, channels, bits));
            copy(in, out);
        } catch (IOException e) {
            AppLog.info("pcmToWav: " + e);
        }
    }

    static void wavToPcm(String wavPath, String pcmPath) {
        try (InputStream in = new FileInputStream(wavPath); OutputStream out = new FileOutputStream(pcmPath)) {
            if (in.skip(44) == 44) {
                copy(in, out);
            }
        } catch (IOException e) {
            AppLog.info("wavToPcm: " + e);
        }
    }

    /**
     * The WAV header for dataLength bytes of PCM.
     */
    static byte[] createHeader(long dataLength, int sampleRate, int channels, int bits) {
        long byteRate = (long) sampleRate * channels * bits / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, riffLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
