/*
 * Shows locally stored audio items in a RecyclerView and handles deleting, exporting and uploading
 * them through a FilePresenter, whose results come back through the FileActionView callbacks.
 * loadList refreshes the user id and scroll request, and calls the presenter. showFileList fills
 * or refreshes the adapter from AppState's shared preview list, which deleteSelected,
 * handleUploadResult and setEnabled also write back to. An upload runs as a chain: the item's
 * upload button, a notice dialog, uploadAudio's presenter request, onFileFailure starting an
 * UploadTask thread with the returned UploadMark, then reportUploadResult. EventBus messages
 * trigger reloads and empty-state updates, from init until onDestroy.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.capture.AppState;
import app.dialog.AskDialog;
import app.dialog.BindPhoneDialog;
import app.dialog.FileAccessHintDialog;
import app.dialog.UploadProgressDialog;
import presenter.FilePresenter;
import app.refresh.RefreshLayout;

import app.config.AppConstants;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.token.UploadData;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ads.Analytics;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.FileActionView;
import app.contract.FileOperationPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.AppLog;
import app.util.DatabaseHelper;
import app.util.FileManager;
import app.util.Prefs;
import app.util.ToastUtils;

public class LocalListFragment extends BaseLazyFragment<FileActionView, FileOperationPresenter> implements FileActionView, OnRefreshLoadMoreListener {
    /**
     * Items currently listed, taken from AppState's preview list in showFileList and null until
     * then, which is why the public actions return early on null.
     */
    private List audioList;
    /**
     * Refreshed on every loadList; the value "-1" blocks uploads in the item listener.
     */
    private String memberId;
    private AudioAdapter audioAdapter;
    /**
     * Passed to the presenter's selectFile after a delete.
     */
    private final int mode = 2;
    /**
     * Set by loadList and used once by showFileList, which then resets it.
     */
    private boolean scrollToTop;
    @BindView(R.id.audio_recyler_view)
    RecyclerView mRecylerView;
    @BindView(R.id.audio_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.audio_user_unlogin_layout)
    RelativeLayout mUserUnloginLayout;
    @BindView(R.id.audio_login_view)
    ImageView mLoginView;
    @BindView(R.id.audio_load_status_layout)
    LoadStatusLayout mLoadStatusLayout;
    /**
     * Titles from the last non-empty file list, published to AppState as the selected names.
     */
    private List titles;
    private List selectedItems;
    private FileAccessHintDialog exportDialog;
    private FileAccessHintDialog uploadSuccessDialog;
    private AskDialog uploadNoticeDialog;
    private AskDialog bindPhoneDialog;
    private NativeUnifiedADData adData;
    private boolean showDelete = false;
    /**
     * Package-private so the upload helper classes can reach them from the upload thread: the
     * cancel listener sets uploadCancelled and UploadCancelChecker reads it.
     */
    UploadProgressDialog uploadProgressDialog;
    boolean uploadCancelled = false;

    /**
     * Copied into the adapter only when initAdapter runs, so setSelectable must be called before
     * the first list is shown to have any effect.
     */
    private boolean selectable;
    /**
     * Sent with the message posted when showFileList scrolls to the top; it stays -1 until
     * setSharePosition is called.
     */
    private int sharePosition = -1;
    private boolean firstShowBefore;
    /**
     * Lets loadAd run only on the first showFileList call.
     */
    private boolean isFirstLoad=true;

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; message handling is in onMessageEvent.
        EventBus.getDefault().register(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mLoadStatusLayout.setEmtpView(true);
        selectedItems=new ArrayList();
        titles = new ArrayList();
        // Defaults to true when the "guide_before" preference was never written; showGuideIfFirst
        // clears it.
        firstShowBefore = (Boolean) Prefs.get("guide_before", Boolean.TRUE);
    }

    /**
     * 用传入的数据更新列表
     */
   public void updateLocalList(List list){
       // Does nothing before the adapter exists. The equals check compares elements in order, so
       // identical contents skip the copy. It also protects the case where list is the adapter's
       // own list, since clearing first would leave addAll nothing to copy. Example: list [a, b]
       // with adapter data [a] leaves the adapter holding [a, b].
       if (audioAdapter!=null){
           List adapterList=audioAdapter.getData();
           AppLog.info("本地localList更新==="+list.toString());
           AppLog.info("本地adapterList更新==="+adapterList.toString());
           if (!list.equals(adapterList)){
               adapterList.clear();
               adapterList.addAll(list);
           }

           if (adData != null) audioAdapter.setAd(adData);
           audioAdapter.notifyDataSetChanged();

           // An empty result switches the status layout to state 1 after the notify.
           if (audioAdapter.getData()==null||audioAdapter.getData().size()<=0){
               mLoadStatusLayout.setLayoutStatus(1);
           }
           AppLog.info("本地Apapter更新==="+audioAdapter.getData().toString());
       }
   }

    /**
     * Returns a fixed message before the adapter exists; otherwise the adapter builds the text
     * from its selection.
     */
    public String getAudioSummary(boolean needMax) {
        if (audioAdapter == null) {
            return "音频列表暂没有数据";
        } else {
            return audioAdapter.checkSelection(needMax);
        }
    }

    public void checkout() {
        // No-op until a list has been shown; the presenter receives the whole current list, not
        // just the checked items.
        if (audioList == null) {
            return;
        }
        Analytics.onEvent("audio_checkout");
        getPresenter().deleteFiles(getActivity(),audioList);
    }

    @Override
    protected void lazyLoad() {
        // A non-forced load, so the status layout is switched to state 3 first.
        loadList(false, false);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_audio_list;
    }

    public void selectAll() {
        // audioList is only set in showFileList, right before the adapter is created, so a
        // non-null list means the adapter exists here.
        if (audioList == null) {
            return;
        }
        for (FileItem audio : (List<FileItem>) audioList) {
            audio.setClick(true);
        }
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A forced load leaves the status layout unchanged; playback is then stopped and the
        // adapter's openPosition reset to -1.
        loadList(true, false);
        if (audioAdapter != null) {
            audioAdapter.stopPlaying();
            audioAdapter.openPosition = -1;
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Loads no further data; it only calls finishLoadMore() on the refresh layout after 1000 ms. The
        // Handler uses the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishLoadMore();
            }
        },1000);
    }

    public void stopAudio() {
        if (audioAdapter != null) {
            audioAdapter.clearPlaying();
        }
    }

    public void deleteAudio() {
        deleteSelected();
        Analytics.onEvent("audio_delete");
    }

    private void showBindPhoneDialog() {
        // Built once and reused, but the listener is set again on every call.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("失败提示")
                    .setMessage("音频上传账号需要绑定手机号码")
                    .setSureText("去添加")
                    .build();
        }
        bindPhoneDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                showKeyInputDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        bindPhoneDialog.show();
    }

    private void showKeyInputDialog() {
        // The phone number entered here is sent on through requestVerify.
        BindPhoneDialog inputPhoneDialog = new BindPhoneDialog(getActivity());
        inputPhoneDialog.setOutsideCancelable(false);
        inputPhoneDialog.showNullBackground();
        inputPhoneDialog.setOnPhoneBoundListener(new BindPhoneDialog.OnPhoneBoundListener() {
            @Override
            public void onPhoneBound(String phone) {
                requestVerify(phone);
            }
        });
    }

    private void showGuideIfFirst() {
        AppLog.info("isFirstShowBefore="+firstShowBefore);
        // Posts message 16 only once and stores false in the "guide_before" preference, so later
        // fragment instances skip it too.
        if (firstShowBefore) {
            EventBus.getDefault().post(new EventMessage(16));
            firstShowBefore = false;
            Prefs.put("guide_before", false);
        }
    }

    private void showUploadNotice(FileItem item) {
        // Uses the same build-once pattern; the listener is replaced on each call so that
        // confirming uploads the item passed this time.
        if (uploadNoticeDialog == null) {
            uploadNoticeDialog = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("上传云端须知：")
                    .setMessage("官方云端安全隐私都有保障，请放心上传")
                    .setSureText("去上传")
                    .build();
        }
        uploadNoticeDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                uploadAudio(item);
            }

            @Override
            public void onCancel() {

            }
        });
        uploadNoticeDialog.show();
    }

    private void startUpload(final UploadMark uploadData, final FileItem audio){
        // Needs uploadProgressDialog to exist; showUploadProgress creates it inside uploadAudio,
        // which runs before this step. The cancel flag is reset before the worker thread starts,
        // so a cancellation from an earlier upload does not stop this one.
        uploadProgressDialog.show();
        uploadCancelled=false;
        new Thread(new UploadTask(this,audio,uploadData)).start();
    }

    private void requestVerify(String key) {
        // Shows the loading dialog and sends the phone number as "key" with the member id, a
        // verify flag, the target and the app version.
        showLoadDialog();
        HashMap map = new HashMap();
        map.put("key", key);
        map.put("member_id", memberId);
        map.put("is_verify", "1");
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.currentVersion);
        getPresenter().loadFiles(map);
    }

    private void playAudio(AudioAdapter.AudioViewHolder holder, FileItem item, int position) {
        FileItem audio = item;
        getPresenter().openFile(getActivity(), audio);
    }

    private void showUploadProgress(){
        // Built once and kept non-cancelable from outside. Its listener only raises
        // uploadCancelled, which the upload thread sees through UploadCancelChecker, and shows a
        // toast.
        if (uploadProgressDialog==null){
            uploadProgressDialog= new UploadProgressDialog.Builder(getActivity()).setTitle("上传中...").build();
            uploadProgressDialog.setOutsideCancelable(false);
        }
        uploadProgressDialog.setListener(new UploadProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                uploadCancelled=true;
                ToastUtils.showToastText("您已取消上传");
            }
        });
    }
    /**
     * 删除选中元素并刷新列表
     */
    private void deleteSelected() {
        // Checked items are deleted from storage and from the database inside the loop. They are
        // removed from audioList only afterwards, in one batch, so the list is not changed while
        // it is being iterated.
        if (audioList == null) {
            return;
        }
        selectedItems.clear();
        for (FileItem item : (List<FileItem>) audioList) {
            if (item.isClick()) {
                selectedItems.add(item);
                File file=new File(item.getFilePath());
                FileManager.deleteFile(file);
                DatabaseHelper.getInstance().deleteFileByPath(item.getFilePath());
            }
        }
        audioList.removeAll(selectedItems);

        // The adapter's data, not audioList, is what gets saved to AppState and tested for
        // emptiness.
        List localList=audioAdapter.getData();
        AppState.getInstance().setPreviewList(localList);
        audioAdapter.notifyDataSetChanged();
        if (localList==null||localList.size()<=0){
            mLoadStatusLayout.setLayoutStatus(1);
        }
        // The presenter is told mode 2 once the local changes are done.
        getPresenter().selectFile(mode);
    }

    private void uploadAudio(FileItem item) {
        // Opens the loading dialog and prepares the progress dialog that startUpload shows later.
        // The item's type, title, length and size then go to the presenter; onFileFailure starts
        // the transfer when a response carrying an UploadMark comes back.
        showLoadDialog();
        showUploadProgress();
        HashMap map = new HashMap();
        map.put("member_id", memberId);
        map.put("type", item.getType());
        map.put("audio_title", item.getTitle());
        map.put("time_length", item.getTime_length());
        map.put("size", item.getSize());
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.currentVersion);
        getPresenter().renameFile(map, item);
    }

    private void loadAd() {
        AppLog.info("请求广告");
    }

    public static LocalListFragment newInstance(boolean showDelete) {
        // The flag is stored under "del_view" and read back into showDelete in onCreate.
        LocalListFragment fragment = new LocalListFragment();
        Bundle args = new Bundle();
        args.putBoolean("del_view", showDelete);
        fragment.setArguments(args);
        return fragment;
    }

    private void handleUploadResult(BaseResponse baseResponse, FileItem item){
        // On success the returned audio id is set on the in-memory item. A FileItem holding only
        // that id is passed, with the item's file path, to updateFilePath. The preview list and
        // adapter are then refreshed and message 15 is posted; on failure only the server message
        // is shown.
        if (baseResponse.isResult()) {
            if (uploadSuccessDialog == null) {
                uploadSuccessDialog = new FileAccessHintDialog.Builder(getActivity())
                        .setTitle("上传完成")
                        .setSourceType("音频上传完成，您可以随时下载到本地。")
                        .build();
            }
            uploadSuccessDialog.show();
            item.setAudio_id(((UploadData) baseResponse.getData()).getAudio_id());

            FileItem newItem=new FileItem();
            newItem.setAudio_id(((UploadData) baseResponse.getData()).getAudio_id());
            DatabaseHelper.getInstance().updateFilePath(newItem,item.getFilePath());

            AppState.getInstance().setPreviewList(audioList);
            audioAdapter.notifyDataSetChanged();

            AppLog.info("上传后修改id的列表="+audioList.toString());
            EventBus.getDefault().post(new EventMessage(15));
        } else {
            ToastUtils.showToastText(baseResponse.getMsg());
        }
    }

    /**
     * Called by UploadResultCallback with the mark's audio id and "1" after a successful transfer;
     * it uses the memberId from the last loadList.
     */
    final void reportUploadResult(String audioid, String isSuccess, FileItem item){
        HashMap map = new HashMap();
        map.put("member_id", memberId);
        map.put("audio_id", audioid);
        map.put("is_success", isSuccess);
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.currentVersion);
        getPresenter().moveFile(map, item);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Rx streams bound through this view end when the fragment pauses.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public FileActionView createView() {
        return this;
    }

    @Override
    public FileOperationPresenter createPresenter() {
        return new FilePresenter(mContext);
    }

    /**
     * 初始化音频列表
     */
    private void initAdapter() {
        ((SimpleItemAnimator) mRecylerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Change and move animations each last 400 ms.
        mRecylerView.getItemAnimator().setChangeDuration(400);
        mRecylerView.getItemAnimator().setMoveDuration(400);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecylerView.setLayoutManager(layoutManager);
        // The adapter gets audioList, the delete-page flag and "0", and takes selectable as it
        // stands at this moment.
        audioAdapter = new AudioAdapter(mContext, audioList, showDelete,"0");
        audioAdapter.setNeedRefresh(selectable);
        mRecylerView.setAdapter(audioAdapter);
        audioAdapter.setListener(new AudioAdapter.AudioItemListener() {
            @Override
            public void onDownload(AudioAdapter.AudioViewHolder holder, FileItem audio) {

            }

            @Override
            public void onUpload(FileItem audio) {
                // Uploads need a logged-in member; a member id of "-1" gets the login toast
                // instead.
                if (memberId.equals("-1")){
                    ToastUtils.showToastText("使用上传功能需要先登录");
                }else {
                    showUploadNotice(audio);
                }
            }

            @Override
            public void onCheckout(AudioAdapter.AudioViewHolder holder, FileItem item, int position) {
                playAudio(holder, item, position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave showDelete false.
            showDelete = getArguments().getBoolean("del_view");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose list never loaded; otherwise the adapter and its
        // player are released.
        EventBus.getDefault().unregister(this);
        if (audioAdapter != null) {
            audioAdapter.release();
            audioAdapter.releasePlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        // Runs on the main thread. Messages 13 and 14 trigger a non-forced reload, and 42 sets
        // state 1 only when the adapter exists and holds no items; other types are ignored.
        switch (messageEvent.getEventType()) {
            case 13:
            case 14:
                loadList(false, false);
                break;
            case 42:
                if (audioAdapter != null && audioAdapter.getData().size() == 0) {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
        }
    }

    public void loadList(boolean forceRefresh, boolean scrollToTop) {
        // Refreshed here so later uploads and reports use the current user.
        memberId = AppState.getInstance().getUserId();
        if (!forceRefresh && mLoadStatusLayout != null) {
            mLoadStatusLayout.setLayoutStatus(3);
        }
        this.scrollToTop = scrollToTop;
        // Nothing is loaded synchronously here; the presenter call is skipped while no presenter
        // exists.
        if (getPresenter() != null) {
            getPresenter().clearSelection();
        }
    }

    @Override
    public void showFileList(List fileList) {
        // Whenever rows are set, they come from AppState's preview list. fileList only decides the
        // branch and supplies the titles published as selected names.
        mLoadStatusLayout.setVisibility(View.GONE);
        if (fileList==null||fileList.size()<=0){
            // Empty result: the delete page only shows state 1, while the normal page still shows
            // the preview list and also shows state 1 for one specific channel value.
            if (showDelete){
                //删除页面空页面
                mLoadStatusLayout.setLayoutStatus(1);
            }else {
                //音频列表设置页面数据
                audioList=AppState.getInstance().getPreviewList();
                AppLog.info("设置本地数据==="+audioList.toString());
                if (audioAdapter==null){
                    initAdapter();
                }
                if (AppState.getInstance().getChannel(mContext).equals("huawei")) {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
            }
        }else {
            titles.clear();
            for(FileItem item:(List<FileItem>)fileList){
                titles.add(item.getTitle());
            }
            AppState.getInstance().setSelectedNames(titles);

            //音频列表添加音频数据
            audioList=AppState.getInstance().getPreviewList();
            AppLog.info("设置本地数据==="+audioList.toString());
            // A new adapter starts from audioList; an existing adapter has its data cleared and
            // refilled from it.
            if (audioAdapter==null){
                initAdapter();
            }else {
                audioAdapter.getData().clear();
                audioAdapter.appendItems(audioList,-1,false);
            }
            showGuideIfFirst();
        }

        // One-shot: scrolls to the first row, posts message 15 carrying sharePosition, then resets
        // the flag so later loads do not scroll.
        if (scrollToTop) {
            mRecylerView.scrollToPosition(0);
            EventMessage message = new EventMessage(15);
            message.setShareItemPosition(sharePosition);
            EventBus.getDefault().post(message);
        }
        scrollToTop = false;
        if (adData != null) {
            audioAdapter.setAd(adData);
            audioAdapter.notifyDataSetChanged();
        }
        String channel = AppState.getInstance().getChannel(mContext);
        //首次加载并且不是删除页时加载广告
        if (isFirstLoad && !showDelete && !channel.equals("huawei")) {
            loadAd();
        }
        isFirstLoad = false;
    }

    @Override
    public void showLoadingDialog(String loadMessage) {
        showCustomDialog(loadMessage);
    }

    @Override
    public void showProgress(int tag) {
        // Only tag 2 is forwarded, as message 22.
        if (tag==2){
            EventBus.getDefault().post(new EventMessage(22));
        }
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
        // A toast also closes any open loading dialog.
        dismissDialog();
    }

    @Override
    public void setEnabled(Boolean flag) {
        // true shows the export dialog, stores the current list in AppState and asks the presenter
        // to refresh; false shows a toast only. Both paths then notify the adapter, so initAdapter
        // must have run, and post message 21.
        if (flag) {
            if (exportDialog == null) {
                exportDialog = new FileAccessHintDialog.Builder(getActivity())
                        .setTitle("导出完成")
                        .setSourceType("out")
                        .build();
            }
            exportDialog.show();

            AppState.getInstance().setPreviewList(audioList);
            getPresenter().refreshFiles();
        } else {
            ToastUtils.showToastText("导出失败，文件已不存在");
        }
        if (adData != null) {
            audioAdapter.setAd(adData);
        }

        AppLog.info("导出后数据="+audioAdapter.getData().toString());
        audioAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventMessage(21));
    }

    public void setSharePosition(int sharePosition) {
        this.sharePosition = sharePosition;
    }

    @Override
    public void onFileSuccess(BaseResponse baseResponse, FileItem item) {
        // A stored thumbnail view is clicked and then cleared, so it fires only once, before the
        // upload result is handled.
        View thumbnail = AppState.getInstance().getThumbnail();
        if (thumbnail != null) {
            thumbnail.performClick();
        }
        AppState.getInstance().setThumbnail(null);
        handleUploadResult(baseResponse, item);
        dismissDialog();
    }

    @Override
    public void onFileFailure(BaseResponse baseResponse, FileItem item){
        // A true result carries the UploadMark that starts the file transfer. Code "20000" leads
        // to the bind-phone dialog, and any other failure shows the server message.
        if (baseResponse.isResult()) {
            startUpload(((UploadMark) baseResponse.getData()), item);
        } else {
            if (baseResponse.getCode().equals("20000")) {
                showBindPhoneDialog();
            } else {
                ToastUtils.showToastText(baseResponse.getMsg());
            }
        }
        dismissDialog();
    }

    @Override
    public void onActionSuccess(BaseResponse baseResponse, String phone) {
        // The number is stored only when a cached user exists; without one, no toast is shown.
        if (baseResponse.isResult()) {
            User user = AppState.getInstance().getUser();
            if (user != null) {
                user.setMobile(phone);
                AppState.getInstance().setUser(user);
                ToastUtils.showToastText("手机绑定成功，你可以将音频上传云端了");
            }
        } else {
            ToastUtils.showToastText(baseResponse.getMsg());
        }
        dismissDialog();
    }
}
