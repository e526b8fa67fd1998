/*
 * Loads call recordings and file lists through the repository and hands them to a
 * SortableListView, turning each failed or empty result into a numeric code passed to showCount.
 * Each request method calls one repository method with the view's lifecycle binding and an
 * anonymous ResultCallback. On reply, the callback checks again that a view is still attached
 * before it hides the loading dialog and updates the view. refreshPage sends call-record data
 * through convertToFileItems, deletePage shows the server's FileItem list unchanged, and
 * clearPages always ends in showEmpty. Every view call casts getView() to SortableListView, so the
 * attached view must implement it.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.call.CallRecordData;
import com.briretra.qzzj.bean.call.CallRecordInfo;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;

import app.contract.PageablePresenter;
import app.contract.SortableListView;
import app.model.ApiSubscriptionModel;
import app.util.DateUtils;
import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRecordFilePresenter extends PageablePresenter {
    /**
     * Created once in the constructor and shared by all four request methods, which also pass the
     * stored context on every call.
     */
    private ApiSubscriptionModel repository;
    private Context context;

    public CallRecordFilePresenter(Context context) {
        super();
        this.context = context;
        repository = new ApiSubscriptionModel();
    }

    // Turns the server's call records into file items for the list.
    private void convertToFileItems(CallRecordData data) {
        if (data == null) {
            ((SortableListView) getView()).showCount(1001);
            return;
        }
        List<CallRecordInfo> callRecordInfoList = data.getList();
        List<FileItem> fileItemList = new ArrayList<>();
        if (callRecordInfoList != null && callRecordInfoList.size() > 0) {
            for (CallRecordInfo info : callRecordInfoList) {
                // requestTime is parsed once to epoch millis and reused for both the display name
                // and the time field.
                long time = DateUtils.parseDateTime(info.getRequestTime());
                // Non-ASCII characters are literal in a SimpleDateFormat pattern, so a call at
                // 14:05:09 on 3 March is named with the fixed prefix followed by _0303_140509; a
                // new formatter is built for each record.
                String date = DateUtils.formatDate(time, new SimpleDateFormat("通话录音_MMdd_HHmmss"));
                FileItem item = new FileItem();
                item.setAudio_id(info.getId());
                // Remote recordings get an empty local path, and the type is fixed to WAV for
                // every record.
                item.setFilePath("");
                item.setName(date);
                item.setDescTel(info.getDescTel());
                item.setType("WAV");
                item.setQn_key(info.getQn_key());

                item.setSize(info.getFileSize());
                // The time is stored as a string of seconds and the duration as a string of
                // milliseconds, both converted by DateUtils.
                item.setTime(DateUtils.millisToSeconds(time) + "");
                item.setTime_length(String.valueOf(DateUtils.parseDurationToMillis(info.getDuration())));

                item.setAudioUrl(info.getAudioUrl());
                item.setSite(info.getSite());
                item.setImei(info.getImei());
                item.setHash(info.getHash());
                item.setIs_certified(info.getIs_certified());
                item.setAno(info.getAno());
                item.setSerial_no(info.getSerial_no());
                item.setChain_hash(info.getChain_hash());
                fileItemList.add(item);
            }
        }
        // Only a non-empty list reaches showItems; otherwise the same 1001 code as the
        // null-payload case is shown.
        if (fileItemList.size() > 0)
            ((SortableListView) getView()).showItems(fileItemList);
        else
            ((SortableListView) getView()).showCount(1001);
    }

    @Override
    public void loadPage(HashMap options, int maxResults) {
        if (getView() == null) {
            return;
        }
        ((SortableListView) getView()).showLoadingDialog("文件删除中...");
        repository.dispatchByType(context, maxResults, options, ((SortableListView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    ((SortableListView) getView()).showMessage("文件删除失败");
                }
            }

            @Override
            public void onNext(Object o) {
                BaseResponse instructor = (BaseResponse) o;

                // The view is checked again because the reply can arrive after the view has
                // detached.
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();

                    if (instructor.isResult()) {
                        ((SortableListView) getView()).showError(instructor.getMsg());
                    } else {
                        ((SortableListView) getView()).showMessage(instructor.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void refreshPage(HashMap options) {
        repository.fetchCallRecords(context, options, ((SortableListView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    ((SortableListView) getView()).showCount(1003);
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    BaseResponse response = (BaseResponse) o;
                    // A successful reply is cast to CallRecordData. A failed result and a
                    // transport error both map to code 1003, kept apart from the 1001 used for an
                    // empty list.
                    if (response.isResult()) {
                        convertToFileItems((CallRecordData) response.getData());
                    } else
                        ((SortableListView) getView()).showCount(1003);
                }
            }
        });
    }

    @Override
    public void deletePage(HashMap options, int maxResults) {
        if (getView() == null) {
            return;
        }
        ((SortableListView) getView()).showLoadingDialog("文件加载中...");
        repository.dispatchByAltType(context, maxResults, options, ((SortableListView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    ((SortableListView) getView()).showCount(1003);
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    BaseResponse response = (BaseResponse) o;
                    if (response.isResult()) {
                        List<FileItem> items = ((FileInfo) response.getData()).getList();
                        // A null or empty list gives 1001, while a failed result or an error gives
                        // 1003, matching refreshPage.
                        if (items != null && items.size() > 0)
                            ((SortableListView) getView()).showItems(items);
                        else
                            ((SortableListView) getView()).showCount(1001);
                    } else
                        ((SortableListView) getView()).showCount(1003);
                }
            }
        });

    }

    /**
     * Calls loadFileData and ends in showEmpty whether the call succeeds or fails, ignoring what
     * the reply contains. Like refreshPage, it uses getView() before any null check.
     */
    @Override
    public void clearPages(HashMap options) {
        ((SortableListView) getView()).showLoadingDialog("文件加载中...");
        repository.loadFileData(context, options, ((SortableListView) getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    ((SortableListView) getView()).showEmpty();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    ((SortableListView) getView()).hideLoadingDialog();
                    ((SortableListView) getView()).showEmpty();
                }
            }
        });
    }
}
