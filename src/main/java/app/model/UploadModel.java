/*
 * Runs uploads through the upload library on worker threads, exports local files on an AsyncTask,
 * and sends server requests through ApiService. Each upload method shows the empty state, clears
 * the shared volatile cancelled flag, then starts a thread whose progress handler reports whole
 * percentages and whose cancellation signal reads that flag. The completion handlers delete the
 * path's resume mark and call the ProgressCallback on success, warn on failure unless cancelled,
 * and end by hiding loading. uploadVideo and uploadVideoWithCover hand the work to task classes
 * whose callbacks chain into uploadCover. Each subscribe method forwards one request to
 * subscribeNoDialog.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.briretra.qzzj.base.BaseModel;
import com.briretra.qzzj.bean.CheckoutBean;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.upload.UploadMark;

import com.trello.rxlifecycle3.LifecycleTransformer;

import ads.UploadResumeManager;
import app.capture.AppState;
import app.contract.PayView;
import app.contract.ProgressCallback;
import app.util.AppLog;
import app.bootstrap.FileUtils;
import app.listener.ActionCallback;
import app.callback.ResultCallback;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import app.api.ApiService;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadModel extends BaseModel {

    /**
     * Shared by every upload this model starts. Each upload method writes false, and upload worker
     * threads read it through cancellation signals and completion handlers, so volatile makes a
     * write from another thread visible to them. Nothing in this class sets it to true.
     */
    public volatile boolean cancelled = false;


    /**
     * Uploads the cover with no resume mark, because both createUploader arguments are null.
     * callback.execute runs on success, on failure, and straight away when the file is missing,
     * so the caller always moves on.
     */
    final void uploadCover(String coverPath,String key, String token, ProgressCallback callback) {
        // A new uploader is made for each call with no mark or path, so a cover upload keeps no
        // resume state and leaves nothing for deleteMark to clear.
        UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(null,null);
        File file = new File(coverPath);
        if (!file.exists()) {
            callback.execute();
            return;
        }
        // The options are null, so no cancellation signal from this class is attached. Setting
        // cancelled does not stop a cover upload, and no progress reaches the view.
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                // Both branches end in execute; a failed cover upload is only logged.
                if (respInfo.isOK()){
                    AppLog.info("\u5c01\u9762\u6587\u4ef6\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
                    callback.execute();
                } else {
                    AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
                    callback.execute();
                }

            }
        }, null);
    }

    /**
     * Read the ApiService call, not the method name, to know which request a subscribe method
     * sends. This one sends fetchByUrl with key and listing.
     */
    public void subscribeWithKey(Context context, String key, HashMap listing, LifecycleTransformer lifecycleProvider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().fetchByUrl(key,listing), callback, lifecycleProvider);
    }

    /**
     * This exportFile is a server request. It is unrelated to the local-copy exportFile method
     * below.
     */
    public void subscribeWithMap(Context context, Map map, LifecycleTransformer lifecycleProvider, ResultCallback callback){
        subscribeNoDialog(context,ApiService.getInstance().exportFile(map), callback,lifecycleProvider);
    }

    /**
     * Upload flow: show the empty state, upload on a worker thread, then hide loading.
     * callback.execute fires only on success, so a caller waiting on it gets nothing after a
     * failure or a cancel.
     */
    public void uploadImage(UploadMark mark, String path,PayView view,ProgressCallback callback) {
        view.showEmpty();
        // The reset must come before the upload starts. Otherwise a flag left true by an earlier
        // cancel would stop this upload at once.
        this.cancelled = false;


        // No handle to the thread is kept, so the cancelled flag is the only way this class offers
        // to stop the upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uploader is built from mark and path, and the same path keys the resume mark
                // that the completion handler deletes.
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
                File file = new File(path);
                // The first three arguments leave params and mime type unset and turn CRC checking
                // off.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The fraction is scaled and truncated, so 0.257 becomes 25 and only a
                        // fraction of 1.0 gives 100.
                        int progress = (int) (percent * 100);
                        view.showProgress(progress);

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {

                        // Returns the shared flag, so a cancel of any upload also ends this
                        // upload.
                        return cancelled;
                    }
                });
                // Stored under getQn_key and authorised with getAudiouploadtoken.
                uploadManager.put(file, mark.getQn_key(), mark.getAudiouploadtoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        if (respInfo.isOK()){
                            AppLog.info("\u56fe\u7247\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
                            // The mark is deleted before callback.execute, so a later upload of
                            // the same path finds no mark left by this one.
                            UploadResumeManager.getInstance().deleteMark(path);
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
                            // On a cancel the resume mark is kept and no warning is shown. Any
                            // other failure deletes the mark and warns.
                            if (!cancelled){
                                UploadResumeManager.getInstance().deleteMark(path);
                                view.showWarning("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01");
                            }
                        }
                        // Reached after both branches, so loading is hidden on success, failure
                        // and cancel alike. If the upload succeeded, callback.execute has already
                        // run.
                        view.hideLoading();
                    }
                }, options);
            }
        }).start();
    }

    /**
     * Same flow as uploadImage, authorised with getUploadtoken.
     */
    public void uploadFile(UploadMark mark, String path,PayView view,ProgressCallback callback) {
        view.showEmpty();

        // Cleared before the thread starts, for the same reason as in uploadImage.
        this.cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Mark and path feed the uploader. The same path's mark is deleted on success and
                // on any failure that is not a cancel.
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
                File file = new File(path);
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        int progress = (int) (percent * 100);
                        view.showProgress(progress);

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {

                        // Polled by the upload library. Reading the volatile field gives the
                        // latest write from any thread.
                        return cancelled;
                    }
                });
                // Authorised with getUploadtoken. This, with the log and warning text, is all that
                // differs from uploadImage.
                uploadManager.put(file, mark.getQn_key(), mark.getUploadtoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        if (respInfo.isOK()){
                            AppLog.info("\u6587\u4ef6\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
                            UploadResumeManager.getInstance().deleteMark(path);
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
                            if (!cancelled){
                                UploadResumeManager.getInstance().deleteMark(path);
                                view.showWarning("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25\uff01");
                            }
                        }
                        // Hides loading on every outcome, after any callback.execute or warning.
                        view.hideLoading();
                    }
                }, options);
            }
        }).start();

    }

    /**
     * Same flow as uploadImage, but the put is authorised with getImguploadtoken. callback.execute
     * fires only on success.
     */
    public void uploadAudioByImageToken(UploadMark mark, String path,PayView view,ProgressCallback callback) {
        view.showEmpty();

        this.cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
                File file = new File(path);
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        int progress = (int) (percent * 100);
                        view.showProgress(progress);

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {

                        return cancelled;
                    }
                });
                uploadManager.put(file, mark.getQn_key(), mark.getImguploadtoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        if (respInfo.isOK()){
                            AppLog.info("\u97f3\u9891\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
                            UploadResumeManager.getInstance().deleteMark(path);
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
                            // A cancelled failure keeps the mark and stays silent, as in the other
                            // upload methods.
                            if (!cancelled){
                                UploadResumeManager.getInstance().deleteMark(path);
                                view.showWarning("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01");
                            }
                        }
                        view.hideLoading();
                    }
                }, options);
            }
        }).start();
    }

    /**
     * isCamera reaches VideoUploadTask as isVideo and selects the token there. On success the
     * cover upload runs next, and callback.execute comes from uploadCover.
     */
    public void uploadVideo(boolean isCamera,UploadMark mark, String path, String coverPath, PayView view, ProgressCallback callback) {
        view.showEmpty();

        this.cancelled = false;
        // The task keeps this model, so VideoCancelListener reads this same cancelled flag and
        // VideoUploadCallback can call uploadCover on it.
        new Thread(new VideoUploadTask(UploadModel.this, mark, path, view, isCamera, coverPath, callback)).start();
    }

    /**
     * Same flow as uploadFile, including getUploadtoken. Only the log and warning text differ.
     */
    public void uploadAudio(UploadMark mark, String path, PayView view, ProgressCallback callback) {
        view.showEmpty();

        this.cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
                File file = new File(path);
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Truncated like the other handlers, so 0.999 shows as 99.
                        int progress = (int) (percent * 100);
                        view.showProgress(progress);

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {

                        return cancelled;
                    }
                });
                uploadManager.put(file, mark.getQn_key(), mark.getUploadtoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        if (respInfo.isOK()){
                            AppLog.info("\u97f3\u9891\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
                            // The mark is cleared before execute, so whatever the callback starts
                            // sees no mark from this upload.
                            UploadResumeManager.getInstance().deleteMark(path);
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
                            // A cancelled failure keeps the mark and shows no warning.
                            if (!cancelled){
                                UploadResumeManager.getInstance().deleteMark(path);
                                view.showWarning("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01");
                            }
                        }
                        view.hideLoading();
                    }
                }, options);
            }
        }).start();

    }

    /**
     * Uploads path with getUploadtoken, then the cover. callback.execute fires only after the
     * cover upload, whatever its outcome.
     */
    public void uploadVideoWithCover(UploadMark mark, String path, String coverPath, PayView view, ProgressCallback callback) {
        view.showEmpty();

        // Cleared before FileUploadTask starts, so FileCancelListener reads false until the flag
        // is set again.
        cancelled = false;
        // The task keeps this model, so FileCancelListener and FileUploadCallback reach its
        // cancelled flag and its uploadCover.
        new Thread(new FileUploadTask(UploadModel.this,mark, path, view, coverPath, callback)).start();

    }

    /**
     * Sends spendCurrency. subscribeQuery below sends checkCurrency.
     */
    public void subscribeListing(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().spendCurrency(map), callback, life);
    }

    public void subscribeQuery(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().checkCurrency(map), callback, life);
    }

    /**
     * Copies the item's file into dirPath on an AsyncTask. onStart and onSuccess run on the main
     * thread, and callback may be null.
     */
    public void exportFile(Activity activity,FileItem item,String dirPath,String ext,ActionCallback callback) {
        // dirPath is created on the calling thread, before the background copy starts.
        File file = new File(dirPath);
        // A failed mkdirs is only logged. The copy then fails, and onSuccess receives false.
        if (!file.exists()){
            AppLog.info("\u4e0d\u5b58\u5728\uff0c\u521b\u5efa");
            boolean b = file.mkdirs();
            AppLog.info("\u662f\u5426\u521b\u5efa\u5b8c\u6210=="+b);
        }
        // Started with no arguments, so doInBackground receives an empty params array.
        new AsyncTask<Void, Integer, Boolean>(){
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // super runs first, then the result is reported. onSuccess receives true only when
                // copyFile succeeded.
                super.onPostExecute(aBoolean);
                // A null callback skips only the report. The copy, the AppState entry and the scan
                // still happen.
                if (callback != null){
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null){
                    // onStart runs before the copy begins.
                    callback.onStart();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // A missing source file returns false before any target path is built or logged.
                File sf = new File(item.getFilePath());
                if (!sf.exists())
                    return false;

                // dirPath is joined to the name without a separator, so it must end in one. With
                // name "song" and ext "mp3", "/a/b/" gives "/a/b/song.mp3", while "/a/b" gives
                // "/a/bsong.mp3".
                File df = new File(dirPath + item.getName()+"." + ext);
                AppLog.info("\u76ee\u6807\u6587\u4ef6\uff1a"+df.getPath());
                // Whatever copyFile returns becomes the task result handed to onSuccess.
                boolean b = FileUtils.copyFile(sf, df);
                if (b){
                    // Only a successful copy is recorded, pairing the item's audio id with the
                    // copied file's path.
                    CheckoutBean bean = new CheckoutBean(item.getAudio_id(), df.getPath());
                    AppState.getInstance().addCheckout(bean);
                    // The scan is sent for the copied file df.
                    notifyMediaScanner(activity,df.getPath());
                }
                return b;
            }
        }.execute();
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the media store picks up the new
     * file. It is called from doInBackground, so the broadcast is sent from a worker thread.
     */
    private void notifyMediaScanner(Activity activity,String path) {
        AppLog.info("\u5237\u65b0\uff1a"+path);
        Intent nm = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Uri.fromFile gives a file-scheme Uri for the copied path.
        nm.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(nm);
    }

    public void subscribeBody(Context context, Map map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().editFile(map), callback,life);
    }

    /**
     * Same name as ServiceModel.subscribeDetail, but this one sends getDiskState.
     */
    public void subscribeDetail(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getDiskState(map), callback,life);
    }

    /**
     * From here to the end of the class, the methods alternate between a get request and a mark
     * request. A caller looking for a given request must go by the ApiService call.
     */
    public void subscribeSummary(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getEcommercePass(map), callback,life);
    }

    public void subscribeProfile(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markEcommerceUpload(map), callback,life);
    }

    public void subscribeOrder(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getOtherToken(map), callback,life);
    }

    public void subscribeRecord(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markOtherUpload(map), callback,life);
    }

    /**
     * Sends getScreenshotToken. By position it pairs with markScreenshotUpload in subscribeStatus.
     */
    public void subscribeFeed(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getScreenshotToken(map), callback,life);
    }

    public void subscribeStatus(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markScreenshotUpload(map), callback,life);
    }

    public void subscribeSearch(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getQiniuToken(map), callback,life);
    }

    public void subscribeRank(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markAudioUpload(map), callback,life);
    }

    /**
     * Sends getScanToken. subscribeComments, next to it, sends markScanUpload.
     */
    public void subscribeSettings(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getScanToken(map), callback,life);
    }

    public void subscribeComments(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markScanUpload(map), callback,life);
    }

    public void subscribeTags(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getScreencapToken(map), callback,life);
    }

    public void subscribeGroup(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markScreencapUpload(map), callback,life);
    }

    public void subscribeCategory(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getShortVideoToken(map), callback,life);
    }

    /**
     * Same name as ServiceModel.subscribeBanner, but this one sends markShortVideoUpload.
     */
    public void subscribeBanner(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markShortVideoUpload(map), callback,life);
    }

    public void subscribeNotice(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPhotographToken(map), callback,life);
    }

    /**
     * Sends markVideoUpload. The photograph mark is sent by subscribeReward.
     */
    public void subscribeChannel(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markVideoUpload(map), callback, life);
    }

    public void subscribeRelation(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getVideoToken(map), callback, life);
    }

    /**
     * Sends markPhotographUpload, the counterpart of getPhotographToken in subscribeNotice.
     */
    public void subscribeReward(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markPhotographUpload(map), callback, life);
    }

    public void subscribeAlbum(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getWebToken(map), callback, life);
    }

    /**
     * Sends markWebUpload, after getWebToken in subscribeAlbum.
     */
    public void subscribeCollect(Context context, HashMap map, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().markWebUpload(map), callback, life);
    }
}
