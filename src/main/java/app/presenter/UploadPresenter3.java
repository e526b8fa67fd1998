/*
 * Runs two-step upload flows for a view. Most TokenPresenter overrides send the caller's params to
 * a model request; when that reply succeeds and carries an UploadMark, they pass it with the local
 * paths to an upload method. Each upload method hands the file to the one FileUploadModel. In its
 * completion callback it builds a report map of member id, one kind-specific id, is_success "1",
 * target and current version, then sends that map to a report request whose reply shows the server
 * message paired with an id, or an error. View calls are preceded by a getView() null check
 * because replies can arrive after the view is gone, and each server request receives the view's
 * bindLifecycle() result.
 */
package app.presenter;

import android.content.Context;

import app.bootstrap.FileUtils;
import app.listener.ActionCallback;
import app.callback.ResultCallback;
import app.capture.AppState;
import app.config.AppConstants;
import app.contract.ProgressCallback;
import app.contract.SimpleCallback;
import app.contract.TokenPresenter;
import app.model.FileUploadModel;
import app.api.ApiErrorHolder;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.WebCallback;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.bean.upload.UploadMark;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadPresenter3 extends TokenPresenter {

    /**
     * Handed to each server request made through the model; the upload and local-file calls on the
     * model don't take it.
     */
    private Context context;
    /**
     * One model instance per presenter, shared by every flow here, so state set on it, such as the
     * cancelled flag from enableUploads, is shared across all of them.
     */
    private FileUploadModel uploadService;

    public UploadPresenter3(Context ctx) {
        this.context = ctx;
        this.uploadService = new FileUploadModel();
    }

    /**
     * Sends the report for a file uploaded by checkBeforeUpload, keyed by the mark's file_id, to
     * requestCoverList, with the reply going to WebUploadCallback built on this presenter. The
     * view check sits after member_id is added, so with no view the half-built map is dropped and
     * nothing is sent.
     */
    private void reportFileUpload(UploadMark uploadRecord) {
        HashMap map = new HashMap();
        map.put("member_id", AppState.getInstance().getUserId());
        if (getView() == null) return;
        map.put("file_id", uploadRecord.getFile_id());
        map.put("is_success", "1");
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);
        uploadService.requestCoverList(context, map, getView().bindLifecycle(), new WebUploadCallback(this));
    }

    /**
     * Same report map as reportFileUpload, but sent to requestRecordList, with a
     * MarkUploadCallback that keeps the mark so the reply can show its file_id. Reached from
     * checkBeforeReport, which expireToken calls.
     */
    private void reportFileUploadWithMark(UploadMark uploadMark) {
        HashMap map = new HashMap();
        map.put("member_id", AppState.getInstance().getUserId());
        map.put("file_id", uploadMark.getFile_id());
        map.put("is_success", "1");
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);
        if (getView() == null) return;
        uploadService.requestRecordList(context, map, getView().bindLifecycle(), new MarkUploadCallback(this, uploadMark));
    }

    /**
     * Uploads the file through the model's uploadAudioFile, then reports it with reportFileUpload.
     * revokeToken calls this with the mark taken from its reply.
     */
    public void checkBeforeUpload(UploadMark uploadMark, String filePath) {
        if (getView() == null) return;
        // The report is sent from this completion lambda when the model invokes it, not right
        // after this call, so it follows the upload instead of running alongside it.
        uploadService.uploadAudioFile(uploadMark, filePath, getView(), () -> {
            reportFileUpload(uploadMark);
        });
    }

    /**
     * Uploads a video with its cover image, then reports it by file_id to requestCoverList. Unlike
     * most flows, the id shown on success comes from the WebCallback in the reply's data, not from
     * the mark. validateToken is the entry that reaches here.
     */
    public void uploadVideoFile(UploadMark uploadMark, String filePath, String coverPath) {
        if (getView() == null) return;
        uploadService.uploadVideoWithCover(uploadMark, filePath, coverPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                // The report map has the same shape in every upload flow: member_id from AppState,
                // one id naming what was uploaded, is_success fixed at "1", the target code and
                // the app version.
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("file_id", uploadMark.getFile_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                // The upload can finish after the view is gone, and bindLifecycle() on a null view
                // would throw, so the report is skipped in that case.
                if (getView() == null) return;
                uploadService.requestCoverList(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        // The message is fixed; the ApiError passed in is not inspected.
                        if (getView() != null)
                        getView().showError("视频上传失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        // The model's callback hands back an untyped Object, so the reply is cast
                        // to BaseResponse before its result flag is read.
                        BaseResponse<WebCallback> response = (BaseResponse) result;
                        if (response.isResult()) {
                            // The cast assumes the report reply's data is a WebCallback; its
                            // file_id is what the view pairs with the message.
                            WebCallback callback = (WebCallback) response.getData();
                            getView().showPair(response.getMsg(), callback.getFile_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads a file, then records it via requestLogin. The report is built in the
     * ProgressCallback's execute. It also shows a loading dialog
     * that only the report's callbacks hide.
     */
    public void uploadFile(UploadMark uploadMark, String filePath) {
        if (getView() == null) return;
        uploadService.uploadFile(uploadMark, filePath, getView(), new ProgressCallback() {
            @Override
            public void execute() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("file_id", uploadMark.getFile_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                // The check comes before the dialog opens, so with no view neither the dialog nor
                // the report happens.
                if (getView() == null) return;
                getView().showLoadingDialog("文件存证中...");
                uploadService.requestLogin(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null) {
                            // Hidden before the error shows, so a failed report doesn't leave the
                            // dialog up.
                            getView().hideLoadingDialog();
                            getView().showError("文件上传失败！");
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        getView().hideLoadingDialog();
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            // The id shown is the mark's own file_id, known before the upload,
                            // rather than anything from the reply.
                            getView().showPair(response.getMsg(), uploadMark.getFile_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads an image through the model's uploadImage and reports it by scan_id to
     * requestBannerList; the same scan_id is paired with the reply message. Reached from
     * encodeToken.
     */
    public void uploadScan(UploadMark markMap, String imgPath) {
        if (getView() == null) return;
        uploadService.uploadImage(markMap, imgPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("scan_id", markMap.getScan_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                uploadService.requestBannerList(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null)
                        getView().showError("上传图片失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            getView().showPair(response.getMsg(), markMap.getScan_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Same upload as uploadVideoFile, but the report goes to requestCommentList; reached from
     * signToken. As there, the id shown is taken from the reply's WebCallback rather than from the
     * mark.
     */
    public void uploadVideoAsync(UploadMark uploadMark, String filePath, String coverPath) {
        if (getView() == null) return;
        uploadService.uploadVideoWithCover(uploadMark, filePath, coverPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("file_id", uploadMark.getFile_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                uploadService.requestCommentList(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null)
                        getView().showError("视频上传失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        BaseResponse<WebCallback> response = (BaseResponse) result;
                        if (response.isResult()) {
                            WebCallback callback = (WebCallback) response.getData();
                            getView().showPair(response.getMsg(), callback.getFile_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads an image and reports it by photograph_id to requestTaskList. Of the image flows
     * here, it is the only one that opens a loading dialog for the report step, and both reply
     * handlers close it.
     */
    public void uploadPhotograph(UploadMark markMap, String imgPath) {
        if (getView() == null) return;
        uploadService.uploadImage(markMap, imgPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                // Checked before the dialog opens, since showLoadingDialog and bindLifecycle both
                // need a view; with none the report is dropped.
                if (getView() == null) return;
                map.put("photograph_id", markMap.getPhotograph_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                getView().showLoadingDialog("文件存证中...");
                uploadService.requestTaskList(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showError("上传图片失败！");
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        getView().hideLoadingDialog();
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            getView().showPair(response.getMsg(), markMap.getPhotograph_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * One method serves two kinds: isVideo picks both the id key in the report and the endpoint.
     * For example, exchangeToken passes true, so video_id goes to requestTaskDetail; decodeToken
     * passes false, so screencap_id goes to requestSearch. descStr is passed through to the
     * model's uploadVideo along with the same flag.
     */
    public void uploadVideoOrScreencap(UploadMark uploadMark, String imgPath, String descStr, boolean isVideo) {
        if (getView() == null) return;
        uploadService.uploadVideo(isVideo, uploadMark, imgPath, descStr, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                // The same flag is read again below, so the key put here always matches the
                // endpoint chosen.
                if (isVideo) {
                    map.put("video_id", uploadMark.getVideo_id());
                } else {
                    map.put("screencap_id", uploadMark.getScreencap_id());
                }
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                if (isVideo) {
                    uploadService.requestTaskDetail(context, map, getView().bindLifecycle(), new ResultCallback() {
                        @Override
                        public void onError(ApiErrorHolder.ApiError err) {
                            if (getView() != null)
                            getView().showError("视频上传失败！");
                        }

                        @Override
                        public void onNext(Object result) {
                            if (getView() == null) return;
                            BaseResponse response = (BaseResponse) result;
                            if (response.isResult()) {
                                // The video flow pairs the message with the mark's video_id,
                                // matching the key sent in the report.
                                getView().showPair(response.getMsg(), uploadMark.getVideo_id());
                            } else {
                                getView().showError(response.getMsg());
                            }
                        }
                    });
                } else {
                    uploadService.requestSearch(context, map, getView().bindLifecycle(), new ResultCallback() {
                        @Override
                        public void onError(ApiErrorHolder.ApiError err) {
                            if (getView() != null)
                            getView().showError("视频上传失败！");
                        }

                        @Override
                        public void onNext(Object result) {
                            if (getView() == null) return;
                            BaseResponse response = (BaseResponse) result;
                            if (response.isResult()) {
                                getView().showPair(response.getMsg(), uploadMark.getScreencap_id());
                            } else {
                                getView().showError(response.getMsg());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same audio-file upload as checkBeforeUpload, but the report goes through
     * reportFileUploadWithMark to requestRecordList; reached from expireToken.
     */
    public void checkBeforeReport(UploadMark uploadMark, String filePath) {
        if (getView() == null) return;
        uploadService.uploadAudioFile(uploadMark, filePath, getView(), () -> {
            reportFileUploadWithMark(uploadMark);
        });
    }

    /**
     * Video-with-cover upload whose report goes to requestRecordList. Unlike uploadVideoFile, the
     * id shown is the mark's own file_id. Reached from pollToken.
     */
    public void uploadVideoFileWithCheck(UploadMark uploadMark, String filePath, String coverPath) {
        if (getView() == null) return;
        uploadService.uploadVideoWithCover(uploadMark, filePath, coverPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("file_id", uploadMark.getFile_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                uploadService.requestRecordList(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null)
                        getView().showError("视频上传失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            getView().showPair(response.getMsg(), uploadMark.getFile_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks requestAppConfig for a CheckUploadOrExportCurrency and shows it with its enough flag
     * set from the reply's result. A failed request and a reply without data both show null.
     */
    @Override
    public void requestToken(HashMap param) {
        if (getView() == null) return;
        uploadService.requestAppConfig(context, param, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null)
                getView().showCurrencyCheck(null);
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                BaseResponse<CheckUploadOrExportCurrency> response = (BaseResponse) result;
                // getData() can be null even when the result is true; that case shows null just
                // like a request error.
                CheckUploadOrExportCurrency m = response.getData();
                if (m != null) {
                    // The enough flag is overwritten with the reply's result; for example, a reply
                    // with result false and non-null data still shows the data, marked not enough.
                    m.setEnough(response.isResult());
                    getView().showCurrencyCheck(m);
                } else {
                    getView().showCurrencyCheck(null);
                }
            }
        });
    }

    /**
     * Copies a local file under the given name while a loading dialog is open. On success the
     * model's data is taken as the destination path and passed to the view together with the
     * caller's index, unchanged; on error the dialog closes and a retry is offered.
     */
    @Override
    public void bindToken(String path, String name, int index) {
        if (getView() == null) return;
        getView().showLoadingDialog("文件导入中...");
        uploadService.copyFile(path, name, new ActionCallback() {
            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showRetry();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The cast assumes the model's success data is the copied file's path as a
                    // String.
                    String destPath = (String) data;
                    getView().showNamedCount(destPath, index);
                }
            }
        });
    }

    /**
     * Lists files under FileUtils.getBaseDir() through the model. An error and a null list both
     * end in the same no-data message. Both handlers still call hideLoadingDialog although this
     * method opens no dialog itself.
     */
    @Override
    public void clearToken() {
        if (getView() == null) return;
        uploadService.scanLocalFiles(new File(FileUtils.getBaseDir()), new ActionCallback() {
            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showMessage("暂无文件数据");
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // The cast assumes a List; its elements are handed to showItems as the model
                    // produced them.
                    List fileList = (List) data;
                    if (fileList != null) {
                        getView().showItems(fileList);
                    } else {
                        getView().showMessage("暂无文件数据");
                    }
                }
            }
        });
    }

    /**
     * Sends params to requestSettings and reports only a yes/no outcome, with filePath echoed
     * back. The dialog opens with an empty message.
     */
    @Override
    public void refreshToken(HashMap params, String filePath) {
        if (getView() == null) return;
        getView().showLoadingDialog("");
        uploadService.requestSettings(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                // A request error counts the same as a false result, so the view gets one boolean
                // either way.
                getView().showResult(false, filePath);
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                getView().showResult(response.isResult(), filePath);
            }
        });
    }

    /**
     * First step of the audio-file flow: requestFeedback must succeed and return an UploadMark in
     * its data before checkBeforeUpload uploads filePath. A successful reply without data is
     * treated as a failure and its message is shown.
     */
    @Override
    public void revokeToken(HashMap params, String filePath) {
        if (getView() == null) return;
        getView().showLoadingDialog("");
        uploadService.requestFeedback(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                // Closed before branching, so the next step starts with no dialog and each failure
                // path below needs no hide of its own.
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        // The cast assumes the data is an UploadMark; that mark then drives both
                        // the upload and its later report.
                        checkBeforeUpload((UploadMark) response.getData(), filePath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * Same requestFeedback call as revokeToken, but a returned mark leads to uploadVideoFile with
     * the video path and the cover path.
     */
    @Override
    public void validateToken(HashMap params, String photoPath, String coverPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("视频上传中...");
        uploadService.requestFeedback(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadVideoFile((UploadMark) response.getData(), photoPath, coverPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestUserInfo supplies the mark for uploadFile, whose report step opens its own dialog
     * after this one has been hidden.
     */
    @Override
    public void loadTokenInfo(HashMap params, String photoPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("文件上传中...");
        uploadService.requestUserInfo(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadFile((UploadMark) response.getData(), photoPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestCodeVerify supplies the mark for uploadScreenshot, which reports by screenshot_id.
     */
    @Override
    public void saveTokenInfo(HashMap params, String photoPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("图片上传中...");
        uploadService.requestCodeVerify(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadScreenshot((UploadMark) response.getData(), photoPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestPasswordReset supplies the mark for uploadAudio, which reports by audio_id.
     */
    @Override
    public void checkToken(HashMap params, String audioPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("音频上传中...");
        uploadService.requestPasswordReset(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("音频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadAudio((UploadMark) response.getData(), audioPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestHomeData supplies the mark for uploadScan, and the audioPath argument is passed on as
     * that method's image path.
     */
    @Override
    public void encodeToken(HashMap params, String audioPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("图片上传中...");
        uploadService.requestHomeData(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadScan((UploadMark) response.getData(), audioPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestCategoryList supplies the mark for uploadVideoOrScreencap with isVideo false, so the
     * upload is reported by screencap_id; imgPath is passed on as descStr.
     */
    @Override
    public void decodeToken(HashMap params, String videoPath, String imgPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("视频上传中...");
        uploadService.requestCategoryList(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadVideoOrScreencap((UploadMark) response.getData(), videoPath, imgPath, false);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestNoticeList supplies the mark for uploadVideoAsync, with photoPath as the video file
     * and filePath as the cover.
     */
    @Override
    public void signToken(HashMap params, String photoPath, String filePath) {
        if (getView() == null) return;
        getView().showLoadingDialog("视频上传中...");
        uploadService.requestNoticeList(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadVideoAsync((UploadMark) response.getData(), photoPath, filePath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestRegister supplies the mark for uploadPhotograph; the dialog shown here is closed
     * before uploadPhotograph opens its own for the report.
     */
    @Override
    public void verifyToken(HashMap params, String photoPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("图片上传中...");
        uploadService.requestRegister(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadPhotograph((UploadMark) response.getData(), photoPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * requestVideoUpload supplies the mark for uploadVideoOrScreencap with isVideo true, so the
     * report goes to requestTaskDetail keyed by video_id.
     */
    @Override
    public void exchangeToken(HashMap params, String videoPath, String imgPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("视频上传中...");
        uploadService.requestVideoUpload(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadVideoOrScreencap((UploadMark) response.getData(), videoPath, imgPath, true);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * Shares requestPayment with pollToken; a returned mark goes to checkBeforeReport, whose
     * report reply is handled by MarkUploadCallback.
     */
    @Override
    public void expireToken(HashMap params, String photoPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("");
        uploadService.requestPayment(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("图片上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        checkBeforeReport((UploadMark) response.getData(), photoPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * Same requestPayment step as expireToken, but the mark goes to uploadVideoFileWithCheck with
     * the video and cover paths.
     */
    @Override
    public void pollToken(HashMap params, String videoPath, String coverPath) {
        if (getView() == null) return;
        getView().showLoadingDialog("视频上传中...");
        uploadService.requestPayment(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError("视频上传失败！");
                }
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) return;
                getView().hideLoadingDialog();
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    if (response.getData() != null) {
                        uploadVideoFileWithCheck((UploadMark) response.getData(), videoPath, coverPath);
                    } else {
                        getView().showError(response.getMsg());
                    }
                } else {
                    getView().showError(response.getMsg());
                }
            }
        });
    }

    /**
     * Passes true to the shared model's setCancelled; this class never calls it with false.
     */
    public void enableUploads() {
        uploadService.setCancelled(true);
    }

    /**
     * Sends the caller's map to requestUploadRecord as given. Both reply handlers are empty, so
     * neither success nor failure reaches the view. The null check is still needed because
     * bindLifecycle is called on the view.
     */
    public void sendUploadRecord(HashMap uploadRecord) {
        if (getView() == null) return;
        uploadService.requestUploadRecord(context, uploadRecord, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError err) {

            }

            @Override
            public void onNext(Object result) {

            }
        });
    }

    /**
     * Uploads an image and reports it by screenshot_id to requestOrderStatus; reached from
     * saveTokenInfo.
     */
    public void uploadScreenshot(UploadMark markMap, String imgPath) {
        if (getView() == null) return;
        uploadService.uploadImage(markMap, imgPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("screenshot_id", markMap.getScreenshot_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                uploadService.requestOrderStatus(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null)
                        getView().showError("上传图片失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            getView().showPair(response.getMsg(), markMap.getScreenshot_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the model's uploadAudio, not the uploadAudioFile that checkBeforeUpload uses, and
     * reports by audio_id to requestProfileUpdate; reached from checkToken.
     */
    public void uploadAudio(UploadMark markMap, String audioPath) {
        if (getView() == null) return;
        uploadService.uploadAudio(markMap, audioPath, getView(), new SimpleCallback() {
            @Override
            public void onDone() {
                HashMap map = new HashMap();
                map.put("member_id", AppState.getInstance().getUserId());
                map.put("audio_id", markMap.getAudio_id());
                map.put("is_success", "1");
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (getView() == null) return;
                uploadService.requestProfileUpdate(context, map, getView().bindLifecycle(), new ResultCallback() {
                    @Override
                    public void onError(ApiErrorHolder.ApiError err) {
                        if (getView() != null)
                        getView().showError("音频上传失败！");
                    }

                    @Override
                    public void onNext(Object result) {
                        if (getView() == null) return;
                        BaseResponse response = (BaseResponse) result;
                        if (response.isResult()) {
                            getView().showPair(response.getMsg(), markMap.getAudio_id());
                        } else {
                            getView().showError(response.getMsg());
                        }
                    }
                });
            }
        });
    }
}
