/*
 * Drives a PayView through chains of server requests and uploads, all built on one UploadModel.
 * Most public entry points first send the caller's map to an endpoint that answers with an
 * UploadMark. They then pass that mark to an upload method whose completion callback sends a
 * report map to a second endpoint. That reply ends in showOrder with the message, id, hash and
 * serial number, or in showWarning. Each reply handler reads getView() again and skips the view
 * when it is gone. The other overrides export a file, query currency, edit details, look up a hash
 * and report a payment result.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.bq.BqHashInfo;
import com.briretra.qzzj.bean.file.FileCallback;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.file.WebCallback;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.bean.picture.PictureCallback;
import com.briretra.qzzj.bean.token.UploadData;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.video.VideoCallback;

import java.util.HashMap;

import app.bootstrap.FileUtils;
import app.callback.ResultCallback;
import app.capture.AppState;
import app.config.AppConstants;
import app.contract.FileOperationPresenterI;
import app.contract.PayView;
import app.contract.ProgressCallback;
import app.listener.ActionCallback;
import app.model.UploadModel;
import app.api.ApiErrorHolder.ApiError;
import app.util.StringUtils;

public class UploadPresenter2 extends FileOperationPresenterI {

    /**
     * Performs every request, upload and export in this class. It is assigned once in the
     * constructor and flagged by cancelUpload.
     */
    private UploadModel uploader;

    /**
     * Passed as the first argument of every UploadModel request and kept for the presenter's
     * lifetime.
     */
    private Context context;

    /**
     * Only stores the context and builds the model. The view is reached later through getView(),
     * which each request and upload method checks before doing any work.
     */
    public UploadPresenter2(Context context) {

        this.context = context;

        uploader = new UploadModel();
    }

    /**
     * Report step of the deleteItem chain, run after retryReportPicture's upload. It sends the
     * mark's file_id to the summary endpoint, and WebUploadCallback turns the reply into showOrder
     * or a warning. Unlike most report steps, it opens no loading dialog.
     */
    private void reportPictureUpload(UploadMark mark) {

        HashMap<String, Object> map = new HashMap<>();
        // member_id is read from the AppState singleton when the report is built, so it names
        // whichever user is current at that moment rather than when the chain started.
        map.put("member_id", AppState.getInstance().getUserId());
        map.put("file_id", mark.getFile_id());
        // is_success is the string "1". Every report map in this class sends the same value with
        // target and current_version; only the id key differs between flows.
        map.put("is_success", "1");
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.version);

        // The map is built before this test, but nothing is sent once the view has been detached,
        // because the request needs the view's bindLifecycle().
        if (getView() == null) {
            return;
        }
        // The callback holds this presenter rather than the view, so it can look the view up again
        // when the reply arrives.
        uploader.subscribeSummary(context, map, ((PayView) getView()).bindLifecycle(), new WebUploadCallback(this));
    }

    /**
     * Report step of the hideItem chain, run after retryReportWeb's upload. It builds the same map
     * as reportPictureUpload but sends it to the album endpoint and handles the reply with
     * ImageUploadCallback.
     */
    private void reportWebUpload(UploadMark mark) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id", AppState.getInstance().getUserId());
        map.put("file_id", mark.getFile_id());
        map.put("is_success", "1");
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.version);

        if (getView() == null) {
            return;
        }
        uploader.subscribeAlbum(context, map, ((PayView) getView()).bindLifecycle(), new ImageUploadCallback(this));
    }

    /**
     * Upload and report step of the audio chain started by previewItem. The model's uploadImage
     * sends the file named by identify, and the completion callback reports the mark's audio_id to
     * the search endpoint. showOrder receives the mark's audio id, with the hash and serial number
     * taken from the reply.
     */
    public void uploadAudio(UploadMark mark, String identify) {

        // The view is captured once to start the upload. The callbacks below call getView() again
        // because the view can detach while the upload and report run.
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        // The upload receives the view captured above, while the report inside execute() reads it
        // again.
        uploader.uploadImage(mark,
                identify,
                view,
                new ProgressCallback() {
                    // The report is built and sent only inside execute(), so nothing reaches the
                    // search endpoint until the model invokes this callback.
                    @Override
                    public void execute() {

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // audio_id comes from the mark that the rank request returned, and it is
                        // the only item key in this report.
                        map.put("audio_id", mark.getAudio_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        // Checked again because execute() can run long after uploadAudio has
                        // returned; a detached view stops the report here.
                        if (getView() == null) {
                            return;
                        }

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        // The loading dialog opened just before this call is hidden on both the
                        // error path and the reply path.
                        uploader.subscribeSearch(
                                context,
                                map,
                                ((PayView) getView()).bindLifecycle(),
                                new ResultCallback() {
                                    @Override
                                    public void onError(ApiError error) {
                                        // On a network or API failure, the dialog is hidden first
                                        // and then the fixed audio-failure warning is shown.
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            ((PayView) getView()).showWarning("音频上传失败！");
                                        }
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            BaseResponse response = (BaseResponse) t;
                                            // A false result shows the server's own message
                                            // instead of the order.
                                            if (response.isResult()) {
                                                // The payload is read as UploadData for its hash and
                                                // serial number; the id shown is the mark's, not one
                                                // from the reply.
                                                UploadData bean = (UploadData) response.getData();
                                                ((PayView) getView()).showOrder(response.getMsg(), mark.getAudio_id(), bean.getFile_hash(),
                                                        bean.getSerial_no());
                                            } else {
                                                ((PayView) getView()).showWarning(response.getMsg());
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * Upload step of the deleteItem chain. It runs the model's uploadAudio with the identify
     * string, and the lambda calls reportPictureUpload with the same mark when the model invokes
     * it.
     */
    public void retryReportPicture(UploadMark mark, String identify) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }
        uploader.uploadAudio(mark,
                identify,
                view,
                () -> {
                    reportPictureUpload(mark);
                });
    }

    /**
     * Video chain started by moveItem. uploadVideoWithCover sends url together with cover, then
     * the report carries the mark's file_id to the summary endpoint. The id shown comes from the
     * reply's WebCallback payload, and this report step neither opens nor hides a loading dialog.
     */
    public void uploadVideo(UploadMark mark, String url, String cover) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        uploader.uploadVideoWithCover(mark,
                url,
                cover,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // file_id identifies the uploaded item to the summary endpoint. The reply
                        // carries its own file_id, and that one is displayed.
                        map.put("file_id", mark.getFile_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        uploader.subscribeSummary(context, map, ((PayView) getView()).bindLifecycle(), new ResultCallback() {
                            @Override
                            public void onError(ApiError error) {
                                // On error only a warning is shown, because this step opened no
                                // dialog.
                                if (getView() != null) {
                                    ((PayView) getView()).showWarning("视频上传失败！");
                                }
                            }

                            @Override
                            public void onNext(Object t) {
                                if (getView() != null) {
                                    BaseResponse response = (BaseResponse) t;
                                    if (response.isResult()) {
                                        // All three order values (file_id, file_hash and
                                        // serial_no) come from this WebCallback payload.
                                        WebCallback bean = (WebCallback) response.getData();
                                        ((PayView) getView()).showOrder(response.getMsg(), bean.getFile_id(), bean.getFile_hash(),
                                                bean.getSerial_no());
                                    } else {
                                        ((PayView) getView()).showWarning(response.getMsg());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * File chain started by shareItem. The model's uploadFile sends the file at identify, then the
     * report carries the mark's file_id to the order endpoint while a loading dialog is shown.
     */
    public void uploadFile(UploadMark mark, String identify) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }


        uploader.uploadFile(mark,
                identify,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // This uses the same key as the summary reports, but the map goes to
                        // subscribeOrder.
                        map.put("file_id", mark.getFile_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        // A view that detached during the upload stops the report before the
                        // dialog or the request is touched.
                        if (getView() == null) {
                            return;
                        }

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        uploader.subscribeOrder(context, map, ((PayView) getView()).bindLifecycle(), new ResultCallback() {
                            @Override
                            public void onError(ApiError error) {
                                if (getView() != null) {
                                    ((PayView) getView()).hideLoadingDialog();
                                    ((PayView) getView()).showWarning("文件上传失败！");
                                }
                            }

                            @Override
                            public void onNext(Object t) {
                                if (getView() != null) {
                                    ((PayView) getView()).hideLoadingDialog();
                                    // t is cast straight to BaseResponse, so the model must
                                    // deliver that type to every onNext.
                                    BaseResponse response = (BaseResponse) t;
                                    if (response.isResult()) {
                                        // Read as FileCallback; only its hash and serial number
                                        // are used, and the id shown is the mark's file_id.
                                        FileCallback bean = (FileCallback) response.getData();
                                        ((PayView) getView()).showOrder(response.getMsg(), mark.getFile_id(), bean.getFile_hash(),
                                                bean.getSerial_no());
                                    } else {
                                        ((PayView) getView()).showWarning(response.getMsg());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Scan chain started by starItem. uploadAudioByImageToken sends the file at path, then the
     * mark's scan_id is reported to the settings endpoint. showOrder gets the scan id with the
     * PictureCallback hash and serial number.
     */
    public void uploadScanPicture(UploadMark mark, String path) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        // The same model upload serves uploadScanPicture, uploadPhotograph and uploadScreenshot.
        // The three differ only in the report's id key, its endpoint and the id shown.
        uploader.uploadAudioByImageToken(mark,
                path,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // scan_id is the only item key in this report.
                        map.put("scan_id", mark.getScan_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        // The dialog opened on the line above is hidden in both result handlers.
                        uploader.subscribeSettings(
                                context,
                                map,
                                ((PayView) getView()).bindLifecycle(),
                                new ResultCallback() {
                                    @Override
                                    public void onError(ApiError error) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            ((PayView) getView()).showWarning("上传图片失败！");
                                        }
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            BaseResponse response = (BaseResponse) t;
                                            if (response.isResult()) {
                                                // Read as PictureCallback, the same payload type as
                                                // in the photograph and screenshot reports.
                                                PictureCallback bean = (PictureCallback) response.getData();
                                                ((PayView) getView()).showOrder(response.getMsg(), mark.getScan_id(), bean.getFile_hash(),
                                                        bean.getSerial_no());
                                            } else {
                                                ((PayView) getView()).showWarning(response.getMsg());
                                            }
                                        }
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Video chain started by commentItem. It runs the same cover upload as uploadVideo, but the
     * report goes to the category endpoint. As in uploadVideo, the id shown comes from the reply's
     * WebCallback, and no loading dialog is managed here.
     */
    public void uploadVideoWeb(UploadMark mark, String url, String cover) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }


        uploader.uploadVideoWithCover(mark,
                url,
                cover,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // file_id is the same key that uploadVideo's report uses; only the
                        // endpoint differs.
                        map.put("file_id", mark.getFile_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);


                        uploader.subscribeCategory(context, map, ((PayView) getView()).bindLifecycle(), new ResultCallback() {
                            @Override
                            public void onError(ApiError error) {
                                if (getView() != null) {
                                    ((PayView) getView()).showWarning("视频上传失败！");
                                }
                            }

                            @Override
                            public void onNext(Object t) {
                                if (getView() != null) {
                                    BaseResponse response = (BaseResponse) t;
                                    if (response.isResult()) {
                                        // The id, hash and serial number all come from the reply's
                                        // WebCallback payload.
                                        WebCallback bean = (WebCallback) response.getData();
                                        ((PayView) getView()).showOrder(response.getMsg(), bean.getFile_id(), bean.getFile_hash(),
                                                bean.getSerial_no());
                                    } else {
                                        ((PayView) getView()).showWarning(response.getMsg());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reached from lockItem. It uploads through the image-token upload, then reports with
     * photograph_id to the notice endpoint. showOrder gets the mark's photograph id.
     */
    public void uploadPhotograph(UploadMark mark, String identify) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }
        // Same model upload as uploadScanPicture and uploadScreenshot; identify is passed where
        // those methods pass a path.
        uploader.uploadAudioByImageToken(mark,
                identify,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // photograph_id is the only item key in this report, and the same mark
                        // value is later shown by showOrder.
                        map.put("photograph_id", mark.getPhotograph_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        uploader.subscribeNotice(context,
                                map,
                                ((PayView) getView()).bindLifecycle(),
                                new ResultCallback() {
                                    @Override
                                    public void onError(ApiError error) {
                                        // The error path hides the dialog and shows the fixed
                                        // image-failure warning.
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            ((PayView) getView()).showWarning("上传图片失败！");
                                        }
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            BaseResponse response = (BaseResponse) t;
                                            if (response.isResult()) {
                                                // Read as PictureCallback, as in the scan and
                                                // screenshot flows; only the hash and serial number
                                                // are taken from it.
                                                PictureCallback bean = (PictureCallback) response.getData();
                                                ((PayView) getView()).showOrder(response.getMsg(), mark.getPhotograph_id(), bean.getFile_hash(),
                                                        bean.getSerial_no());
                                            } else {
                                                ((PayView) getView()).showWarning(response.getMsg());
                                            }
                                        }
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Shared path for video and screencap uploads. unlockItem passes true and copyItem passes false.
     * The flag picks both the id key sent and the report endpoint.
     */
    public void uploadVideoOrScreencap(UploadMark mark, String url, String cover, boolean isVideo) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        // The isVideo flag is also passed on to the model's uploadVideo, not only used for the
        // report below.
        uploader.uploadVideo(isVideo,
                mark,
                url,
                cover,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // Worked cases: copyItem passes false, so the map gets screencap_id and is
                        // sent to subscribeTags; unlockItem passes true, so it gets video_id and
                        // goes to subscribeRelation.
                        if (isVideo) {
                            map.put("video_id", mark.getVideo_id());
                        } else {
                            map.put("screencap_id", mark.getScreencap_id());
                        }
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        // The test comes after the map is built but before the dialog, so a
                        // detached view gets neither the dialog nor the request.
                        if (getView() == null) {
                            return;
                        }

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        // Both branches handle errors and replies the same way and show the same
                        // fixed video-failure warning. They differ in endpoint and in which mark
                        // id reaches showOrder.
                        if (isVideo) {
                            uploader.subscribeRelation(
                                    context,
                                    map,
                                    ((PayView) getView()).bindLifecycle(),
                                    new ResultCallback() {
                                        @Override
                                        public void onError(ApiError error) {
                                            if (getView() != null) {
                                                ((PayView) getView()).hideLoadingDialog();
                                                ((PayView) getView()).showWarning("视频上传失败！");
                                            }
                                        }

                                        @Override
                                        public void onNext(Object t) {
                                            if (getView() != null) {
                                                ((PayView) getView()).hideLoadingDialog();

                                                BaseResponse response = (BaseResponse) t;
                                                if (response.isResult()) {
                                                    // The VideoCallback payload supplies the hash and
                                                    // serial number, while the id shown is the mark's
                                                    // video_id.
                                                    VideoCallback bean = (VideoCallback) response.getData();
                                                    ((PayView) getView()).showOrder(response.getMsg(), mark.getVideo_id(), bean.getFile_hash(),
                                                            bean.getSerial_no());
                                                } else {
                                                    ((PayView) getView()).showWarning(response.getMsg());
                                                }
                                            }
                                        }
                                    });
                        } else {
                            uploader.subscribeTags(
                                    context,
                                    map,
                                    ((PayView) getView()).bindLifecycle(),
                                    new ResultCallback() {
                                        @Override
                                        public void onError(ApiError error) {
                                            if (getView() != null) {
                                                ((PayView) getView()).hideLoadingDialog();
                                                ((PayView) getView()).showWarning("视频上传失败！");
                                            }
                                        }

                                        @Override
                                        public void onNext(Object t) {
                                            if (getView() != null) {
                                                ((PayView) getView()).hideLoadingDialog();

                                                BaseResponse response = (BaseResponse) t;
                                                if (response.isResult()) {
                                                    // The screencap branch also reads a VideoCallback
                                                    // payload, but it shows the mark's screencap_id.
                                                    VideoCallback bean = (VideoCallback) response.getData();
                                                    ((PayView) getView()).showOrder(response.getMsg(), mark.getScreencap_id(), bean.getFile_hash(),
                                                            bean.getSerial_no());
                                                } else {
                                                    ((PayView) getView()).showWarning(response.getMsg());
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Upload step of the hideItem chain. It makes the same model uploadAudio call as
     * retryReportPicture, but its completion lambda runs reportWebUpload, so the report goes to
     * the album endpoint.
     */
    public void retryReportWeb(UploadMark mark, String identify) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }
        uploader.uploadAudio(mark,
                identify,
                view,
                () -> {
                    reportWebUpload(mark);
                });
    }

    /**
     * Video chain started by restoreItem. It runs the same cover upload as uploadVideo and sends
     * the report to the album endpoint, which reportWebUpload also uses. The id shown comes from
     * the reply's WebCallback, and no dialog is managed in this step.
     */
    public void uploadVideoFromWeb(UploadMark mark, String url, String cover) {

        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        uploader.uploadVideoWithCover(mark,
                url,
                cover,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        map.put("file_id", mark.getFile_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        uploader.subscribeAlbum(context, map, ((PayView) getView()).bindLifecycle(), new ResultCallback() {
                            @Override
                            public void onError(ApiError error) {
                                if (getView() != null) {
                                    ((PayView) getView()).showWarning("视频上传失败！");
                                }
                            }

                            @Override
                            public void onNext(Object t) {
                                if (getView() != null) {
                                    BaseResponse response = (BaseResponse) t;
                                    if (response.isResult()) {
                                        // The id, hash and serial number are all taken from this
                                        // payload.
                                        WebCallback bean = (WebCallback) response.getData();
                                        ((PayView) getView()).showOrder(response.getMsg(), bean.getFile_id(), bean.getFile_hash(),
                                                bean.getSerial_no());
                                    } else {
                                        ((PayView) getView()).showWarning(response.getMsg());
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Only raises the model's cancelled flag, and the view is not notified. How a running upload
     * responds is decided inside UploadModel.
     */
    public void cancelUpload() {
        if (uploader != null) {
            uploader.cancelled = true;
        }
    }

    /**
     * First step of the hideItem picture chain. The collect endpoint must answer with an
     * UploadMark, which starts retryReportWeb with the same path. Every failure, including a
     * successful result with no data, ends in a warning.
     */
    @Override
    public void hideItem(HashMap map, String path) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }
        // The dialog has empty text, and both reply paths hide it before doing anything else.
        view.showLoadingDialog("");
        uploader.subscribeCollect(context, map, view.bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiError error) {
                if (getView() != null) {
                    ((PayView) getView()).hideLoadingDialog();
                    ((PayView) getView()).showWarning("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object t) {
                // Hiding before the branch clears the dialog on every outcome, including the one
                // that goes on to start an upload.
                if (getView() != null) {
                    ((PayView) getView()).hideLoadingDialog();
                    BaseResponse response = (BaseResponse) t;
                    if (response.isResult()) {
                        // A successful result with null data shows the server message instead of
                        // starting the upload.
                        if (response.getData() != null) {
                            // The data is cast to UploadMark, so the endpoint must return that
                            // type whenever it reports success with data.
                            retryReportWeb((UploadMark) response.getData(), path);
                        } else {
                            ((PayView) getView()).showWarning(response.getMsg());
                        }
                    } else {
                        ((PayView) getView()).showWarning(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Video variant of hideItem: it uses the same collect endpoint, but a returned mark starts
     * uploadVideoFromWeb with url and cover.
     */
    @Override
    public void restoreItem(HashMap map, String url, String cover) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        view.showLoadingDialog("视频上传中...");

        uploader.subscribeCollect(context, map, view.bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiError error) {
                if (getView() != null) {
                    ((PayView) getView()).hideLoadingDialog();
                    ((PayView) getView()).showWarning("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object t) {
                if (getView() != null) {
                    ((PayView) getView()).hideLoadingDialog();
                    BaseResponse response = (BaseResponse) t;
                    if (response.isResult()) {
                        if (response.getData() != null) {
                            // The dialog is already hidden at this point, and uploadVideoFromWeb's
                            // report step opens none of its own.
                            uploadVideoFromWeb((UploadMark) response.getData(), url, cover);
                        } else {
                            ((PayView) getView()).showWarning(response.getMsg());
                        }
                    } else {
                        ((PayView) getView()).showWarning(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Screenshot chain started by downloadItem. uploadAudioByImageToken sends the file at path,
     * then the mark's screenshot_id is reported to the feed endpoint, and the PictureCallback hash
     * and serial number are shown next to that id.
     */
    public void uploadScreenshot(UploadMark mark, String path) {
        final PayView view = (PayView) getView();
        if (view == null) {
            return;
        }

        uploader.uploadAudioByImageToken(mark,
                path,
                view,
                new ProgressCallback() {
                    @Override
                    public void execute() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("member_id", AppState.getInstance().getUserId());
                        // screenshot_id is the only item key in this report.
                        map.put("screenshot_id", mark.getScreenshot_id());
                        map.put("is_success", "1");
                        map.put("target", "a_qzzj");
                        map.put("current_version", AppConstants.version);

                        // A detached view stops the report before any dialog or request.
                        if (getView() == null) {
                            return;
                        }

                        ((PayView) getView()).showLoadingDialog("文件存证中...");
                        uploader.subscribeFeed(
                                context,
                                map,
                                ((PayView) getView()).bindLifecycle(),
                                new ResultCallback() {
                                    @Override
                                    public void onError(ApiError error) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            ((PayView) getView()).showWarning("上传图片失败！");
                                        }
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        if (getView() != null) {
                                            ((PayView) getView()).hideLoadingDialog();
                                            BaseResponse response = (BaseResponse) t;
                                            if (response.isResult()) {
                                                PictureCallback bean = (PictureCallback) response.getData();
                                                ((PayView) getView()).showOrder(response.getMsg(), mark.getScreenshot_id(), bean.getFile_hash(),
                                                        bean.getSerial_no());
                                            } else {
                                                ((PayView) getView()).showWarning(response.getMsg());
                                            }
                                        }
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Queries the server with map and always answers through showCurrencyCheck for path, passing
     * the payload when present and null otherwise. No loading dialog is shown.
     */
    @Override
    public void renameItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        uploader.subscribeQuery(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError error) {
                        // A network or API error is reported the same way as a missing payload, as
                        // a null check result.
                        if (getView() != null) {
                            ((PayView) getView()).showCurrencyCheck(null, path);
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            BaseResponse response = (BaseResponse) t;
                            CheckUploadOrExportCurrency bean = (CheckUploadOrExportCurrency) response.getData();
                            if (bean != null) {
                                // The enough flag is set from the response's result rather than
                                // read from the payload. A false result therefore still delivers
                                // the payload, marked as not enough.
                                bean.setEnough(response.isResult());
                                ((PayView) getView()).showCurrencyCheck(bean, path);
                            } else {
                                ((PayView) getView()).showCurrencyCheck(null, path);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Exports model into a folder and with an extension chosen by fileType, then passes the
     * model's boolean outcome to the view's setEnabled.
     */
    @Override
    public void openItem(Activity activity, FileItem model, int fileType) {

        // Both values start empty, so a fileType with no case below reaches exportFile with an
        // empty folder and an empty format.
        String folder = "";
        String format = "";
        // Target folder and file extension by file type
        switch (fileType) {
            // 11 and 12 share the music folder and differ only in extension, wav for 11 and mp3
            // for 12.
            case 11: {
                folder = FileUtils.musicDir;
                format = "wav";
                break;
            }
            case 12: {
                folder = FileUtils.musicDir;
                format = "mp3";
                break;
            }
            // 13, 14 and 28 fall through to one case, which exports mp4 into the camera folder.
            case 13:
            case 14:
            case 28: {
                folder = FileUtils.cameraDir;
                format = "mp4";
                break;
            }
            // 25 keeps the item's own extension from getFix() and exports into the documents
            // folder.
            case 25: {
                folder = FileUtils.documentsDir;
                format = model.getFix();
                break;
            }
            // The folder follows the item's own extension: a fix of "mp4" goes to cameraDir, and
            // any other value, such as "jpg", goes to dcimQzzjDir. getFix() must not be null for
            // these types, because equals is called on it.
            case 26:
            case 29:
                folder = model.getFix().equals("mp4") ? FileUtils.cameraDir : FileUtils.dcimQzzjDir;
                format = model.getFix();
                break;
            // 15, 20 and 27 always export as png into dcimQzzjDir.
            case 15:
            case 20:
            case 27:
                folder = FileUtils.dcimQzzjDir;
                format = "png";
                break;
        }

        uploader.exportFile(
                activity,
                model,
                folder,
                format,
                new ActionCallback() {
                    // Left empty, so the view is touched only when the export ends.
                    @Override
                    public void onStart() {

                    }

                    // data is unboxed to boolean for setEnabled, so the model must deliver a
                    // non-null Boolean here or the cast throws.
                    @Override
                    public void onSuccess(Object data) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).setEnabled((boolean) data);
                        }
                    }

                    // On failure the dialog is hidden and nothing else is shown.
                    @Override
                    public void onError(String e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                        }
                    }
                }
        );
    }

    /**
     * Sends an edit request under a loading dialog. Success shows the server message through
     * showHint, a false result shows it through showToast, and an error shows a fixed failure
     * toast.
     */
    @Override
    public void loadItems(HashMap map) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("资料修改中...");
        uploader.subscribeBody(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        // Errors here use showToast rather than the showWarning used by the upload
                        // chains.
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showToast("文件资料修改失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if(getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                ((PayView) getView()).showHint(response.getMsg());
                            } else {
                                ((PayView) getView()).showToast(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * Looks up by key and map and shows the blockchain hash from the nested payload when there is
     * one; otherwise it shows the server message. No loading dialog is used.
     */
    @Override
    public void searchItems(String key, HashMap map) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }

        uploader.subscribeWithKey(
                context,
                key,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).showMessage("加载失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            BaseResponse response = (BaseResponse) t;
                            // All three tests must pass before showError receives the hash: the
                            // result is true, data is present, and the blockchain_hash inside the
                            // BqHashInfo's nested data is non-empty. A success whose hash is
                            // empty, for instance, falls through to showMessage with the server
                            // message.
                            if (response.isResult() && response.getData() != null && !StringUtils.isEmpty(((BqHashInfo) response.getData()).getData()
                                            .getBlockchain_hash())) {
                                ((PayView) getView()).showError(((BqHashInfo) response.getData()).getData()
                                        .getBlockchain_hash());
                            } else {
                                ((PayView) getView()).showMessage(response.getMsg());
                            }
                        }
                    }
                }

        );
    }

    /**
     * Sends the map and drops the result: both handlers are empty, so the view hears nothing
     * either way.
     */
    @Override
    public void clearItems(HashMap map) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }

        uploader.subscribeDetail(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onNext(Object t) {
                    }
                }
        );
    }

    /**
     * Sends the pay request under a loading dialog and always ends in showPayResult. id, time,
     * note, region and source pass through unchanged, and only the success flag depends on the
     * reply.
     */
    @Override
    public void uploadItem(HashMap map, String id, String time, String note, String region, String source) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("");
        uploader.subscribeListing(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        // An error reports false, the same as a reply whose result is false.
                        if (getView() == null) {
                            return;
                        }
                        ((PayView) getView()).hideLoadingDialog();
                        ((PayView) getView()).showPayResult(
                                false,
                                id,
                                time,
                                note,
                                region,
                                source
                        );
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            // The success flag is the response's isResult(); the payload itself is
                            // not read.
                            BaseResponse response = (BaseResponse) t;
                            ((PayView) getView()).showPayResult(
                                    response.isResult(),
                                    id,
                                    time,
                                    note,
                                    region,
                                    source
                            );
                        }
                    }
                }
        );
    }

    /**
     * Works like clearItems: the request is sent and both outcomes are ignored.
     */
    @Override
    public void refreshItems(HashMap map) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        uploader.subscribeWithMap(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onNext(Object t) {
                    }
                }
        );
    }

    /**
     * First step of the deleteItem picture chain. The profile endpoint must return an UploadMark,
     * which starts retryReportPicture with path. Null data or a false result ends with the server
     * message shown as a warning.
     */
    @Override
    public void deleteItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        // The dialog is handled as in the other first steps: it is shown here and hidden first
        // thing in either handler.
        iView.showLoadingDialog("");
        uploader.subscribeProfile(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("图片上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    // The mark leads through the model's uploadAudio to
                                    // reportPictureUpload and then to the summary endpoint.
                                    retryReportPicture((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }


    /**
     * Uses the same profile endpoint as deleteItem, but a returned mark starts the video chain in
     * uploadVideo with url and cover.
     */
    @Override
    public void moveItem(HashMap map, String url, String cover) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("视频上传中...");
        uploader.subscribeProfile(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("视频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    // The dialog is already hidden here, and uploadVideo's report
                                    // step shows none.
                                    uploadVideo((UploadMark) response.getData(), url, cover);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the file chain: the record endpoint's mark starts uploadFile for path, whose
     * report goes to the order endpoint.
     */
    @Override
    public void shareItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("文件上传中...");
        uploader.subscribeRecord(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("视频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    // uploadFile opens its own loading dialog for the report once
                                    // the upload calls back.
                                    uploadFile((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the screenshot chain: the status endpoint's mark starts uploadScreenshot for
     * path, whose report goes to the feed endpoint.
     */
    @Override
    public void downloadItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("图片上传中...");
        uploader.subscribeStatus(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("图片上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    uploadScreenshot((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the audio chain: the rank endpoint's mark starts uploadAudio for path, which
     * reports to the search endpoint.
     */
    @Override
    public void previewItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("音频上传中...");
        uploader.subscribeRank(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("音频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    uploadAudio((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the scan chain: the comments endpoint's mark starts uploadScanPicture for
     * path, which reports to the settings endpoint.
     */
    @Override
    public void starItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("图片上传中...");
        uploader.subscribeComments(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("图片上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    uploadScanPicture((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the screencap chain: the group endpoint's mark starts uploadVideoOrScreencap
     * with url and cover.
     */
    @Override
    public void copyItem(HashMap map, String url, String cover) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("视频上传中...");
        uploader.subscribeGroup(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("视频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    // false selects screencap_id and the tags endpoint for the
                                    // report.
                                    uploadVideoOrScreencap(
                                            (UploadMark) response.getData(),
                                            url,
                                            cover,
                                            false);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }
                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the web video chain: the banner endpoint's mark starts uploadVideoWeb, which
     * reports to the category endpoint.
     */
    @Override
    public void commentItem(HashMap map, String url, String cover) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("视频上传中...");
        uploader.subscribeBanner(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("视频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    uploadVideoWeb((UploadMark) response.getData(), url, cover);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the video chain: the channel endpoint's mark starts uploadVideoOrScreencap
     * with url and cover.
     */
    @Override
    public void unlockItem(HashMap map, String url, String cover) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("视频上传中...");
        uploader.subscribeChannel(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("视频上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    // true selects video_id and the relation endpoint for the
                                    // report.
                                    uploadVideoOrScreencap(
                                            (UploadMark) response.getData(),
                                            url,
                                            cover,
                                            true
                                    );
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }
                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }

    /**
     * First step of the photograph chain: the reward endpoint's mark starts uploadPhotograph for
     * path.
     */
    @Override
    public void lockItem(HashMap map, String path) {
        final PayView iView = (PayView) getView();
        if (iView == null) {
            return;
        }
        iView.showLoadingDialog("图片上传中...");
        uploader.subscribeReward(
                context,
                map,
                iView.bindLifecycle(),
                new ResultCallback() {
                    @Override
                    public void onError(ApiError e) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            ((PayView) getView()).showWarning("图片上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        if (getView() != null) {
                            ((PayView) getView()).hideLoadingDialog();
                            BaseResponse response = (BaseResponse) t;
                            // As in every first step, only a success with data continues the
                            // chain; a false result or null data ends with the server message
                            // shown as a warning.
                            if (response.isResult()) {
                                if (response.getData() != null) {
                                    uploadPhotograph((UploadMark) response.getData(), path);
                                } else {
                                    ((PayView) getView()).showWarning(response.getMsg());
                                }

                            } else {
                                ((PayView) getView()).showWarning(response.getMsg());
                            }
                        }
                    }
                }
        );
    }


}
