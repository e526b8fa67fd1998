/*
 * Copies a chosen audio file into FileUtils.musicDir on a background AsyncTask. On success it
 * marks the item as checked out, writes the new path through DatabaseHelper, adds a CheckoutBean
 * to AppState and registers the copy with MediaStore. The other AsyncTask methods clear the cache,
 * or list a directory's files into AppState as the pending list. The remaining methods pass
 * request maps to ApiService calls through subscribeNoDialog from BaseModel. ActionCallback
 * receives onStart before the work and onSuccess once onPostExecute runs on the main thread.
 */
package app.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.briretra.qzzj.base.BaseModel;
import com.briretra.qzzj.bean.CheckoutBean;
import com.briretra.qzzj.bean.file.FileItem;

import app.api.ApiService;
import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.util.AppLog;
import app.util.CacheCleaner;
import app.util.DatabaseHelper;
import app.callback.ResultCallback;
import com.trello.rxlifecycle3.LifecycleTransformer;
import app.listener.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioCheckoutModel extends BaseModel {

    /**
     * Called from doInBackground, so the insert runs off the main thread. The activity's result is
     * set to RESULT_OK with the Uri the resolver returns, and the caller sees it when this
     * activity finishes. If insert yields null, the intent carries no data but the result is still
     * RESULT_OK.
     */
    private void insertAudioToMediaStore(Activity activity, FileItem item, String checkoutAbsolutePath){
        // 设置要插入的音频文件的信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, item.getTitle());
        values.put(MediaStore.Audio.Media.DURATION, item.getTime_length());
        values.put(MediaStore.Audio.Media.DATA, checkoutAbsolutePath);
        values.put(MediaStore.Audio.Media.SIZE, item.getSize()); // 添加文件大小
        // The type is lowercased and prefixed, so "MP3" becomes "audio/mp3". A null type throws
        // here, after the copy and the database update have already happened.
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/" + item.getType().toLowerCase()); // 设置文件类型
        values.put(MediaStore.Audio.Media.ARTIST, "取证专家"); // 设置艺术家

        // 获取该路径对应的MediaStore Uri
        Uri externalUri = MediaStore.Audio.Media.getContentUriForPath(checkoutAbsolutePath);

        // 插入文件信息到MediaStore
        ContentResolver resolver = activity.getContentResolver();
        Uri insertUri = resolver.insert(externalUri, values);

        // 设置返回结果，并传递插入后的Uri
        Intent resultIntent = new Intent();
        resultIntent.setData(insertUri);
        activity.setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * 开始取证音频
     * @param activity 当前界面
     * @param item 音频bean
     * @param callback 进度回调
     */
    public void checkoutAudio(Activity activity, FileItem item, ActionCallback callback) {

        File dir = new File(FileUtils.musicDir);
        if(!dir.exists()){
            AppLog.info("不存在，创建");
            AppLog.info("是否创建完成=="+dir.mkdirs());
        }

        // Without an explicit executor, execute queues this task behind other AsyncTasks on the
        // default serial executor.
        new AsyncTask<Void, Object, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if(callback!=null){
                            callback.onStart();
                        }
                    }

                    @Override
                    protected Boolean doInBackground(Void ... lists) {
                        //音频源文件
                        File sourceFile = new File(item.getFilePath());
                        // A missing source reports false through onSuccess without touching the
                        // database or app state.
                        if(!sourceFile.exists()){
                            return false;
                        }

                        //取证文件路径
                        File outFile = new File(FileUtils.musicDir +item.getTitle()+"."+item.getType().toLowerCase());

                        boolean isOk = FileUtils.copyFile(sourceFile,outFile);
                        // A false copy result skips every record update, and onSuccess then
                        // receives false.
                        if(isOk){
                            //标记为已取证
                            item.setCheckouted(true);
                            //取证记录
                            CheckoutBean cb = new CheckoutBean(item.getAudio_id(), outFile.getPath());

                            //更新文件记录的取证路径
                            {
                                // A bare FileItem carries only the new checkout path. The source
                                // path passed beside it tells updateFilePath which stored record
                                // to change.
                                FileItem fileItem = new FileItem();
                                fileItem.setCheckoutPath(outFile.getPath());
                                DatabaseHelper.getInstance().updateFilePath(fileItem,item.getFilePath());
                            }
                            AppState.getInstance().addCheckout(cb);

                            // The MediaStore row is added last, only after the file exists at the
                            // new path and the records point to it.
                            insertAudioToMediaStore(activity, item, outFile.getPath());
                        }
                        // Reaches onSuccess on the main thread.
                        return isOk;
                    }


                    @Override
                    protected void onPostExecute(Boolean v) {
                        super.onPostExecute(v);
                        if(callback!=null){
                            callback.onSuccess(v);
                        }
                    }
                }
                .execute();
    }


    /**
     * 清除缓存
     */
    public void clearCache(ActionCallback callBack){
        // onSuccess always receives null here, since there is no result to report.
        new AsyncTask<Void, Object, Void>() {
            // CacheCleaner.clean runs off the main thread, and its outcome is not checked or
            // reported.
            @Override
            protected Void doInBackground(Void... voids) {
               CacheCleaner.clean();
               return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                if(callBack!=null){
                    callBack.onSuccess(v);
                }
            }
        }.execute();
    }

    /**
     * Each request method passes the map unchanged to its QzzjApi endpoint and
     * hands it to subscribeNoDialog with the callback and provider.
     */
    public void deleteAudio(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().deleteAudio(stringHashMap),iResultCallback,provider);
    }

    public void deleteAudioRecord(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().deleteCallAudio(stringHashMap),iResultCallback,provider);
    }

    public void requestAudioList(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getCloudAudioList(stringHashMap),iResultCallback,provider);
    }

    public void syncAudio(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().isCurrencySpent(stringHashMap),iResultCallback,provider);
    }

    public void requestCallRecords(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getCloudCallList(stringHashMap),iResultCallback,provider);
    }


    public void requestAudioDetail(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().spendCurrency(stringHashMap),iResultCallback,provider);
    }

    /**
     * Nothing is returned to the caller. The file list reaches AppState through setPendingList on
     * the main thread once the scan ends. The directory is created if it is missing, which gives
     * an empty list on a first run.
     */
    public void listFilePaths(File directory){
        new AsyncTask<Void, Object, List>() {
            @Override
            protected List doInBackground(Void... voids) {

                List<String> filePaths = new ArrayList<>();
                if(!directory.exists()){
                    directory.mkdirs();
                }

                // listFiles returns null for an unreadable path or a non-directory. In that case
                // the list stays empty instead of throwing.
                File[] files = directory.listFiles();
                if (files != null && files.length>0) {
                    for (File file : files) {
                        // Only direct children that are not directories are kept, and subfolders
                        // are not searched.
                        if(!file.isDirectory()){
                            filePaths.add(file.getPath());
                        }
                    }
                }
                return filePaths;

            }

            @Override
            protected void onPostExecute(List list) {
                super.onPostExecute(list);
                AppState.getInstance().setPendingList(list);
                AppLog.info("导出路径="+list.toString());
            }
        }.execute();

    }

}
