/*
 * Connects an AudioView to AudioCheckoutModel for call-record audio. Methods that take a HashMap
 * send a server request with the view's bindLifecycle() value, while playAudio and selectAudio use
 * an ActionCallback whose onStart, onError and onSuccess drive the dialog and the view. Callbacks
 * re-check getView() before use, since results can arrive after the view is gone. shareAudios
 * builds FileItem objects locally through convertToFileItems; loadAudios and refreshAudios both
 * report raw responses to onLoaded.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.call.CallRecordData;
import com.briretra.qzzj.bean.call.CallRecordInfo;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;

import app.bootstrap.FileUtils;
import app.contract.AudioPresenter;
import app.contract.AudioView;
import app.model.AudioCheckoutModel;
import app.util.DateUtils;
import app.listener.ActionCallback;
import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRecordPresenter extends AudioPresenter {

    /**
     * Created at field initialisation, so it exists before the constructor runs and is shared by
     * all methods.
     */
    private AudioCheckoutModel model = new AudioCheckoutModel();
    private Context context;

    public CallRecordPresenter(Context context) {
        this.context = context;
    }

    /**
     * Turns server call records into FileItems and hands them to the view through the same
     * onFailed entry that renameAudios uses, wrapped in a successful BaseResponse so the view
     * handles both alike. photoData must not be null; a null or empty list still delivers an empty
     * FileInfo.
     */
    private void convertToFileItems(CallRecordData photoData) {
        List<CallRecordInfo> list = photoData.getList();
        List<FileItem> fileItemList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CallRecordInfo info : list) {
                FileItem item = new FileItem();
                item.setAudio_id(info.getCallDetailId());
                // Call records exist only on the server here, so local paths are left empty, the
                // type is fixed to WAV, recordType is "1", downloaded is "0" and local is false.
                item.setFilePath("");
                item.setFromPath("");
                item.setTitle(info.getFileName());
                item.setType("WAV");
                item.setQn_key(info.getQn_key());
                item.setSize(info.getFileSize());
                // The numeric result of parseDateTime is turned into text with +"" because the
                // item stores uptime as a string.
                item.setUptime(DateUtils.parseDateTime(info.getRequestTime())+"");
                // The duration text becomes a millisecond count, e.g. "0时1分30秒" gives 90000,
                // stored as the string "90000".
                item.setTime_length(String.valueOf(parseDurationMillis(info.getDuration())));
                item.setAudioUrl(info.getAudioUrl());
                item.setRecordType("1");
                item.setDownloaded("0");
                item.setLocal(false);
                fileItemList.add(item);
            }
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.setList(fileItemList);
        BaseResponse<Object> baseResponse = new BaseResponse<>();
        baseResponse.setResult(true);
        baseResponse.setData(fileInfo);
        ((AudioView)getView()).onFailed(baseResponse);
    }

    // 解析“时/分/秒”格式的时长字符串，转换为毫秒数
    private int parseDurationMillis(String duration) {
        // Hour and minute markers become ':' and the second marker is dropped, so "1时2分3秒" becomes
        // "1:2:3".
        duration = duration.replace("时", ":");
        duration = duration.replace("分", ":");
        duration = duration.replace("秒", "");
        duration = duration.trim();
        // All three units must be present: a shorter string throws ArrayIndexOutOfBoundsException
        // below, and a non-numeric part throws NumberFormatException.
        String[] parts = duration.split(":");

        // Despite the variable name, parts[0] is the hour count, which is scaled to seconds by the
        // multiplication below.
        int millis = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        int seconds = Integer.parseInt(parts[2]);

        if (millis > 0) {
            millis = millis * 3600;
        }
        if (minutes > 0) {
            minutes = minutes * 60;
        }
        // Worked example: "1:2:3" gives 3600 + 120 + 3 = 3723 seconds, returned as 3723000. The
        // int product overflows once length exceeds 2147483 seconds.
        int length = millis + minutes + seconds;
        return length * 1000;

    }


    @Override
    public void bindAudioItem(HashMap map, AudioAdapter.AudioViewHolder viewHolder, FileItem item) {
        model.requestAudioDetail(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoadingDialog();
                ((AudioView) getView()).onAudioBound(null, viewHolder, item);
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoadingDialog();
                ((AudioView) getView()).onAudioBound((BaseResponse) result, viewHolder, item);
            }
        });
    }

    @Override
    public void deleteAudios(Activity activity, List list) {

    }


    @Override
    public void playAudio(Activity activity, FileItem item) {
        model.checkoutAudio(activity, item, new ActionCallback() {
            @Override
            public void onStart() {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showLoadingDialog("导出中...");
            }

            @Override
            public void onError(String message) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoadingDialog();
                ((AudioView) getView()).showToast("导出失败");
            }

            @Override
            public void onSuccess(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoadingDialog();
                ((AudioView) getView()).setEnabled((Boolean) result);
            }
        });
    }

    @Override
    public void selectAudio(int position) {
        model.clearCache(new ActionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showProgress(position);
            }
        });
    }

    @Override
    public void loadAudios(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.deleteAudio(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showToast("删除音频失败");
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).onLoaded((BaseResponse) result);

            }
        });
    }

    @Override
    public void refreshAudios(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.deleteAudioRecord(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showToast("删除音频失败");
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).onLoaded((BaseResponse) result);

            }
        });
    }

    @Override
    public void shareAudios(HashMap map) {
        model.requestCallRecords(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoading();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    CallRecordData photoData = (CallRecordData) baseResponse.getData();
                    convertToFileItems(photoData);

                } else {
                    ((AudioView) getView()).hideLoading();
                }
            }
        });
    }

    @Override
    public void renameAudios(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestAudioList(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).hideLoading();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) result;
                ((AudioView) getView()).onFailed(baseResponse);
            }
        });
    }

    @Override
    public void moveAudios(HashMap map) {
        model.syncAudio(context, map, ((AudioView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showEmpty();
            }

            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                ((AudioView) getView()).showEmpty();
            }
        });
    }

    @Override
    public void clearAudioSelection() {
        model.listFilePaths(new File(FileUtils.musicDir));
    }
}
