package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.briretra.qzzj.base.app.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The device's identity: its IMEI where the system gives it, else an id made once and kept in a
 * file of its own.
 */
public class DeviceUtils {

    private static File idFile(Context context) {
        return new File(context.getFilesDir(), "device_id");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        File file = idFile(context);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveDeviceId(String id, Context context) {
        try (FileOutputStream out = new FileOutputStream(idFile(context))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLog.info("saveDeviceId: " + e);
        }
    }

    public static String generateDeviceId(Context context) {
        String id = UUID.randomUUID().toString().replace("-", "");
        saveDeviceId(id, context);
        return id;
    }
}
