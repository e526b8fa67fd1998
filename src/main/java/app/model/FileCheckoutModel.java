/*
 * Copies recorded audio into the shared music directory and keeps the local database in step. The
 * checkout methods copy items into FileUtils.musicDir, record the new path through DatabaseHelper
 * and register the copy with the media store via insertMediaEntry. listExportFiles lists a folder
 * and either stores the paths for export or chains into pruneDeletedItems, which drops rows whose
 * files have vanished. File and database work runs in AsyncTasks, with onStart and onSuccess on
 * the UI thread; the request methods only forward params to ApiService.
 */
package app.model;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.util.AppLog;
import app.util.CacheCleaner;
import app.util.DatabaseHelper;

import com.briretra.qzzj.base.BaseModel;
import com.briretra.qzzj.bean.file.FileItem;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import app.listener.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

import app.api.ApiService;

import android.content.Context;

public class FileCheckoutModel extends BaseModel {
    /**
     * Mismatch counter used by pruneDeletedItems; it lives on the instance and is reset to 0 for
     * each record checked.
     */
    private int i = 0;




    /**
     * Registers a copied file with the audio media store and returns its URI as the activity
     * result; each call overwrites that result, so after a batch only the last insert is reported.
     */
    private void insertMediaEntry(Activity activity, FileItem fileItem, String path) {
        // The type is lowercased into the MIME subtype, so a type of "MP3" gives "audio/mp3".
        String mimeType = "audio/" + fileItem.getType().toLowerCase();
        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.MediaColumns.DATA, path);
        newValues.put(MediaStore.MediaColumns.TITLE, fileItem.getTitle());
        newValues.put(MediaStore.MediaColumns.SIZE, fileItem.getSize());
        newValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        newValues.put(MediaStore.Audio.AudioColumns.ARTIST, "取证专家");
        newValues.put(MediaStore.Audio.AudioColumns.DURATION, fileItem.getTime_length());

        // Picks the external or internal audio table depending on whether the path lies under
        // external storage.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

        Uri uri2 = activity.getContentResolver().insert(uri, newValues);
        activity.setResult(Activity.RESULT_OK, new Intent().setData(uri2));
    }

    /**
     * Copies every item whose isClick is true and stops at the first missing source or failed
     * copy, returning false; items copied before the stop keep their new files and records. An
     * empty list, or one with nothing selected, reports true.
     */
    public void checkoutSelected(Activity activity, List<FileItem> fileList, ActionCallback callback) {
        // The directory is created on the calling thread before the task starts, and a failed
        // mkdirs is only logged.
        File fileDir = new File(FileUtils.musicDir);
        if (!fileDir.exists()) {
            AppLog.info("不存在，创建");
            boolean isMkdir = fileDir.mkdirs();
            AppLog.info("是否创建完成=="+isMkdir);
        }
        new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean isCopyed = true;
                for (FileItem fileItem : fileList) {
                    if (fileItem.isClick()) {
                        // The checkouted flag is set before the copy, so an item whose source is
                        // missing or whose copy fails still ends up flagged.
                        fileItem.setCheckouted(true);
                        File srcFile = new File(fileItem.getFilePath());
                        if (!srcFile.exists()) {
                            return false;
                        }
                        // musicDir is joined to the name without a separator, so it must end with
                        // one; title "rec1" and type "AMR" give musicDir plus "rec1.amr".
                        File tmpFile = new File(FileUtils.musicDir + fileItem.getTitle() + "." + fileItem.getType().toLowerCase());
                        isCopyed = FileUtils.copyFile(srcFile, tmpFile);
                        if (!isCopyed) {
                            return isCopyed;
                        }
                        fileItem.setCheckoutPath(tmpFile.getPath());
                        // A fresh item carrying only the new path is passed with the original
                        // filePath to DatabaseHelper.updateFilePath.
                        FileItem copyItem = new FileItem();
                        copyItem.setCheckoutPath(tmpFile.getPath());
                        DatabaseHelper.getInstance().updateFilePath(copyItem, fileItem.getFilePath());
                        insertMediaEntry(activity, fileItem, tmpFile.getPath());
                    }
                }
                return isCopyed;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }.execute();
    }

    /**
     * Single-item checkout; unlike checkoutSelected, it ignores isClick and sets the checkouted
     * flag only after the copy succeeds.
     */
    public void checkoutItem(Activity activity, FileItem fileItem, ActionCallback callback) {
        File fileDir = new File(FileUtils.musicDir);
        if (!fileDir.exists()) {
            AppLog.info("不存在，创建");
            boolean isMkdir = fileDir.mkdirs();
            AppLog.info("是否创建完成=="+isMkdir);
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                File srcFile = new File(fileItem.getFilePath());
                // A missing source reports false without touching the item or the database.
                if (!srcFile.exists()) {
                    return false;
                }
                File checkoutFile = new File(FileUtils.musicDir + fileItem.getTitle() + "." + fileItem.getType().toLowerCase());
                boolean isCopyed = FileUtils.copyFile(srcFile, checkoutFile);
                if (isCopyed) {
                    fileItem.setCheckouted(true);
                    fileItem.setCheckoutPath(checkoutFile.getPath());
                    FileItem copyItem = new FileItem();
                    copyItem.setCheckoutPath(checkoutFile.getPath());
                    DatabaseHelper.getInstance().updateFilePath(copyItem, fileItem.getFilePath());
                    insertMediaEntry(activity, fileItem, checkoutFile.getPath());
                }
                return isCopyed;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }.execute();
    }

    /**
     * Runs CacheCleaner.clean off the UI thread, and onSuccess always receives null.
     */
    public void clearLocalCache(ActionCallback callback) {
        // There is no onPreExecute here, so callback.onStart is never called for a cache clear.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CacheCleaner.clean();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }.execute();
    }

    /**
     * Deletes records for the current user, or userId "-1", whose filePath is not among filePaths.
     * A null or empty list deletes every FileItem row for all users, leaves the preview list
     * untouched, and passes null to onSuccess.
     */
    public void pruneDeletedItems(ActionCallback callback, List<String> filePaths) {
        // Collects the records found missing; it is created before the task and filled on the
        // background thread.
        List<FileItem> copyData = new ArrayList<>();
        new AsyncTask<Void, Void, List<FileItem>>(){
            @Override
            protected List<FileItem> doInBackground(Void... voids) {
                //如果记录条数为0
                if (filePaths == null || filePaths.size() == 0) {//手机中此文件夹空空如野
                    LitePal.deleteAll(FileItem.class);
                    return null;
                }
                //获取本地数据库中当前用户的记录
                List<FileItem> fileItems = LitePal.where("userId like ? or userId like ?", AppState.getInstance().getUserId(), "-1").order("uptime desc").find(FileItem.class);
                for (FileItem fileItem : fileItems) {
                    i = 0;
                    //如果记录的filePath，在手机中找不到，就删除
                    for (int j = 0; j < filePaths.size(); j++){
                        if (!fileItem.getFilePath().equals(filePaths.get(j))) {
                            i += 1;
                            if (i == filePaths.size()) {
                                copyData.add(fileItem);
                                DatabaseHelper.getInstance().deleteFileByPath(fileItem.getFilePath());
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Removal from the list waits until after the loop, since removing while the
                // for-each runs would throw ConcurrentModificationException.
                fileItems.removeAll(copyData);
                // The preview list, which MusicScanModel reads to mark already imported tracks, is
                // replaced with the survivors.
                AppState.getInstance().setPreviewList(fileItems);
                CacheCleaner.clean();
                return fileItems;
            }

            @Override
            protected void onPostExecute(List<FileItem> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }.execute();

    }

    /**
     * This and the next two methods only forward params, to bindPhone, markAudioUpload and
     * getQiniuToken in turn, and share no state with the file work above.
     */
    public void requestFileInfo(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().bindPhone(params), callback, provider);
    }

    public void requestFileList(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markAudioUpload(params), callback, provider);
    }

    public void requestFileDetail(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getQiniuToken(params), callback, provider);
    }

    /**
     * Lists the regular files directly inside dir, creating dir first if needed; subdirectories
     * are skipped and not searched.
     */
    public void listExportFiles(File dir, boolean isExport, ActionCallback callback) {
        new AsyncTask<Void, Void, List<String>>(){
            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> filePath = new ArrayList<>();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File[] files = dir.listFiles();
                // listFiles returns null when dir is not a directory or cannot be read, and that
                // case is treated like an empty folder.
                if (files == null || files.length <= 0) {
                    return filePath;
                }
                for (File file : files) {
                    if(!file.isDirectory()){
                        filePath.add(file.getPath());
                    }
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                super.onPostExecute(result);
                // In export mode the paths go to AppState's pending list and callback is never
                // called.
                if (isExport) {
                    AppState.getInstance().setPendingList(result);
                    AppLog.info("导出路径="+result.toString());
                } else {
                    // Otherwise the list feeds pruneDeletedItems, which then calls callback; an
                    // empty folder yields an empty list and so deletes every FileItem row.
                    pruneDeletedItems(callback, result);
                }
            }
        }.execute();
    }



}
