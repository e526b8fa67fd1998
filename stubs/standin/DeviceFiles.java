/*
 * Stand-in for the device's camera and screen encoders behind the capture stand-ins (PictureSelector,
 * the y.mycamera module, the screen-record library): writes the small photo or video file they hand
 * back. Photos go through Bitmap.compress; a video is a one-second MP4 written by hand, holding one
 * 16x16 H.264 frame of one colour (a single uncompressed I_PCM macroblock).
 */
package standin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DeviceFiles {

    private static final int SIZE = 16;
    private static final int TIMESCALE = 1000;

    private DeviceFiles() {
    }

    /** A photo of one colour, width x height, as JPEG at the given quality. */
    public static File writeImage(File file, int width, int height, int quality) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF7A8C99);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return file;
    }

    /** A one-second MP4 video. */
    public static File writeVideo(File file) throws IOException {
        // Baseline profile, level 1.0, one 16x16 macroblock, picture order count type 2.
        byte[] sps = nal(0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .ue(0).ue(0).ue(0).u(1, 1).u(1, 0).u(1, 0).trailing());
        // IDR slice of type I, deblocking off, then macroblock type I_PCM and its 384 samples.
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).ue(0).ue(1).ue(25).align();
        for (int i = 0; i < 384; i++) {
            slice.u(8, i < 256 ? 0x6E : i < 320 ? 0xA0 : 0x70);
        }
        byte[] idr = nal(0x65, slice.trailing());

        byte[] matrix = data(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] ftyp = box("ftyp", "isom", 0x200, "isom", "iso2", "avc1", "mp41");
        byte[] mdat = box("mdat", idr.length, idr);
        byte[] avcc = box("avcC", (byte) 1, (byte) 66, (byte) 0xC0, (byte) 10, (byte) 0xFF, (byte) 0xE1,
                (short) sps.length, sps, (byte) 1, (short) pps.length, pps);
        byte[] avc1 = box("avc1", new byte[6], (short) 1, (short) 0, (short) 0, 0, 0, 0, (short) SIZE,
                (short) SIZE, 0x480000, 0x480000, 0, (short) 1, new byte[32], (short) 0x18, (short) -1, avcc);
        byte[] stbl = box("stbl",
                box("stsd", 0, 1, avc1),
                box("stts", 0, 1, 1, TIMESCALE),
                box("stsc", 0, 1, 1, 1, 1),
                box("stsz", 0, 0, 1, 4 + idr.length),
                box("stco", 0, 1, ftyp.length + 8));
        byte[] minf = box("minf",
                box("vmhd", 1, (short) 0, (short) 0, (short) 0, (short) 0),
                box("dinf", box("dref", 0, 1, box("url ", 1))),
                stbl);
        byte[] mdia = box("mdia",
                box("mdhd", 0, 0, 0, TIMESCALE, TIMESCALE, (short) 0x55C4, (short) 0),
                box("hdlr", 0, 0, "vide", 0, 0, 0, "VideoHandler\0"),
                minf);
        byte[] trak = box("trak",
                box("tkhd", 3, 0, 0, 1, 0, TIMESCALE, 0, 0, (short) 0, (short) 0, (short) 0, (short) 0,
                        matrix, SIZE << 16, SIZE << 16),
                mdia);
        byte[] moov = box("moov",
                box("mvhd", 0, 0, 0, TIMESCALE, TIMESCALE, 0x10000, (short) 0x100, (short) 0, 0, 0,
                        matrix, 0, 0, 0, 0, 0, 0, 2),
                trak);

        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(mdat);
            out.write(moov);
        }
        return file;
    }

    private static byte[] nal(int header, byte[] payload) {
        return data((byte) header, payload);
    }

    private static byte[] box(String type, Object... values) {
        byte[] payload = data(values);
        return data(8 + payload.length, type, payload);
    }

    /** Integer: 4 bytes, Short: 2, Byte: 1, String: its ASCII bytes, byte[]: as is; big-endian. */
    private static byte[] data(Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object v : values) {
                if (v instanceof Integer) {
                    out.writeInt((Integer) v);
                } else if (v instanceof Short) {
                    out.writeShort((Short) v);
                } else if (v instanceof Byte) {
                    out.writeByte((Byte) v);
                } else if (v instanceof String) {
                    out.writeBytes((String) v);
                } else {
                    out.write((byte[]) v);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** An H.264 bit string: fixed-width and Exp-Golomb fields. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            return u(1, 1).align().out.toByteArray();
        }
    }
}
