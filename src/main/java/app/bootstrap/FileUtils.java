/*
 * Builds and creates the app's storage folders and performs file copy, delete, rename, PNG export
 * and line-append operations. Most paths hang off getBaseDir, which appends QzzjDir to the
 * app-specific external files folder, to the internal files folder, or to a fixed path when
 * setApplication has not yet supplied a context. Folder getters such as getAudioDir create their
 * folder on demand and return it with a trailing slash, or null when it cannot be made. Copying
 * flows from copyFile or copyFileForced through copyWithCheck, ensureDir and writeStream.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import app.capture.AppState;

public abstract class FileUtils {

	/**
	 * These static values are computed once when the class loads, so storageState does not follow
	 * later mount changes.
	 */
	private static final String externalRoot = Environment.getExternalStorageDirectory().getPath();
	private static final String dataRoot = Environment.getDataDirectory().getPath();
	private static final String storageState = Environment.getExternalStorageState();
	public static final String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/QzzjDir/";
	public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
	public static final String dcimQzzjDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/QzzjDir/";

	public static final String documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/QzzjDir/";

	private static Application appContext = null;

	public static boolean exists(String filePath) {

		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);

		return file.exists();
	}

	/**
	 * When dst is missing it is first made as a directory with its parents; copyWithCheck then
	 * finds it present, deletes that empty directory and writes the file there.
	 */
	public static boolean copyFile(File src, File dst) {

		if (!dst.exists()) {
			dst.mkdirs();
		}
		return copyFileForced(src, dst, false);
	}

	public interface OverwriteCheck {
		boolean check();
	}

	/**
	 * Returns false for a null, identical, missing or non-file source. An existing dst counts as
	 * success without copying when checker returns false; otherwise it is deleted first. With
	 * delSrcFile set, the source is deleted after a good copy, making this a move.
	 */
	private static boolean copyWithCheck(File src, File dst,
			OverwriteCheck checker, boolean delSrcFile) {
		boolean ret = false;

		if (src == null || dst == null || src.equals(dst))
			return false;

		if (src == null || !src.exists() || !src.isFile()) {
			return false;
		}

		if (dst.exists()) {
			if (checker != null) {
				if (!checker.check()) {
					return true;
				}
			}
			if (!dst.delete()) {
				return false;
			}
		}

		// 目标目录不存在先创建
		if (!ensureDir(dst.getParentFile())) {
			return false;
		}

		InputStream input = null;

		try {
			input = new FileInputStream(src);

			ret = writeStream(dst, input);
			if (ret && delSrcFile && !deleteFile(src)) {
				return false;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		return ret;
	}

	/**
	 * The checker always answers true, so any existing dst is overwritten.
	 */
	private static boolean copyFileForced(File src, File dst, boolean delSrcFile) {

		return copyWithCheck(src, dst, new OverwriteCheck() {
			public boolean check() {
				return true;
			}
		}, delSrcFile);
	}

	/**
	 * 确保视频目录
	 */
	public static void ensureVideoDir() {

		Log.e("dir","文件是否存在=="+exists(getVideoDir()));
		// getVideoDir creates the folder as a side effect, so the exists check above already
		// ensures it.
		if(!exists(getVideoDir())){
			getVideoDir();
		}
	}

	/**
	 * 确保指定路径存在
	 * 
	 * @param path
	 * @return 返回指定路径是否存在
	 */
	public static boolean ensureDir(File path) {
		// A path that exists as a plain file yields false.
		if (path == null)
			return false;
		if (path.exists())
			return path.isDirectory();
		else
			return path.mkdirs();
	}

	/**
	 * 递归删除指定目录或文件
	 * 
	 * @param filePath
	 */
	public static void deleteRecursively(String filePath) {
		// Children are removed before their directory, since File.delete fails on a non-empty
		// directory; individual failures are ignored.
		if (TextUtils.isEmpty(filePath))
			return;

		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				for (String subPath : file.list()) {
					deleteRecursively(filePath + File.separator + subPath);
				}
				file.delete();
			}
		}
	}

	/**
	 * 删除指定文件
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		// A missing file counts as deleted; a directory yields false and is left in place.
		if (file == null)
			return false;

		if (!file.exists())
			return true;
		return file.isFile() && file.delete();
	}

	/**
	 * 获取编辑文件夹
	 */
	public static String getEditTempDir() {
		// Only builds the path; unlike the folder getters below, nothing is created.
		return getBaseDir() + "edit_temp/";
	}
	/**
	 * 获取音频文件夹
	 */
	public static String getAudioDir(){

		// With base /x/files/QzzjDir/ this gives /x/files/QzzjDir/Audio/; File drops the trailing
		// slash, so it is appended again on return.
		File dir = new File(getBaseDir()+"Audio/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}
	/**
	 * 获取下载文件夹
	 */
	public static String getDownloadDir(){

		File dir = new File(getBaseDir()+"Download/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 获取图片文件夹
	 */
	public static String getPictureDir(){

		File dir = new File(getBaseDir()+"Picture/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}
	/**
	 * 获取视频文件夹
	 */
	public static String getVideoDir(){

		File dir = new File(getBaseDir()+"Video/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}
	/**
	 * A new video file in the video folder, named for now: "视频取证_…" for a camera video,
	 * "录屏文件_…" for a screen recording. Null when the folder cannot be made.
	 */
	public static File getVideoFile(boolean camera) {
		String dir = getVideoDir();
		if (dir == null) {
			return null;
		}
		String name = AppState.getInstance().generateFileName(System.currentTimeMillis());
		return new File(dir + (camera ? "视频取证_" : "录屏文件_") + name + ".mp4");
	}
	/**
	 * 获取Covert文件夹
	 */
	public static String getCovertDir(){

		File dir = new File(getBaseDir()+"Covert/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Does not create the folder; for example a root of /x/files yields /x/files/QzzjDir/.
	 */
	public static String getBaseDir(){

		StringBuilder sb = new StringBuilder();
		sb.append(resolveBaseRoot());
		sb.append(File.separator);
		sb.append("QzzjDir");
		sb.append(File.separator);
		Log.e("dev", "文件路径=" + (sb.toString()));
		return sb.toString();

	}
	/**
	 * 获取QmPicture文件夹
	 */
	public static String getQmPictureDir(){

		File dir = new File(getBaseDir()+"QmPicture/");
		Log.e("dev","文件路径="+(dir.getPath()));
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}

		return dir.getAbsolutePath() + "/";
	}

	/**
	 * getExternalFilesDir can return null when shared storage is unavailable, which falls through
	 * to the internal files folder.
	 */
	private static String resolveBaseRoot() {
		if (appContext == null) {
			return "/storage/emulated/0/Android/data/com.example.qzzj/files";
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File externalDir = appContext.getExternalFilesDir(null);
			if (externalDir != null) {
				Log.e("dev", "新建路径：" + externalDir.getAbsolutePath());
				return externalDir.getAbsolutePath();
			}
		}
		return appContext.getFilesDir().getAbsolutePath();
	}

	/**
	 *
	 * 获取文件扩展名
	 *
	 * @param fileName
	 *            文件名
	 * @return 扩展名
	 */
	public static String getFileExtension(String fileName) {
		// Takes the text after the last dot: a.tar.gz gives gz, and a name with no dot, or ending
		// in one, gives an empty string.
		String fileExt = "";
		if (fileName != null) {
			int pos = fileName.lastIndexOf('.');
			if (pos > -1) {
				fileExt = fileName.substring(pos + 1);
			}
		}
		return fileExt;
	}

	public static String getFmodTempDir() {
		return getBaseDir() + "fmod_temp/";
	}

	/**
	 * Unlike getBaseDir, roots at the shared external storage or data folder chosen by the state
	 * captured at class load, and creates nothing.
	 */
	public static String getLocalDir() {
		StringBuilder sb = new StringBuilder();
		if( storageState.equals(Environment.MEDIA_MOUNTED) )
		{
			sb.append(externalRoot);
		}
		else
		{
			sb.append(dataRoot);
		}

		sb.append(File.separator);
		sb.append("QzzjDir/Local");
		sb.append(File.separator);

		return sb.toString();
	}


	public static void setApplication(Application app) {
		appContext = app;
	}

	/**
	 * The returned File names newPath in every case, as renameTo's boolean result is discarded.
	 */
	public static File renameFile(File file, String newPath) {
		File fileNew = new File(newPath);
		file.renameTo(fileNew);
		return fileNew;
	}

	/**
	 * 保存Bitmap转换成的文件
	 *
	 * @param mBitmap
	 *            传递Bitmap文件
	 * @return 转换成功返回存储Uri, 转换失败返回null
	 */
	public static Uri saveBitmapAsPng(Context context, Bitmap mBitmap, String shortName) {
		try {
			String qmDir = getQmPictureDir();
			if (qmDir == null) {
				return null;
			}
			String filePath = qmDir + shortName + ".png";
			Uri uri = null;
			File file = new File(filePath);
			if (!file.exists()) {
				File folder = file.getParentFile();
				folder.mkdirs();
				file.createNewFile();
			}

			FileOutputStream outonFile = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 90 has no effect; an existing file of the
				// same name is overwritten.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outonFile);
				outonFile.flush();
			} finally {
				outonFile.close();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From Android N a content Uri is required, which needs a FileProvider declared
				// under the package name plus .provider whose paths cover the QmPicture folder.
				uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName()+".provider", file);
			}else {
				uri = Uri.fromFile(file);
			}
			return uri;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies in 8 KB chunks and closes source in every case, so callers must not reuse it; on an
	 * IOException a partly written target may remain.
	 */
	private static boolean writeStream(File target, InputStream source) {
		OutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(target));
			
			byte[] buffer = new byte[8 * 1024];
			while (true) {
				int readLen = source.read(buffer, 0, buffer.length);
				if (readLen == -1)
					break;
				output.write(buffer, 0, readLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				source.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	public static void appendLine(Context context,String filepath, String content) {
		try {
			// open file with rw mode
			File file = new File(getBaseDir(), filepath);
			if(!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Mode rwd writes file content through to storage on each write; seeking to the
			// current length makes the write an append, and the text is encoded with the platform
			// default charset.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			// go to the end of file
			try {
				long fileLength = file.length();
				randomFile.seek(fileLength);
				randomFile.write((content + "\n").getBytes());
			} finally {
				randomFile.close();
			}
			// Asks the media scanner to index the file so other apps and USB hosts see the new
			// content; any exception above is only logged.
			MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
			Log.d("dev", "导出成功:" + file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("dev", "导出异常");
		}
	}

}
