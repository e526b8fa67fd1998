/*
 * Uploads local files to Qiniu cloud storage through uploaders built per file by
 * UploadResumeManager, scans local folders for file paths, reconciles stored file records against
 * those paths, and forwards many server requests through one wrapper. Each upload method resets
 * the shared volatile cancelled flag and starts a worker thread. It reports progress and errors to
 * a MultiSelectView and ends with hideLoading. The two video methods chain into uploadCover before
 * signalling completion. scanLocalFiles collects paths on a background AsyncTask, appends
 * AppState's other list on the main thread, and then hands the combined list to refreshFileItems.
 * refreshFileItems deletes records whose path is missing and publishes the rest to AppState.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.briretra.qzzj.base.BaseModel;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.upload.UploadMark;

import ads.UploadResumeManager;
import app.api.ApiService;
import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.callback.ResultCallback;
import app.listener.ActionCallback;
import app.contract.MultiSelectView;
import app.contract.ProgressCallback;
import app.contract.SimpleCallback;
import app.util.AppLog;
import app.util.DatabaseHelper;
import com.qiniu.android.http.ResponseInfo;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Holds one cancel flag shared by every upload started on an instance, plus the path list of the
 * latest scan.
 */
public class FileUploadModel extends BaseModel {
    /**
     * Target of collectFiles; scanLocalFiles replaces it with a new empty list at the start of
     * each call.
     */
    private List fileList;
    private int matchIndex = 0;
    /**
     * Volatile because setCancelled writes it on the caller's thread while the uploader's
     * cancellation signal reads it during the upload. Each upload method sets it back to false
     * before starting, so a cancel only reaches uploads already running, and it reaches all of
     * them at once.
     */
    volatile boolean cancelled = false;

    /**
     * Uploads the cover under coverKey with coverToken and calls callback.onDone once in every
     * outcome: after a success, after a failure (which is only logged), or at once when coverPath
     * names no file. With null options no progress handler or cancellation signal is given, so the
     * cancelled flag is not consulted here.
     */
    final void uploadCover(String coverPath, String coverKey, String coverToken, final SimpleCallback callback) {
        UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(null, null);
        File file = new File(coverPath);
        if (file.exists()) {
            uploadManager.put(file, coverKey, coverToken, new UpCompletionHandler(){

                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    // Both branches end in onDone, so a video caller completes even when the cover
                    // fails; only the log line differs.
                    if (responseInfo.isOK()) {
                        AppLog.info("封面文件上传成功：" + response);
                        callback.onDone();
                        return;
                    }
                    AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                    callback.onDone();
                }
            }, null);
            return;
        }
        // No cover file: completion is reported synchronously on the calling thread, with no
        // upload attempted.
        callback.onDone();
    }

    /**
     * Passes params to the e-commerce upload mark call; the result reaches resultCallback through
     * BaseModel.subscribeNoDialog, with provider handed along.
     */
    public void requestFeedback(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markEcommerceUpload(params), resultCallback, provider);
    }

    public void requestPasswordReset(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markAudioUpload(params), resultCallback, provider);
    }

    public void requestCodeVerify(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markScreenshotUpload(params), resultCallback, provider);
    }

    public void requestVideoUpload(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markVideoUpload(params), resultCallback, provider);
    }

    // Recursively collects the paths of all files below the given directory.
    public List collectFiles(String str) {
        // Appends to the shared fileList rather than a fresh list and returns that same object.
        // Entries therefore add to whatever list the latest scanLocalFiles installed.
        collectInto(str, this.fileList);
        return this.fileList;
    }

    // Recursively adds the paths of all files below dir to out.
    private void collectInto(String dir, List out) {
        // listFiles yields null when dir is not a directory or cannot be read, and that ends this
        // branch quietly; an empty directory simply adds nothing.
        File[] listFiles = new File(dir).listFiles();
        if (listFiles == null) {
            return;
        }
        // Walks depth first in listFiles order, which java.io does not promise to be sorted. Only
        // non-directory entries are added; directories themselves never are.
        for (File f : listFiles) {
            if (f.isDirectory()) {
                collectInto(f.getAbsolutePath(), out);
            } else {
                out.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * callback receives the FileItem records kept by refreshFileItems, not the raw path list built
     * here.
     */
    public void scanLocalFiles(File file, ActionCallback callback) {
        // Each scan gets its own new list on the calling thread, so each scan begins empty.
        final List scanList = new ArrayList();
        this.fileList = scanList;
        // Runs on THREAD_POOL_EXECUTOR, so the scan can overlap other AsyncTasks, unlike copyFile,
        // which uses the serial default.
        new AsyncTask(){

            public List scan(Void ... params) {
                // Creates file as a directory when absent, so the later walk finds an empty folder
                // instead of a missing one.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File localDir = new File(FileUtils.getLocalDir());
                if (localDir.exists()) {
                    // Files from the local directory come first, then those below file, all in one
                    // list.
                    FileUploadModel.this.collectInto(localDir.getAbsolutePath(), scanList);
                }
                FileUploadModel.this.collectInto(file.getAbsolutePath(), scanList);
                return scanList;
            }

            public void finish(List list) {
                super.onPostExecute(list);
                // Runs on the main thread after the scan. Extra paths from AppState are added
                // last, so they count as present and their records survive reconciliation.
                // Example: disk gives [a, b] and otherList gives [c], so refresh keeps the records
                // for a, b and c and deletes the others.
                List otherList = AppState.getInstance().getOtherList();
                if (otherList != null && otherList.size() > 0) {
                    scanList.addAll(otherList);
                }
                // This scan's own list is passed, so a later scan does not touch it.
                FileUploadModel.this.refreshFileItems(callback, scanList);
            }

            // Raw AsyncTask bridge: the background step delegates to scan and onPostExecute
            // delegates to finish, casting the untyped arguments.
            @Override
            protected Object doInBackground(Object[] params) {
                return this.scan((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                this.finish((List) result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Read by the cancellation signal of every running upload; the next call to an upload method
     * resets it to false.
     */
    public void setCancelled(boolean value) {
        this.cancelled = value;
    }

    /**
     * Uploads an audio file under the mark's qn_key with its audio token, using the uploader that
     * UploadResumeManager builds from uploadMark and filePath. On success the resume mark is
     * deleted and callback.onDone fires.
     */
    public void uploadAudio(UploadMark uploadMark, String filePath, final MultiSelectView uploadView, final SimpleCallback callback) {
        // showEmpty and the flag reset happen on the calling thread before the worker starts, so a
        // cancel issued earlier does not stop this new upload.
        uploadView.showEmpty();
        cancelled = false;
        // The thread only builds the options and calls put; the progress and completion handlers
        // run on whichever thread the SDK uses to deliver them.
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        // percent is a fraction from 0 to 1 and is cut down to a whole percent:
                        // 0.456 gives 45, and 1.0 gives 100.
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        // Polled by the SDK during the upload. Once it returns true the upload
                        // ends, and complete sees a non-OK response while cancelled is still true.
                        return cancelled;
                    }
                });
                uploadManager.put(file, uploadMark.getQn_key(), uploadMark.getAudiouploadtoken(), new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("音频上传成功：" + response);
                            // The resume mark is removed only after the whole file is stored, so
                            // the next upload of this path does not start from a finished record.
                            UploadResumeManager.getInstance().deleteMark(filePath);
                            callback.onDone();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            // A failure while cancelled keeps the resume mark and shows no error,
                            // so the same file can resume later. Any other failure deletes the
                            // mark and reports it. hideLoading runs in every case.
                            if (!cancelled) {
                                UploadResumeManager.getInstance().deleteMark(filePath);
                                uploadView.showError("图片上传失败！");
                            }
                        }
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Same flow as uploadAudio, but it uses the mark's general upload token and calls a
     * ProgressCallback's execute on success; a failure shows the file error text.
     */
    public void uploadFile(UploadMark uploadMark, String filePath, final MultiSelectView uploadView, final ProgressCallback callback) {
        uploadView.showEmpty();
        cancelled = false;
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
                // The object key is the mark's qn_key and the token is the general upload token;
                // the mark's other token fields are not used here.
                uploadManager.put(file, uploadMark.getQn_key(), uploadMark.getUploadtoken(), new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("文件上传成功：" + response);
                            UploadResumeManager.getInstance().deleteMark(filePath);
                            // execute takes no arguments, so the caller learns only that the
                            // upload succeeded, not what the server returned.
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            if (!cancelled) {
                                UploadResumeManager.getInstance().deleteMark(filePath);
                                uploadView.showError("文件上传失败！");
                            }
                        }
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Same flow as uploadAudio, but it uses the mark's image token; success calls callback.onDone.
     */
    public void uploadImage(UploadMark uploadMark, String filePath, final MultiSelectView uploadView, final SimpleCallback callback) {
        uploadView.showEmpty();
        cancelled = false;
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
                // The image token pairs with the same qn_key used by the other uploads, so the
                // mark decides the stored key.
                uploadManager.put(file, uploadMark.getQn_key(), uploadMark.getImguploadtoken(), new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("音频上传成功：" + response);
                            UploadResumeManager.getInstance().deleteMark(filePath);
                            callback.onDone();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            if (!cancelled) {
                                UploadResumeManager.getInstance().deleteMark(filePath);
                                uploadView.showError("图片上传失败！");
                            }
                        }
                        // hideLoading follows both branches, so the loading UI closes on success,
                        // on error and after a cancel alike.
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Uploads a video or screen capture and then its cover image; callback fires only through
     * uploadCover.
     */
    public void uploadVideo(final boolean isVideo, final UploadMark uploadMark, final String filePath, final String imagePath, final MultiSelectView uploadView, final SimpleCallback callback) {
        uploadView.showEmpty();
        cancelled = false;
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
                // isVideo chooses the token: true takes the video token and false the
                // screen-capture token, both under the same qn_key.
                String token = isVideo ? uploadMark.getVideouploadtoken() : uploadMark.getScreencapuploadtoken();
                uploadManager.put(file, uploadMark.getQn_key(), token, new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("文件上传成功：" + response);
                            // callback is passed on to uploadCover, so onDone fires only after the
                            // cover at imagePath has been tried under key getFlag with the cover
                            // token. The main resume mark is deleted just after that call starts.
                            uploadCover(imagePath, uploadMark.getFlag(), uploadMark.getCovertoken(), callback);
                            UploadResumeManager.getInstance().deleteMark(filePath);
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            if (!cancelled) {
                                // On a real failure the cover is never tried and callback is not
                                // called; only the error text and hideLoading reach the view.
                                uploadView.showError("视频文件上传失败！");
                                UploadResumeManager.getInstance().deleteMark(filePath);
                            }
                        }
                        // Runs as soon as this handler returns, which can be before the cover
                        // upload reports back.
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Same as uploadFile, including the general upload token and execute on success; only the log
     * and error texts differ.
     */
    public void uploadAudioFile(UploadMark uploadMark, String filePath, final MultiSelectView uploadView, final ProgressCallback callback) {
        uploadView.showEmpty();
        cancelled = false;
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
                // The general upload token is used here, not the audio token that uploadAudio
                // picks.
                uploadManager.put(file, uploadMark.getQn_key(), uploadMark.getUploadtoken(), new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("音频上传成功：" + response);
                            UploadResumeManager.getInstance().deleteMark(filePath);
                            callback.execute();
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            if (!cancelled) {
                                UploadResumeManager.getInstance().deleteMark(filePath);
                                uploadView.showError("图片上传失败！");
                            }
                        }
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Works like uploadVideo without the token choice: it always uses the general upload token,
     * and the cover comes from coverPath.
     */
    public void uploadVideoWithCover(UploadMark uploadMark, String filePath, String coverPath, final MultiSelectView uploadView, final SimpleCallback callback) {
        uploadView.showEmpty();
        cancelled = false;
        new Thread(new Runnable(){

            @Override
            public void run() {
                UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, filePath);
                File file = new File(filePath);
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler(){

                    @Override
                    public void progress(String key, double percent) {
                        uploadView.showProgress((int)(100.0 * percent));
                    }
                }, new UpCancellationSignal(){

                    @Override
                    public boolean isCancelled() {
                        return cancelled;
                    }
                });
                uploadManager.put(file, uploadMark.getQn_key(), uploadMark.getUploadtoken(), new UpCompletionHandler(){

                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        if (responseInfo.isOK()) {
                            AppLog.info("文件上传成功：" + response);
                            // Completion is again deferred to uploadCover, so callback.onDone
                            // waits for the cover result or for the missing-file shortcut.
                            uploadCover(coverPath, uploadMark.getFlag(), uploadMark.getCovertoken(), callback);
                            UploadResumeManager.getInstance().deleteMark(filePath);
                        } else {
                            AppLog.info("error: key=" + key + ",respInfo==" + responseInfo.error + ",jsonData=" + response);
                            if (!cancelled) {
                                uploadView.showError("视频文件上传失败！");
                                UploadResumeManager.getInstance().deleteMark(filePath);
                            }
                        }
                        uploadView.hideLoading();
                    }
                }, uploadOptions);
            }
        }).start();
    }

    /**
     * Forwards params to markOtherUpload through subscribeNoDialog.
     */
    public void requestUserInfo(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markOtherUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to getVideoToken through subscribeNoDialog.
     */
    public void requestTaskDetail(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getVideoToken(params), resultCallback, provider);
    }

    /**
     * Copies srcPath to targetPath off the main thread and reports back on the main thread:
     * onSuccess receives targetPath, and onError receives an empty message.
     */
    public void copyFile(String srcPath, String targetPath, final ActionCallback callback) {
        // Plain execute uses AsyncTask's serial executor, so copies queue behind other serially
        // run tasks, unlike the scan and refresh tasks.
        new AsyncTask(){

            public Boolean copy(Void ... params) {
                // The result is whatever FileUtils.copyFile returns; this method adds no checks of
                // its own on the two paths.
                return FileUtils.copyFile(new File(srcPath), new File(targetPath));
            }

            public void finish(Boolean success) {
                super.onPostExecute(success);
                if (success.booleanValue()) {
                    callback.onSuccess(targetPath);
                } else {
                    callback.onError("");
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return this.copy((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                this.finish((Boolean) result);
            }
        }.execute(new Void[0]);
    }

    // Drops stored file items whose path is not among the given paths.
    public void refreshFileItems(final ActionCallback callback, final List paths) {
        // Filled on the worker thread and then subtracted from the fetched rows; it exists only
        // for this one call.
        final ArrayList removeList = new ArrayList();
        new AsyncTask(){

            public List filter(Void ... params) {
                // With no paths, every FileItem row is deleted for all users and null is returned,
                // so callback.onSuccess receives null rather than an empty list.
                if (paths == null || paths.size() == 0) {
                    LitePal.deleteAll(FileItem.class);
                    return null;
                } else {
                    // Fetches rows owned by the current user id or by "-1", newest time first.
                    // LIKE with these plain values matches them as whole strings, and the kept
                    // list keeps that order.
                    List<FileItem> all = LitePal.where("userId like ? or userId like ?", AppState.getInstance().getUserId(), "-1").
                            order("time desc").find(FileItem.class);
                    for (FileItem item : all) {
                        // Counts the paths that fail to match; reaching paths.size() means no path
                        // matched. Example with paths [a, b]: item b misses a (count 1), then
                        // matches and breaks. Item c misses both, the count reaches 2, and c is
                        // queued for removal and its row deleted by path.
                        int matchIndex = 0;
                        for (int i = 0; i < paths.size(); ++i) {
                            if (item.getFilePath().equals(paths.get(i))) break;
                            ++matchIndex;
                            if (matchIndex != paths.size()) continue;
                            removeList.add(item);
                            DatabaseHelper.getInstance().deleteFileByPath(item.getFilePath());
                        }
                    }
                    // removeAll relies on FileItem.equals. The surviving rows become AppState's
                    // preview list as well as the task result.
                    all.removeAll(removeList);
                    AppState.getInstance().setPreviewList(all);
                    return all;
                }
            }

            public void finish(List list) {
                super.onPostExecute(list);
                Log.e("wj", "model\u5b8c\u6210");
                // A null callback is allowed and simply skips the report.
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            // Same raw AsyncTask bridge as the scan task, delegating to filter and finish.
            @Override
            protected Object doInBackground(Object[] params) {
                return this.filter((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                this.finish((List) result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Forwards params to getQiniuToken through subscribeNoDialog.
     */
    public void requestProfileUpdate(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getQiniuToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to getScreenshotToken through subscribeNoDialog.
     */
    public void requestOrderStatus(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getScreenshotToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to getOtherToken through subscribeNoDialog.
     */
    public void requestLogin(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getOtherToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to getEcommercePass through subscribeNoDialog.
     */
    public void requestCoverList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getEcommercePass(params), resultCallback, provider);
    }

    /**
     * Forwards params to getScreencapToken through subscribeNoDialog.
     */
    public void requestSearch(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getScreencapToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to markScanUpload through subscribeNoDialog.
     */
    public void requestHomeData(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markScanUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to markShortVideoUpload through subscribeNoDialog.
     */
    public void requestNoticeList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markShortVideoUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to markScreencapUpload through subscribeNoDialog.
     */
    public void requestCategoryList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markScreencapUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to markPhotographUpload through subscribeNoDialog.
     */
    public void requestRegister(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markPhotographUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to checkCurrency through subscribeNoDialog.
     */
    public void requestAppConfig(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().checkCurrency(params), resultCallback, provider);
    }

    /**
     * Forwards params to getDiskState through subscribeNoDialog.
     */
    public void requestUploadRecord(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getDiskState(params), resultCallback, provider);
    }

    /**
     * Forwards params to markWebUpload through subscribeNoDialog.
     */
    public void requestPayment(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markWebUpload(params), resultCallback, provider);
    }

    /**
     * Forwards params to getScanToken through subscribeNoDialog.
     */
    public void requestBannerList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getScanToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to getShortVideoToken through subscribeNoDialog.
     */
    public void requestCommentList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getShortVideoToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to spendCurrency through subscribeNoDialog.
     */
    public void requestSettings(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().spendCurrency(params), resultCallback, provider);
    }

    /**
     * Forwards params to getPhotographToken through subscribeNoDialog.
     */
    public void requestTaskList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getPhotographToken(params), resultCallback, provider);
    }

    /**
     * Forwards params to getWebToken through subscribeNoDialog.
     */
    public void requestRecordList(Context context, HashMap params, LifecycleTransformer provider, ResultCallback resultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getWebToken(params), resultCallback, provider);
    }
}
