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
            is.close();
            byte[] md5 = messageDigest.digest();
            // Signum 1 keeps the value positive. The hex is lowercase with no leading zeros, so it
            // can be shorter than 32 characters.
            return new BigInteger(1, md5).toString(16);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Any read or digest error yields "".
        return "";
    }

    /**
     * A missing file throws here. Errors after opening return "".
     */
    public static String md5OfFile(String filePath) throws FileNotFoundException {
        return md5OfStream(new FileInputStream(filePath));
    }
}
