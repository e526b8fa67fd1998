package app.recorder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the ADTS header at the start of an AAC file: 7 bytes, 9 when a CRC follows.
 */
final class AacHeaderParser {

    private AacHeaderParser() {
    }

    static int getHeaderLength(String path) {
        byte[] head = new byte[7];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
        BitReader reader = new BitReader(head);
        if (reader.readBits(12) != 0xFFF) {
            return 0;
        }
        reader.readBits(3);
        HeaderInfo info = new HeaderInfo();
        info.extended = reader.readBits(1);
        return info.getHeaderSize();
    }
}
