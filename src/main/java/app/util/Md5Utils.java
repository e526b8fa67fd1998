/*
 * Computes MD5 digests as 32-character lowercase hex strings for a stream, a UTF-8 string or a
 * file. Every path runs through md5OfStream, which reads in 1 KB chunks, closes the stream it is
 * given, and returns an empty string if reading or hashing fails.
 */
package app.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public abstract class Md5Utils {
    public static String md5OfStream(InputStream is) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = is.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, readCount);
            }
            byte[] md5 = messageDigest.digest();
            // Signum 1 keeps the value positive; the hex is lowercase and zero-padded to 32
            // characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String md5(String text) {
        return md5OfStream(new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * Only opening the file can throw, so a missing file surfaces as FileNotFoundException instead
     * of an empty digest.
     */
    public static String md5OfFile(String filePath) throws FileNotFoundException {
        return md5OfStream(new FileInputStream(filePath));
    }
}
