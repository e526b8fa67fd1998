/*
 * Static file helpers built on java.io.File: existence checks, directory creation, recursive
 * deletion, moving and renaming through renameTo, opening a fresh buffered output stream,
 * formatting byte counts with K/M/G/T units, and picking an unused numbered "_Edit" file name.
 * Paths arrive as plain strings or File objects. The only mutable result is a shared static flag
 * that deleteFile writes and returns. The static block resolves the external storage and app cache
 * paths once, at class load, so BaseApp's instance must already exist when the class is first
 * used.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.briretra.qzzj.base.app.BaseApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import logging.AppLogger;

public abstract class FileManager {
    public static final  String LOG_TAG = "s";

    /**
     * 公共数据存储路径
     */
    public static final String sdcardPath = Environment.getExternalStorageDirectory().toString();

    public static boolean isCopying = false;

    public static boolean isMoving = false;

    /**
     * 删除是否成功
     */
    public static boolean deleteSucceeded = false;
    private static final Pattern SAFE_PATH_PATTERN = Pattern.compile("[\\w%+,./=_-]+"); // Allowed characters
    public static String externalStoragePath;
    public static String cacheDirPath;
    public static final String appEditDir;
    public static final String decodeAudioDir;
    public static final String coverAudioDir;

    static {
        externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        cacheDirPath = BaseApp.getInstance().getCacheDir().getPath();
        // These fragments begin with a separator and have no root, so they form full paths only
        // when appended to a base such as externalStoragePath or cacheDirPath.
        appEditDir = File.separator+"LuYinDaShi"+ File.separator+"AudioEdit";
        decodeAudioDir = File.separator+"LuYinDaShi"+File.separator+"AudioEdit"+File.separator+"decodeAudio";
        coverAudioDir = File.separator+"LuYinDaShi"+File.separator+"AudioEdit"+File.separator+"coverAudio";
    }

    /**
     * 检查路径是否存在
     *
     * @return
     */
    public static boolean fileExists(String path) {
        // Null and empty paths both count as missing, so no File is built from them.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 创建目录
     *
     * @param filePath
     * @return
     */
    public static boolean createDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates missing parents, and it returns true only if this call created
            // the directory.
            return file.mkdirs();
        }
        // An existing path, whether file or directory, returns false, so false does not mean the
        // directory is absent.
        return false;
    }

    /**
     * 删除文件或文件夹
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        try {
            // A path that is neither a file nor a directory leaves deleteSucceeded untouched, so
            // the method returns whatever an earlier call left there.
            if (file.isFile()) {
                deleteSucceeded = file.delete();
            } else if (file.isDirectory()) {
                // 声明目录下所有的文件 files[];
                File files[] = file.listFiles();
                // Children are deleted before the directory because File.delete fails on a
                // non-empty directory. The children's results are not checked, so a child that
                // survives shows up only as a failed delete of the directory itself.
                for (int i = 0; i < files.length; i++) {
                    // 遍历目录下所有的文件
                    deleteFile(files[i]);
                }
                // 删除文件
                deleteSucceeded = file.delete();
            }
        } catch (Exception e) {
            // 目前使用deleteSucceeded作为返回值，会影响一部分场景下的程序逻辑执行。
            deleteSucceeded = false;
            e.printStackTrace();
            AppLogger.tag(LOG_TAG).log("AppFileMgr-->>deleteFile", "文件删除出现异常！" + e.getMessage());
        }
        // The result is the shared static flag, set by the last delete made for this file.
        return deleteSucceeded;
    }

    /**
     * 删除文件夹及其中的所有文件
     *
     * @param file 文件夹
     */
    public static void deleteDirectory(File file) {
        // A missing path or a plain file is ignored here, and no delete result is reported to the
        // caller.
        if (file.exists() && file.isDirectory()) {
            // 文件夹有文件
            if (file.listFiles().length > 0) {
                File[] files = file.listFiles();
                for (int i = 0, len = file.listFiles().length; i < len; i++) {
                    // 判断是否为文件夹，是的话递归枚举
                    if (files[i].isDirectory()) {
                        // The recursive call empties and removes the subdirectory, so the delete
                        // that follows simply returns false for it.
                        deleteDirectory(files[i]);
                    }
                    files[i].delete();
                }
            }
            // 删除自己
            file.delete();
        }
    }

    public static void deleteDirectoryByPath(String path) {
        final File file = new File(path);
        deleteDirectory(file);
    }

    /**
     * 建立输出文件流
     *
     * @param destFile
     * @return 失败时返回null
     */
    public static BufferedOutputStream createOutputStream(String destFile) {
        File file;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            file = new File(destFile);
            if (file.exists()) {//文件存在
                // Any existing file is removed and recreated so the stream starts on an empty
                // file. A missing parent directory makes createNewFile throw, which is logged and
                // leads to a null result.
                file.delete();//删除文件
            }
            file.createNewFile();//创建文件
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        } catch (Exception e) {
            AppLog.info("GetBufferedOutputStreamFromFile异常" + e);
        }
        // Null on any failure; otherwise the caller owns the stream and must close it.
        return bufferedOutputStream;
    }


    /**
     * 将文件大小转换成K M G T等格式
     *
     * @param file_size 该值表示文件大小，单位是bytes
     * @param digits    保留小数位数
     * @param unitLong 单位是否是长单位
     * @return String
     */
    public static String formatFileSize(double file_size , int digits ,boolean unitLong) {
        String KB = "K" , MB = "M" , GB = "G" , TB = "T";
        if (unitLong){
            KB = "KB" ;MB ="MB" ; GB = "GB" ; TB = "TB";
        }
        // Each unit step divides by 1024. Example with digits 2 and short units: 1536000 bytes
        // gives kb 1500, mb 1.46484375 and gb below 1, so the result is "1.46M".
        double kb = file_size / 1024;
        // 不足1K直接返回0
        if (kb < 1){
            // Anything under 1024 bytes returns "0K" or "0KB", whatever digits is.
            return "0"+KB;
        }
        double mb = kb / 1024;
        if (mb < 1){
            // Building the BigDecimal from Double.toString rounds the decimal text of the value
            // rather than its binary expansion, using half-up, so 1.46484375 becomes 1.46.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            BigDecimal newSize = bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP);
            return newSize.toPlainString() + KB;
        }
        double gb = mb / 1024;
        if (gb < 1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            BigDecimal newSize = bigDecimal.setScale(digits,BigDecimal.ROUND_HALF_UP);
            return newSize.toPlainString() + MB ;
        }
        double tb = gb / 1024;
        if (tb < 1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            BigDecimal newSize = bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP);
            return newSize.toPlainString() + GB;
        }else {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(tb));
            BigDecimal newSize = bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP);
            return newSize.toPlainString() + TB;
        }
    }

    /**
     * 检查SD卡路径是否是文件并且存在
     *
     * @return 存在返回真，不存在返回假
     */
    public static boolean isFile(String path) {
        Log.d(LOG_TAG, "isFile: path=" + path);
        File file = null;
        try {
            // new File throws only for a null path. The exception is caught and file stays null,
            // so a null path returns false.
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean flag = false;
        if (file != null && file.exists() && file.isFile()) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param saveDir      要保存的文件夹，不包括文件名
     * @param fileFullName 要保存的文件名
     * @param Extension    文件后缀名
     * @return 文件生成的不相同的路径，全部被占用时返回null
     */
    public static String generateUniqueFilePath(String saveDir, String fileFullName, String Extension) {
        // "_Edit" is appended only when the name does not already contain it.
        final String fileName = !fileFullName.contains("_Edit") ? fileFullName + "_Edit" : fileFullName;
        File dicPath = new File(saveDir);
        if (!dicPath.exists()) {
            dicPath.mkdirs();
        }
        String fileNamePath;
        String filePath = null;
        String time = "";
        //获取文件名
        for (int i = 0; i < fileName.length(); i++) {
            Character character = fileName.charAt(i);
            if (Character.isLetterOrDigit(character) || character.toString().equals("_"))
                time += fileName.charAt(i);
        }
        int counter = 0;
        // Splitting "mysong2_Edit3" gives base "mysong2_Edit" and counter 3. When nothing follows
        // "_Edit", split drops the trailing empty part, so reading index 1 throws and counter
        // stays 0. A non-numeric suffix also leaves it at 0.
        if (time.contains("_Edit")) {// 取出_Edit后面的序号
            String[] fileNames = time.split("_Edit");
            fileNamePath = fileNames[0] + "_Edit";
            try {
                counter = Integer.parseInt(fileNames[1]);
            } catch (Exception ignored) {
            }
        } else {
            fileNamePath = time;
        }
        // The first candidate is one past the existing number: 3 becomes 4, and 0 becomes 1.
        counter++;
        int MAX_NUM = 100;
        // Counters of 99 or above wrap to 0, and 0 produces the name with no number.
        if (counter >= MAX_NUM) {
            // 超出上限则从0开始
            counter = 0;
        }
        while (counter < MAX_NUM) {
            if (counter > 0) {
                // saveDir and Extension are concatenated as given, so saveDir needs a trailing
                // separator and Extension its own dot.
                filePath = saveDir + fileNamePath + counter + Extension;
            } else {
                filePath = saveDir + fileNamePath + Extension;
            }
            try {
                // Opening the file for reading is the existence probe. Any failure to open counts
                // the path as free and returns it. If counters up to 99 are all taken, the loop
                // ends and null is returned.
                RandomAccessFile f = new RandomAccessFile(new File(filePath), "r");
                f.close();
            } catch (Exception e) {
                return filePath;
            }
            counter++;
        }
        return null;
    }

    /**
     * 移动文件
     *
     * @param srcPath
     * @param destPath
     * @return
     */
    public static boolean moveFile(String srcPath, String destPath) {
        Log.d(LOG_TAG, "moveFile: srcPath=" + srcPath);
        Log.d(LOG_TAG, "moveFile: destPath=" + destPath);
        boolean flag = false;
        if (srcPath == null || destPath == null) {
            return false;
        }
        File srcFile = null;
        try {
            srcFile = new File(srcPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an existing regular file is moved; anything else leaves flag false.
        if (srcFile != null && srcFile.exists() && srcFile.isFile()) {
            File destFile = null;
            try {
                destFile = new File(destPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (destFile != null) {
                // Missing parent directories are created first because renameTo does not create
                // them.
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
                // renameTo does not copy data, so a move it cannot perform just returns false.
                flag = srcFile.renameTo(new File(destPath));
                Log.d(LOG_TAG, "moveFile: flag=" + flag);
            } else {
                return false;
            }
        }
        return flag;
    }


    /**
     * 文件重命名
     *
     * @param file    要重命名的文件
     * @param newName 文件新名称
     */
    public static boolean renameFile(File file, String newName) {
        // 取文件所在目录
        String fileName = file.getParent();
        // The separator is added only when missing. newName is taken as a bare name in the same
        // directory.
        if (!fileName.endsWith(File.separator)) {
            fileName = fileName + File.separator;
        }
        AppLogger.tag(LOG_TAG).log("AppFileMgr-->>renameFile:", "文件重命名操作成功！");
        //重命名文件
        return file.renameTo(new File(fileName + newName));
    }

}
