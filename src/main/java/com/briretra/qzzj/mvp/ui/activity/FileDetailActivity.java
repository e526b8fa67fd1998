/*
 * Shows one evidence file passed in through the intent and lets the user play or preview it,
 * upload it for coins, export it, rename it, copy its values and apply for certificates. initDatas
 * reads the extras, then runs initViews, showPreviewFragment, showFileInfo and playByAutoType in
 * that order. Network work goes through the UploadPresenter2 presenter, and its results come back
 * through the PayView callbacks near the end of the class, such as showCurrencyCheck, showOrder,
 * showPayResult, setEnabled and showProgress. The flow depends on shared fields: fileItem, isLocal
 * (a file not yet uploaded), uploading, chainHash, waitingCert and editingName. EventBus messages
 * with numeric types carry changes to and from other screens.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.CertificateDialog;
import app.dialog.CheckCodeDialog;
import app.dialog.FileAccessHintDialog;
import app.dialog.InputDialog;
import app.dialog.PayDialog;

import app.permission.PermissionUtils;

import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.DatabaseHelper;
import app.util.DateUtils;
import app.util.EnvironmentChecker;
import app.util.FileManager;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.VideoThumbnailUtils;

import app.bootstrap.FileUtils;

import app.capture.AppState;

import ads.Analytics;
import ads.StorageHelper;
import ads.UploadResumeManager;

import cn.jzvd.Jzvd;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.ImageInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.fragment.AudioPlayFragment;
import com.briretra.qzzj.mvp.ui.fragment.VideoPlayFragment;
import com.briretra.qzzj.widget.ProgressButton;

import app.contract.FileOperationPresenterI;
import app.contract.PayView;

import app.presenter.UploadPresenter2;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import download.DownloadTask;
import download.DownloadTask2;

import clicks.ClickUtils;

import app.config.AppConstants;

import app.sign.SignUtil;


/**
 * 文件详情页
 */
public class FileDetailActivity extends MvpBaseActivity<PayView, FileOperationPresenterI> implements PayView {

    /**
     * Top image for image-type files, filled in showPreviewFragment; a click on it opens
     * previewImage.
     */
    @BindView(R.id.file_detail_top)
    ImageView mTopPicture;
    /**
     * Container that showPreviewFragment adds the audio or video fragment to; it is hidden for an
     * "other" file whose extension is not jpg, mp4, wav or m4a.
     */
    @BindView(R.id.file_detail_container)
    FrameLayout mContainer;
    //导出
    @BindView(R.id.file_checkout_layout)
    LinearLayout mFileCheckoutLayout;
    /**
     * Export cost label: showCurrencyCheck fills it for type "2", and it is hidden once export is
     * paid or the file is no longer local.
     */
    @BindView(R.id.file_checkout_price)
    TextView mFileCheckoutPrice;
    /**
     * Shows the cost rule from the save-cost response; onUploadSuccess hides it.
     */
    @BindView(R.id.file_pay_toast)
    TextView mFilePayToast;//支付说明
    /**
     * Shows the tip text from the save-cost response when it is non-empty.
     */
    @BindView(R.id.file_export_toast)
    TextView mFileExportToast;

    @BindView(2131298238)
    ImageView mBackView;
    @BindView(2131298248)
    TextView mTopTitle;

    @BindView(R.id.file_name)
    TextView mFileName;
    @BindView(R.id.file_name_layout)
    LinearLayout mFileNameLayout;
    /**
     * Shows the logged-in user's mobile number rather than a field of the file, or "暂无" when no
     * user is stored.
     */
    @BindView(R.id.file_phone_number)
    TextView mFilePhoneNum;
    @BindView(R.id.file_description)
    TextView mFileDesc;
    @BindView(R.id.file_description_layout)
    LinearLayout mFileDescLayout;
    @BindView(R.id.file_other_line)
    View mOtherLine;
    @BindView(R.id.file_other_layout)
    LinearLayout mFileOtherLayout;
    /**
     * Filled from getDescTel; its row is visible only when actType is 12 (see initViews).
     */
    @BindView(R.id.file_other_phone)
    TextView mOtherPhone;
    /**
     * Shows the deposit time formatted in showFileInfo, falling back to the capture time.
     */
    @BindView(R.id.file_time)
    TextView mFileTime;
    @BindView(R.id.file_size)
    TextView mFileSize;
    //地址
    @BindView(R.id.file_address)
    TextView mAddressText;
    @BindView(R.id.file_imei)
    TextView mFileImei;

    //下载
    @BindView(R.id.file_download_line)
    View mDownloadLine;
    /**
     * Remote download address; showDownloadUrl sets it, and the copy icon copies it.
     */
    @BindView(R.id.file_download)
    TextView mDownloadUrl;
    @BindView(R.id.file_download_layout)
    LinearLayout mDownloadLayout;
    @BindView(R.id.file_download_copy)
    ImageView mDownloadCopy;

    //预授
    @BindView(R.id.file_number_line)
    View mFileNumLine;
    @BindView(R.id.file_number_layout)
    LinearLayout mFileNumLayout;
    /**
     * Shows the serial number returned by the upload; onUploadSuccess stores it and
     * showDownloadUrl shows it.
     */
    @BindView(R.id.file_number)
    TextView mFileNum;
    @BindView(R.id.file_number_copy)
    ImageView mNumCopy;
    //文件散列值
    @BindView(R.id.file_hash_line)
    View mFileHashLine;
    @BindView(R.id.file_hash_layout)
    LinearLayout mFileHashLayout;
    @BindView(R.id.file_haxi_copy)
    ImageView mHashCopy;
    /**
     * Shows the file hash; its row is hidden while the hash is empty.
     */
    @BindView(R.id.file_haxi)
    TextView mFileHash;

    //证明
    @BindView(R.id.file_detail_banner)
    ImageView mBannerView;
    /**
     * Proof-application block; it is visible only for remote uncertified files and animates out in
     * onCertified.
     */
    @BindView(R.id.file_prove_layout)
    LinearLayout mProveLayout;
    /**
     * Shows the blockchain hash when known; otherwise it is an enabled "apply" link whose clicks
     * share the save-button branch in onItemClick.
     */
    @BindView(R.id.file_chain_hash)
    TextView mChainHash;
    //取证码
    @BindView(R.id.file_check_code)
    Button mCheckCodeBtn;
    /**
     * Certificate-code row; it is visible only for remote files that are already certified.
     */
    @BindView(R.id.file_check_layout)
    RelativeLayout mFileCheckLayout;

    //保存
    @BindView(R.id.file_save)
    ProgressButton mSaveBtn;

    /**
     * Pending rename values; renameFile stores them and showHint applies them after the server
     * confirms.
     */
    private String newName, remarks;

    //预览弹层
    private List imageList;
    /**
     * The file shown; it is read from the "file_bean" extra, and many methods mutate it (type,
     * ids, export flag, certification) before broadcasting it.
     */
    private FileItem fileItem;

    //文件类型
    private int actType;

    /**
     * From "auto_type": 1 starts playback on open, and 2 starts an upload immediately and forces
     * the banner3 image.
     */
    private int autoType;

    /**
     * Created only for video-like types; pauseMedia releases its player before leaving for
     * certificate screens.
     */
    private VideoPlayFragment videoFragment;
    private AudioPlayFragment audioFragment;
    /**
     * Built once and reused; its title and text are reset on each showRenameDialog call.
     */
    private InputDialog inputDialog;
    /**
     * Only a result with this code and RESULT_OK triggers the delayed upload in onActivityResult.
     */
    private final int requestCode = 1008;
    /**
     * Chooses whether the rename dialog edits the name (true) or the remarks (false); showHint
     * reads it again when the server confirms.
     */
    private boolean editingName = false;
    /**
     * True while the file exists only on the device; onUploadSuccess flips it to false, and every
     * screen branch checks it.
     */
    private boolean isLocal = false;
    /**
     * Defaults to 11 and is overwritten from fileItem in uploadFile; requestOperate,
     * updateUserFileCount and reportSaveStat read it after an upload has started.
     */
    private int fileType = 11;
    /**
     * Path of the file being uploaded; onUploadSuccess deletes its database row and clears this
     * field.
     */
    private String filePath = "";
    /**
     * Blockchain hash of the file; empty until the item or a fetch supplies one, and
     * refreshChainHashView turns it into text.
     */
    private String chainHash = "";
    /**
     * Set when the user asks for a certificate before the chain hash is known, so that the
     * presenter callbacks finish that request or report failure.
     */
    private boolean waitingCert = false;

    /**
     * Marks an upload in progress; it blocks a second start from the save button and makes back
     * navigation ask for confirmation.
     */
    private boolean uploading = false;

    /**
     * Runnable run on a plain Thread by startDownload; cancelDownload and releaseResources cancel
     * it.
     */
    private DownloadTask downloadTask;
    /**
     * Download descriptor whose progress and total are polled by progressHandler.
     */
    private DownloadTask2 downloadRequest;
    private FileAccessHintDialog exportDialog;
    /**
     * Cost answers for saving (type "1") and exporting (type "2"); while one is null, its click
     * path does nothing.
     */
    private CheckUploadOrExportCurrency saveCurrency, exportCurrency;

    private AskDialog loginDialog;
    private CheckCodeDialog certDialog;
    private AskDialog reuploadDialog;

    /**
     * Main-thread handler for the delayed resume upload and the 60-second stall dialog; showEmpty,
     * the re-upload choice and onDestroy clear it.
     */
    private Handler mainHandler = new Handler();

    /**
     * Request key under which each upload map sends fileItem.getTime().
     */
    private final String depositTimeKey = "deposit_time";

    /**
     * Launch helper; the extra keys must match those read in initDatas, and the FileItem travels
     * as a Serializable extra.
     */
    public static void start(Context context, int actType, FileItem fileItem, boolean isLocal, int autoType) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra("act_type", actType);
        intent.putExtra("file_bean", fileItem);
        intent.putExtra("file_islocal", isLocal);
        intent.putExtra("auto_type", autoType);
        context.startActivity(intent);
    }

    /**
     * Fills the detail rows from fileItem and decides which action blocks and cost requests apply
     * to a local or remote file.
     */
    private void showFileInfo() {
        chainHash = fileItem.getChain_hash();
        AppLog.info("区块链：" + chainHash);
        // A file marked certified but with no stored hash triggers a fetch by attestation number;
        // getIs_certified must be non-null here.
        if (fileItem.getIs_certified().equals("1") && StringUtils.isEmpty(chainHash)) {
            fetchChainHash();
        }
        User user = AppState.getInstance().getUser();
        mFileName.setText(fileItem.getName());

        if (user != null) {
            mFilePhoneNum.setText(user.getMobile());
        } else {
            mFilePhoneNum.setText("暂无");
        }
        mFileDesc.setText(fileItem.getRemarks());
        mOtherPhone.setText(fileItem.getDescTel());
        // A missing or "0" deposit time falls back to getTime.
        String time = fileItem.getDeposit_time();
        if (StringUtils.isEmpty(time) || "0".equals(time)) {
            time = fileItem.getTime();
        }

        String size = fileItem.getSize();

        // Values of 10 characters or fewer are taken as seconds and padded to milliseconds, e.g.
        // "1234567890" becomes "1234567890000"; Long.parseLong throws on non-numeric text.
        if (!StringUtils.isEmpty(time)) {
            if (time.length() <= 10) {
                time = time + "000";
            }
            time = DateUtils.formatDate(Long.parseLong(time), new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"));
            mFileTime.setText(time);
        }
        // For call recordings (actType 12) the size string is shown as given; other types parse it
        // as a double and format it through FileManager.formatFileSize.
        if (!StringUtils.isEmpty(size)) {
            if (actType == 12) {
                mFileSize.setText(size);
            } else {
                mFileSize.setText(FileManager.formatFileSize(Double.parseDouble(size), 2, true));
            }
        }
        mAddressText.setText(fileItem.getSite());
        mFileImei.setText(fileItem.getImei());
        refreshChainHashView();
        showDownloadUrl();
        // Local files hide both certificate blocks; the save label shows "resume" when a resume
        // mark is valid, otherwise it asks for the save cost (type "1").
        if (isLocal) {
            mProveLayout.setVisibility(View.GONE);
            mFileCheckLayout.setVisibility(View.GONE);
            if (UploadResumeManager.getInstance().isUploadValid(fileItem.getFilePath())) {
                mSaveBtn.setText(getString(R.string.file_save_upload_resume));
            } else {
                checkPaymentStatus(fileItem, "1");
            }
            // The export cost is requested only while export is unpaid; the answer arrives in
            // showCurrencyCheck.
            if (fileItem.isExportPayed()) {
                mFileCheckoutPrice.setVisibility(View.GONE);
            } else {
                mFileCheckoutPrice.setVisibility(View.VISIBLE);
                checkPaymentStatus(fileItem, "2");
            }
        } else {
            // Remote files show either the certificate-code row (certified) or the proof block,
            // never both, and the export price is hidden.
            if (fileItem.getIs_certified().equals("1")) {
                mProveLayout.setVisibility(View.GONE);
                mFileCheckLayout.setVisibility(View.VISIBLE);
            } else {
                mProveLayout.setVisibility(View.VISIBLE);
                mFileCheckLayout.setVisibility(View.GONE);
            }
            mSaveBtn.setText(getString(R.string.file_detail_save));
            mFileCheckoutPrice.setVisibility(View.GONE);
        }
    }

    /**
     * A click on the top image opens it: local files go to an external viewer, remote URLs to
     * LargeImageViewActivity.
     */
    private void previewImage() {
        String path = fileItem.getImgUrl();
        if (isLocal) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT < 24) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)), "image/*");
            }
            startActivity(intent);
            // Auto-save is switched off while the external viewer is open; onDestroy switches it
            // back on.
            AppState.getInstance().setAutoSave(false);
        } else {
            LargeImageViewActivity.IntentLauncher.start(this, path, "");
        }
    }

    /**
     * Submits an operation request with operate "1" (save, from showOrder) or "2" (export, from
     * setEnabled); the other arguments are forwarded unchanged to presenter.uploadItem.
     */
    private void requestOperate(String operate, String orderId, String timestamp, String security, String sign) {
        String userId = AppState.getInstance().getUserId();
        // "-1" is the not-logged-in user id throughout this class; the user gets the login prompt
        // instead of a request.
        if ("-1".equals(userId)) {
            showLoginRequired();
            return;
        }
        //文件存证接口
        String file_type = "audio";
        // Maps the numeric fileType field to the server's type string; any unlisted code, such as
        // 12, keeps the "audio" default.
        switch (fileType) {
            case 11:
                file_type = "audio";
                break;
            case 14:
                file_type = "video";
                break;
            case 26:
                file_type = "web";
                break;
            case 15:
                file_type = "screenshot";
                break;
            case 13:
                file_type = "screencap";
                break;
            case 27:
                file_type = "photograph";
                break;
            case 20:
                file_type = "scan_doc";
                break;
            case 29:
                file_type = "ecommerce";
                break;
            case 28:
                file_type = "short_video";
                break;
            case 25:
                file_type = "fother";
                break;
            default:
                break;
        }
        // Tells the server whether export was already paid, so that the order can be priced
        // accordingly.
        String is_export = fileItem.isExportPayed() ? "1" : "0";

        String ts = System.currentTimeMillis() + "";
        // Drops the last three digits of the millisecond clock to get seconds, e.g.
        // "1234567890123" becomes "1234567890"; the same ts is used for the signature and sent as
        // "timestamp".
        ts = ts.substring(0, ts.length() - 3);

        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id", userId);
        map.put("operate_type", operate);
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);
        // 签名只覆盖此前放入的字段
        map.put("sign", SignUtil.sign(map, ts));
        // The fields added from here on are sent without being part of the sign value.
        map.put("file_type", file_type);
        map.put("is_export", is_export);
        if (!StringUtils.isEmpty(timestamp)) {
            // The argument named timestamp is sent as "file_id" and is left out when empty, as in
            // the export call, which passes "".
            map.put("file_id", timestamp);
        }
        // time_length is sent as the segment count that AppState.calculateSegment computes for
        // this type and duration, not as the raw duration.
        map.put("time_length", AppState.getInstance().calculateSegment(file_type, fileItem.getTime_length()));
        map.put("timestamp", ts);

        getPresenter().uploadItem(map, operate, orderId, timestamp, security, sign);
    }

    /**
     * Adds one to the stored user's counter for the uploaded type and then broadcasts EventMessage
     * 50; with no stored user it returns before posting.
     */
    private void updateUserFileCount() {
        User user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        boolean isVideoUp = false;
        // isVideoUp is true only for codes 14, 13 and 28, and it travels on the message so that
        // receivers can tell video uploads apart.
        switch (fileType) {
            case 11:
                //录音
                user.setAudio_num(user.getAudio_num() + 1);
                break;
            case 14:
                //视频
                user.setVideo_num(user.getVideo_num() + 1);
                isVideoUp = true;
                break;
            case 26:
                //网页
                user.setWeb_num(user.getWeb_num() + 1);
                break;
            case 15:
                //截图
                user.setScreenshot_num(user.getScreenshot_num() + 1);
                break;
            case 13:
                //录屏
                user.setScreencap_num(user.getScreencap_num() + 1);
                isVideoUp = true;
                break;
            case 12:
                //通话录音
                user.setCallrecord_num(user.getCallrecord_num() + 1);
                break;
            case 27:
                //拍照
                user.setPhotograph_num(user.getPhotograph_num() + 1);
                break;
            case 25:
                //其他文件
                user.setFother_num(user.getFother_num() + 1);
                break;
            case 28:
                user.setShort_video_num(user.getShort_video_num() + 1);
                isVideoUp = true;
                break;
            case 29:
                user.setEcommerce_num(user.getEcommerce_num() + 1);
                break;
            case 20:
                user.setScan_doc_num(user.getScan_doc_num() + 1);
                break;
        }
        EventMessage message = new EventMessage(50);
        message.setIsVideoUp(isVideoUp);
        EventBus.getDefault().post(message);
    }

    /**
     * After an upload it sends the member, channel and version header through
     * presenter.clearItems; logged-out users and a missing presenter skip it.
     */
    private void loadUserStatus() {
        String userId = AppState.getInstance().getUserId();
        if (userId.equals("-1")) {
            return;
        }
        HashMap<String, Object> header = new HashMap<>();
        header.put("member_id", userId);
        header.put("channel", AppState.getInstance().getChannel(this));
        header.put("target", "a_qzzj");
        header.put("current_version", AppConstants.CURRENT_VERSION);
        if (getPresenter() != null) {
            getPresenter().clearItems(header);
        }
    }

    /**
     * Returns the save button to its idle state; uploading is cleared first, so the flag resets
     * even when views are already unbound.
     */
    private void resetSaveButton() {
        uploading = false;
        if (mSaveBtn == null) {
            return;
        }
        mSaveBtn.setEnabled(true);
        mSaveBtn.setProgress(100);
        mSaveBtn.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        mSaveBtn.setText(getString(R.string.file_detail_save));
    }

    /**
     * After an export, it asks the server to refresh this file's record using the id field that
     * matches its type; the local fileType shadows the int field with a type string.
     */
    private void queryFileStatus() {
        String videoId = "0";
        String fileType = "audio";
        // Codes 11 and 12 use the audio id, 14 the video id, 13 the screencap id, and the rest the
        // generic file id.
        switch (fileItem.getFileType()) {
            case 11:
                videoId = fileItem.getAudio_id();
                fileType = "audio";
                break;
            case 14:
                videoId = fileItem.getVideo_id();
                fileType = "video";
                break;
            case 28:
                videoId = fileItem.getFileId();
                fileType = "short_video";
                break;
            case 26:
                videoId = fileItem.getFileId();
                fileType = "web";
                break;
            case 15:
                videoId = fileItem.getFileId();
                fileType = "screenshot";
                break;
            case 13:
                videoId = fileItem.getScreencap_id();
                fileType = "screencap";
                break;
            case 27:
                videoId = fileItem.getFileId();
                fileType = "photograph";
                break;
            case 29:
                videoId = fileItem.getFileId();
                fileType = "ecommerce";
                break;
            case 20:
                videoId = fileItem.getFileId();
                fileType = "scan_doc";
                break;
            case 25:
                videoId = fileItem.getFileId();
                fileType = "fother";
                break;
            case 12:
                videoId = fileItem.getAudio_id();
                fileType = "callrecord";
                break;
            default:
                break;
        }
        // "", "0" and "-1" count as having no server id, for example a file not yet uploaded, and
        // no request is sent.
        if (videoId.equals("") || videoId.equals("0") || videoId.equals("-1")) {
            return;
        }
        String userId = AppState.getInstance().getUserId();
        HashMap<String, Object> header = new HashMap<>();
        header.put("member_id", userId);
        header.put("file_type", fileType);
        header.put("file_id", videoId);
        header.put("target", "a_qzzj");
        header.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().refreshItems(header);
    }

    /**
     * Reports a successful save to analytics under an event per capture type; 12 and unknown codes
     * report nothing.
     */
    private void reportSaveStat() {
        switch (fileType) {
            case 11:
                Analytics.onEvent(this, "shouye_xcly", "首页_现场录音_成功存证");
                break;
            case 14:
                Analytics.onEvent(this, "shouye_spqz", "首页_视频取证_成功存证");
                break;
            case 15:
                Analytics.onEvent(this, "shouye_jtqz", "首页_截图取证_成功存证");
                break;
            case 13:
                Analytics.onEvent(this, "shouye_lpqz", "首页_录屏取证_成功存证");
                break;
            case 27:
                Analytics.onEvent(this, "shouye_pzqz", "首页_拍照取证_成功存证");
                break;
            case 20:
                Analytics.onEvent(this, "shouye_smqz", "首页_扫描取证_成功存证");
                break;
            case 25:
                Analytics.onEvent(this, "shouye_drwj", "首页_导入文件_成功存证");
                break;
            case 26:
                Analytics.onEvent(this, "shouye_wyqz", "首页_网页取证_成功存证");
                break;
            case 29:
                Analytics.onEvent(this, "shouye_ds", "首页_电商取证_成功存证");
                break;
            case 28:
                Analytics.onEvent(this, "shouye_dsp", "首页_短视频取证_成功存证");
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the hash, serial-number and download rows based on which values fileItem
     * currently holds.
     */
    private void showDownloadUrl() {
        // Returns early when views are not bound, e.g. when this runs after the layout is gone.
        if (mFileHashLayout == null) {
            return;
        }

        //散列值、预授权码
        if (StringUtils.isEmpty(fileItem.getHash())) {
            mFileHashLayout.setVisibility(View.GONE);
            mFileHashLine.setVisibility(View.GONE);
        } else {
            mFileHashLayout.setVisibility(View.VISIBLE);
            mFileHashLine.setVisibility(View.VISIBLE);
            mFileHash.setText(fileItem.getHash());
        }
        // The serial-number row is visible only when getSerial_no is non-empty, as after
        // onUploadSuccess.
        if (StringUtils.isEmpty(fileItem.getSerial_no())) {
            mFileNumLayout.setVisibility(View.GONE);
            mFileNumLine.setVisibility(View.GONE);
        } else {
            mFileNumLayout.setVisibility(View.VISIBLE);
            mFileNumLine.setVisibility(View.VISIBLE);
            mFileNum.setText(fileItem.getSerial_no());//预授权码
        }

        // Picks the URL field that holds the remote address for this actType; 11 and 12 both use
        // the audio URL.
        String url = "";
        switch (actType) {
            case 11:
            case 12:
                url = fileItem.getAudioUrl();
                break;
            case 14:
                url = fileItem.getVideoUrl();
                break;
            case 15:
                url = fileItem.getImgUrl();
                break;
            case 13:
                url = fileItem.getScreencapUrl();
                break;
            case 28:
                url = fileItem.getUrl();
                break;
            case 25:
                url = fileItem.getUrl();
                break;
            case 27:
                url = fileItem.getImgUrl();
                break;
            case 29:
                url = fileItem.getUrl();
                break;
            case 20:
                url = fileItem.getImgUrl();
                break;
            case 26:
                url = fileItem.getUrl();
                break;
        }
        // Hides the row for local files, empty URLs, and values beginning "/storage/", which are
        // device paths such as "/storage/emulated/0/x.mp4" rather than links.
        if (isLocal || StringUtils.isEmpty(url) || url.startsWith("/storage/")) {
            mDownloadLayout.setVisibility(View.GONE);
            mDownloadLine.setVisibility(View.GONE);
            return;
        }
        mDownloadLayout.setVisibility(View.VISIBLE);
        mDownloadLine.setVisibility(View.VISIBLE);
        mDownloadUrl.setText(url);
    }

    /**
     * Requests the chain hash for the attestation number; showError and showMessage are the
     * callbacks where this class takes a hash or a failure.
     */
    private void fetchChainHash() {
        if (!StringUtils.isEmpty(fileItem.getAno())) {//根据存证编号获取区块链哈希值
            // The label shows a loading text and is disabled so it cannot be tapped again while
            // the request is pending.
            mChainHash.setText("数据获取中...");
            mChainHash.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff));
            mChainHash.setEnabled(false);
            // The endpoint is the configured server address with "getAction" appended.
            String url = AppState.getInstance().getAddress() + "getAction";
            HashMap<String, Object> body = new HashMap<>();
            body.put("attestation_no", fileItem.getAno());
            body.put("target", "a_qzzj");

            body.put("current_version", AppConstants.CURRENT_VERSION);
            getPresenter().searchItems(url, body);
        } else {
            // Without an attestation number nothing can be fetched, and a pending certificate
            // request is dropped with a toast and its dialog closed.
            if (waitingCert) {
                ToastUtils.showToastText("获取文件区块链失败，请退出重试");
                dismissDialog();
            }
        }
    }

    /**
     * Sets the chain-hash label to one of three states: apply link (no hash), plain hash text
     * (disabled), or the local "needs saving first" link.
     */
    private void refreshChainHashView() {
        if (mChainHash == null) {
            return;
        }
        // Without a hash the label is an enabled link; with one, it shows the hash and is
        // disabled.
        if (StringUtils.isEmpty(chainHash)) {
            mChainHash.setText("申请证书");
            mChainHash.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff));
            mChainHash.setEnabled(true);
        } else {
            mChainHash.setText(chainHash);
            mChainHash.setTextColor(ContextCompat.getColor(this, R.color.color_font_666));
            mChainHash.setEnabled(false);
        }
        // The local check runs last, so it overrides the hash state while the file is not yet on
        // the server.
        if (isLocal) {
            mChainHash.setText("申请证书（需先存证）");
            mChainHash.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff));
            mChainHash.setEnabled(true);
        }
    }

    //退出确认弹窗
    private void confirmExit() {
        // Shown by back navigation while uploading; confirming finishes the activity, and
        // onDestroy then cancels the upload.
        AskDialog dialog = new AskDialog.AskDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("有任务正在上传中，退出将暂停上传，是否退出？")
                .setCancelText("取消")
                .setSureText("退出")
                .build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows the certificate level dialog: 2 for local files, 3 for remote uncertified files and
     * after a successful upload.
     */
    private void showCertTip(int certLevel) {
        new CertificateDialog.Builder(this).setCertLevel(certLevel).create().show();
    }

    /**
     * Answers the certificate-code click: with no hash it waits for one; otherwise it opens
     * verification for version 2 or higher, or a code dialog for older versions.
     */
    private void applyCertificate() {
        // waitingCert makes the fetch callbacks call back into this method or report failure once
        // the hash request ends.
        if (StringUtils.isEmpty(chainHash)) {
            waitingCert = true;
            showCustomDialog("数据加载中...");

            fetchChainHash();
        } else if (fileItem.getVersion() >= 2) {
            // Version 2 or higher opens the web verification page with both the file hash and the
            // chain hash.
            WebViewActivity.startWithCertInfo(this, "https://verify.antdigital.com/home/submitverification", "", fileItem.getHash(), chainHash);
        } else {
            // The code dialog is built once with the chainHash of that moment and reused on later
            // clicks.
            if (certDialog == null) {
                certDialog = new CheckCodeDialog.Builder(FileDetailActivity.this).code(chainHash).build();
            }
            certDialog.show();
        }
    }

    //取证币扣费计算功能
    //ban 是否可以扣费
    //bisExport 是否导出
    private void checkExportCurrency(String msg, int currentNum, int needNum, boolean ban, boolean bisExport) {
        // Logged-out users get a login prompt, and no dialog is shown.
        if (!AppState.getInstance().isUserLoggedIn()) {
            showLoginDialog("使用文件导出功能需要先登录");
            return;
        }
        // On confirm with enough coins, it exports or uploads; with too few, it opens
        // CallCoinActivity and returns; each branch logs its own analytics event.
        StorageHelper.showPayDialog(this, msg, currentNum, needNum, ban, bisExport, new PayDialog.PayListener() {
            @Override
            public void onConfirm() {
                if (!ban) {//取证币不足
                    CallCoinActivity.launch(FileDetailActivity.this);
                    if (bisExport) {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_dc_sf_qcz", "文件详情_导出（收费-余额不足）_去充值");
                    } else {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_cz_yebz_qcz", "文件详情_存证（余额不足）_去充值");
                    }
                    return;
                }

                // Export goes through exportFile, while save restarts uploadFile for the current
                // item.
                if (bisExport) {
                    exportFile();
                    Analytics.onEvent(FileDetailActivity.this, "wjxq_dc_sf_qrdc", "文件详情_导出（收费）_确认导出");
                } else {
                    Analytics.onEvent(FileDetailActivity.this, "wjxq_cz_qrcz", "文件详情_存证_确认存证");
                    uploadFile(fileItem);
                }
            }

            @Override
            public void onCancel() {
                //取证币充足
                if (ban) {
                    if (bisExport) {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_dc_sf_qx1", "文件详情_导出（收费）_取消");
                    } else {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_cz_qx1", "文件详情_存证_取消");
                    }
                } else {
                    if (bisExport) {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_dc_sf_qx2", "文件详情_导出（收费-余额不足）_取消");
                    } else {
                        Analytics.onEvent(FileDetailActivity.this, "wjxq_cz_yebz_qx2", "文件详情_存证（余额不足）_取消");
                    }
                }
            }
        });
    }

    /**
     * Login prompt used by the save and upload paths.
     */
    private void showLoginRequired() {
        showLoginDialog("使用文件存证功能需要先登录");
    }

    /**
     * A new dialog is built on each call, replacing the previous loginDialog reference; confirming
     * opens LoginActivity.
     */
    private void showLoginDialog(String msg) {
        loginDialog = new AskDialog.AskDialogBuilder(FileDetailActivity.this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setSureText("登录")
                .build();
        loginDialog.show();
        loginDialog.setListener(new AskDialog.AskDialogListener() {

            @Override
            public void onConfirm() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Offered 60 seconds after a resumed upload starts, unless showEmpty or an earlier cancel
     * cleared the timer; confirming discards the resume and starts over.
     */
    private void showReuploadDialog() {
        // The dialog is built once, and the listener is set again on each show.
        if (reuploadDialog == null) {
            reuploadDialog = new AskDialog.AskDialogBuilder(FileDetailActivity.this)
                    .setTitle("温馨提示")
                    .setMessage("尊敬的用户，您的文件断点上传暂无反应，继续等待还是重新上传？")
                    .setCancelText("继续等待")
                    .setSureText("重新上传")
                    .build();
        }
        reuploadDialog.show();
        reuploadDialog.setListener(new AskDialog.AskDialogListener() {

            @Override
            public void onConfirm() {
                // Clears the pending delayed resume before restarting, so two uploads are not
                // started.
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                if (getPresenter() != null) {
                    ((UploadPresenter2) getPresenter()).cancelUpload();
                }
                // Deletes the stored resume mark before calling uploadFile, which takes the resume
                // branch only while isUploadValid holds for the path.
                UploadResumeManager.getInstance().deleteMark(fileItem.getFilePath());
                uploadFile(fileItem);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Stops audio and releases the video player before opening another screen from the certificate
     * or save actions.
     */
    private void pauseMedia() {
        if (audioFragment != null) {
            audioFragment.stopPlayback();
        }
        if (videoFragment != null) {
            videoFragment.releasePlayer();
        }
    }

    /**
     * Starts an upload: it builds a request map for the file's type, then either resumes from a
     * stored UploadMark or starts a fresh presenter upload with the map and path.
     */
    private void uploadFile(FileItem fileItem) {
        String userId = AppState.getInstance().getUserId();
        if ("-1".equals(userId)) {
            showLoginRequired();
            return;
        }
        // uploading, fileType and filePath are set before branching, because the progress, order
        // and success callbacks read them later.
        uploading = true;
        fileType = fileItem.getFileType();
        filePath = fileItem.getFilePath();
        HashMap<String, Object> map = new HashMap<>();
        // Each case sends member id, title, size, deposit time, site, IMEI, target and version;
        // video-like cases also send duration and dimensions, and file-based cases send the
        // extension "fix".
        switch (fileType) {
            case 11:
                //录音
                map.put("member_id", userId);
                map.put("audio_title", fileItem.getName());
                map.put("time_length", fileItem.getTime_length());
                map.put("size", fileItem.getSize());
                map.put(depositTimeKey, fileItem.getTime());
                map.put("type", "audio");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                // A valid resume mark for the path continues that upload through UploadPresenter2;
                // otherwise the map-based start is used and the map is sent.
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadAudio(mark, filePath);
                } else {
                    getPresenter().previewItem(map, filePath);
                }
                break;
            case 14:
            // Video (14) and screen recording (13) share one path; only the title key and the
            // presenter call differ.
            case 13:
                //视频、录屏
                boolean video = fileType == 14;
                // An empty flag means no cover exists yet, so the first frame, duration and a
                // saved thumbnail path are read from the file and stored on the item.
                if (StringUtils.isEmpty(fileItem.getFlag())) {
                    try {
                        Bitmap bitmap = VideoThumbnailUtils.extractFrame(fileItem.getFilePath());
                        String timeLength = VideoThumbnailUtils.extractDuration(fileItem.getFilePath());
                        String videoCover = VideoThumbnailUtils.saveThumbnail(fileItem.getFilePath());
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        fileItem.setFlag(videoCover);
                        fileItem.setWidth(width + "");
                        fileItem.setHeight(height + "");
                        fileItem.setTime_length(timeLength);
                    } catch (Exception e) {
                        // Any failure while reading the video aborts this upload with a toast and
                        // clears uploading so the button can be used again.
                        e.printStackTrace();
                        ToastUtils.showToastText("获取视频信息失败，请重试");
                        uploading = false;
                        return;
                    }
                }
                map.put("member_id", userId);
                if (!video) {
                    map.put("screencap_title", fileItem.getName());
                } else {
                    map.put("video_title", fileItem.getName());
                }
                map.put("time_length", fileItem.getTime_length() + "");
                map.put("width", fileItem.getWidth());
                map.put("height", fileItem.getHeight());
                map.put("size", fileItem.getSize() + "");
                map.put(depositTimeKey, fileItem.getTime());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadVideoOrScreencap(mark, filePath, fileItem.getFlag(), video);
                } else {
                    // The fresh start for video goes through unlockItem, and for screen recording
                    // through copyItem, both with the cover path.
                    if (video) {
                        getPresenter().unlockItem(map, filePath, fileItem.getFlag());
                    } else {
                        getPresenter().copyItem(map, filePath, fileItem.getFlag());
                    }
                }
                break;
            case 27:
                //拍照
                map.put("member_id", userId);
                map.put("img_title", fileItem.getName());
                map.put("size", fileItem.getSize());
                map.put(depositTimeKey, fileItem.getTime());
                map.put("security_code", fileItem.getSecurity_code());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadPhotograph(mark, filePath);
                } else {
                    getPresenter().lockItem(map, filePath);
                }
                break;
            case 28:
                //短视频
                map.put("member_id", userId);
                map.put("file_title", fileItem.getName());
                map.put("time_length", fileItem.getTime_length() + "");
                map.put("width", fileItem.getWidth());
                map.put("height", fileItem.getHeight());
                map.put("size", fileItem.getSize() + "");
                map.put(depositTimeKey, fileItem.getTime());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("fix", fileItem.getFix());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadVideoWeb(mark, filePath, fileItem.getFlag());
                } else {
                    getPresenter().commentItem(map, filePath, fileItem.getFlag());
                }
                break;
            // E-commerce files split on the "fix" extension: "jpg" uploads as an image without
            // duration or size fields, anything else uploads as a video with the cover flag;
            // getFix must be non-null.
            case 29:
                //电商
                if (fileItem.getFix().equals("jpg")) {
                    map.put("member_id", userId);
                    map.put("file_title", fileItem.getName());
                    map.put("size", fileItem.getSize());
                    map.put(depositTimeKey, fileItem.getTime());
                    map.put("description", "");
                    map.put("site", fileItem.getSite());
                    map.put("imei", fileItem.getImei());
                    map.put("fix", fileItem.getFix());
                    map.put("target", "a_qzzj");
                    map.put("current_version", AppConstants.CURRENT_VERSION);
                    if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                        ((UploadPresenter2) getPresenter()).retryReportPicture(mark, filePath);
                    } else {
                        getPresenter().deleteItem(map, filePath);
                    }
                } else {
                    map.put("member_id", userId);
                    map.put("file_title", fileItem.getName());
                    map.put("time_length", fileItem.getTime_length() + "");
                    map.put("width", fileItem.getWidth());
                    map.put("height", fileItem.getHeight());
                    map.put("size", fileItem.getSize() + "");
                    map.put(depositTimeKey, fileItem.getTime());
                    map.put("description", "");
                    map.put("site", fileItem.getSite());
                    map.put("imei", fileItem.getImei());
                    map.put("fix", fileItem.getFix());
                    map.put("target", "a_qzzj");
                    map.put("current_version", AppConstants.CURRENT_VERSION);
                    if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                        ((UploadPresenter2) getPresenter()).uploadVideo(mark, filePath, fileItem.getFlag());
                    } else {
                        getPresenter().moveItem(map, filePath, fileItem.getFlag());
                    }
                }
                break;
            // Web files use the same jpg/video split as e-commerce, with their own resume and
            // start calls.
            case 26:
                //网页
                if (fileItem.getFix().equals("jpg")) {//图片文件
                    map.put("member_id", userId);
                    map.put("file_title", fileItem.getName());
                    map.put("size", fileItem.getSize());
                    map.put(depositTimeKey, fileItem.getTime());
                    map.put("description", "");
                    map.put("site", fileItem.getSite());
                    map.put("imei", fileItem.getImei());
                    map.put("fix", fileItem.getFix());
                    map.put("target", "a_qzzj");
                    map.put("current_version", AppConstants.CURRENT_VERSION);
                    if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                        ((UploadPresenter2) getPresenter()).retryReportWeb(mark, filePath);
                    } else {
                        getPresenter().hideItem(map, filePath);
                    }
                } else {//视频文件
                    // Non-jpg web captures are sent with duration, width and height, like a video.
                    map.put("member_id", userId);
                    map.put("file_title", fileItem.getName());
                    map.put("time_length", fileItem.getTime_length() + "");
                    map.put("width", fileItem.getWidth());
                    map.put("height", fileItem.getHeight());
                    map.put("size", fileItem.getSize() + "");
                    map.put(depositTimeKey, fileItem.getTime());
                    map.put("description", "");
                    map.put("site", fileItem.getSite());
                    map.put("imei", fileItem.getImei());
                    map.put("fix", fileItem.getFix());
                    map.put("target", "a_qzzj");
                    map.put("current_version", AppConstants.CURRENT_VERSION);
                    if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                        ((UploadPresenter2) getPresenter()).uploadVideoFromWeb(mark, filePath, fileItem.getFlag());
                    } else {
                        getPresenter().restoreItem(map, filePath, fileItem.getFlag());
                    }
                }
                break;
            case 15:
                //截图
                map.put("member_id", userId);
                map.put("img_title", fileItem.getName());
                map.put("size", fileItem.getSize());
                map.put(depositTimeKey, fileItem.getTime());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadScreenshot(mark, filePath);
                } else {
                    getPresenter().downloadItem(map, filePath);
                }
                break;
            case 20:
                //扫描
                map.put("member_id", userId);
                map.put("img_title", fileItem.getName());
                map.put("size", fileItem.getSize());
                map.put(depositTimeKey, fileItem.getTime());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadScanPicture(mark, filePath);
                } else {
                    getPresenter().starItem(map, filePath);
                }
                break;
            case 25:
                //其他文件
                map.put("member_id", userId);
                map.put("file_title", fileItem.getName());
                map.put("size", fileItem.getSize());
                map.put(depositTimeKey, fileItem.getTime());
                map.put("description", "");
                map.put("site", fileItem.getSite());
                map.put("imei", fileItem.getImei());
                map.put("fix", fileItem.getFix());
                map.put("target", "a_qzzj");
                map.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(filePath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(filePath);
                    ((UploadPresenter2) getPresenter()).uploadFile(mark, filePath);
                } else {
                    getPresenter().shareItem(map, filePath);
                }
                break;
            // Other type codes build no map and send no request.
            default:
                break;
        }
    }

    /**
     * Stops progress polling and cancels any running download; the handler itself stays usable.
     */
    public void cancelDownload() {
        // progressHandler can be null here after releaseResources.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Called from onDestroy: it also drops progressHandler, so no delayed polling message can run
     * after teardown.
     */
    public void releaseResources() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Path that startDownload writes to; onDownloadComplete stores it on fileItem.
     */
    private String localPath;

    /**
     * Runs when export polling reaches 100%: it records the downloaded path on fileItem and opens
     * a trimmed copy of the item through the presenter.
     */
    private void onDownloadComplete() {
        //插入数据库
        if (fileItem != null) {
            //赋值
            FileItem fileCopy = new FileItem();
            String userId = AppState.getInstance().getUserId();
            // After this, fileItem has a local path, so a later export skips the download and goes
            // straight to openItem.
            fileItem.setFilePath(localPath);

            fileCopy.setFilePath(localPath);
            fileCopy.setName(fileItem.getName());
            fileCopy.setType(fileItem.getType());
            fileCopy.setSize(fileItem.getSize());
            fileCopy.setFix(fileItem.getFix());
            fileCopy.setUptime(System.currentTimeMillis() + "");
            fileCopy.setTime_length(fileItem.getTime_length());
            fileCopy.setUserId(userId);
            fileCopy.setAudio_id(fileItem.getAudio_id());

            //打开文件
            AppLog.info("文件信息：" + fileCopy.toString());
            // Only the copied fields and the current user id reach openItem, with the same actType
            // used for the download.
            getPresenter().openItem(FileDetailActivity.this, fileCopy, actType);
        } else {
            // Reached only when the item was never loaded.
            ToastUtils.showToastText("下载异常");
        }
    }

    /**
     * Polls download progress every 200 ms: message 3 drives the export download and completes it,
     * and message 4 only logs progress; returning false lets the Handler's own handleMessage run
     * as well.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // The next poll is scheduled first and is removed once progress hits 100%, so
                    // the loop stops itself.
                    progressHandler.sendEmptyMessageDelayed(3, 200);

                    float progress = downloadRequest.getProgress();
                    float total = downloadRequest.getTotal();
                    // The percent is progress over total times 100, cut toward zero, e.g. 512 of
                    // 1024 gives 50; with a total of 0 the float result is NaN, which casts to 0
                    // when progress is also 0.
                    int pro = (int) (progress / total * 100f);
                    mFileCheckoutLayout.setEnabled(false);
                    AppLog.info("文件下载进度：" + pro);
                    // Reaching 100 completes the export and turns the export row back on, which
                    // was disabled while polling.
                    if (pro >= 100) {
                        //下载完成
                        progressHandler.removeCallbacksAndMessages(null);
                        onDownloadComplete();
                        mFileCheckoutLayout.setEnabled(true);
                    }
                    break;

                case 4:
                    // Same polling as message 3 without completion handling; nothing in this class
                    // sends message 4.
                    progressHandler.sendEmptyMessageDelayed(4, 200);

                    progress = downloadRequest.getProgress();
                    total = downloadRequest.getTotal();
                    pro = (int) (progress / total * 100f);
                    AppLog.info("下载临时进度：" + pro);
                    if (pro >= 100) {
                        //下载完成
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Saves a new name or remark: local files update the database at once, while remote files send
     * the change and wait for showHint to apply it.
     */
    private void renameFile(String name, String beizhu) {
        newName = name;
        remarks = beizhu;
        // For local files editingName picks which one field changes; the database row is rewritten
        // and EventMessage 55 tells lists to reload.
        if (isLocal) {
            //修改数据库
            if (editingName) {
                mFileName.setText(name);
                fileItem.setName(newName);
            } else {
                mFileDesc.setText(beizhu);
                fileItem.setRemarks(remarks);
            }
            DatabaseHelper.getInstance().updateFilePath(fileItem, fileItem.getFilePath());
            EventBus.getDefault().post(new EventMessage(55));
        } else {
            String userId = AppState.getInstance().getUserId();
            if ("-1".equals(userId)) {
                return;
            }

            // Remote requests need a logged-in user; with id "-1" it returns silently and nothing
            // changes.
            HashMap<String, Object> map = new HashMap<>();
            map.put("fileId", fileItem.getFileId());
            map.put("member_id", userId);
            map.put("type", fileItem.getType());
            AppLog.info("name=" + name);
            // Only non-empty values are sent, so the null or empty partner value from
            // showRenameDialog is left out.
            if (!StringUtils.isEmpty(name)) {
                map.put("name", name);
            }
            if (!StringUtils.isEmpty(beizhu)) {
                map.put("remarks", beizhu);
            }
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.CURRENT_VERSION);
            getPresenter().loadItems(map);
        }
    }

    /**
     * Asks the server what saving (type "1") or exporting (type "2") would cost; the answer
     * arrives in showCurrencyCheck with the same type.
     */
    private void checkPaymentStatus(FileItem fileItem, String type) {
        String userId = AppState.getInstance().getUserId();
        String channel = AppState.getInstance().getChannel(this);
        String file_type = "audio";
        switch (fileItem.getFileType()) {
            case 11:
                file_type = "audio";
                break;
            case 14:
                file_type = "video";
                break;
            case 26:
                file_type = "web";
                break;
            case 15:
                file_type = "screenshot";
                break;
            case 13:
                file_type = "screencap";
                break;
            case 27:
                file_type = "photograph";
                break;
            case 29:
                file_type = "ecommerce";
                break;
            case 28:
                file_type = "short_video";
                break;
            case 20:
                file_type = "scan_doc";
                break;
            case 25:
                file_type = "fother";
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id", userId);
        map.put("file_type", file_type);
        // This reads the export flag from the field this.fileItem, while the file type above comes
        // from the parameter.
        map.put("is_export", !this.fileItem.isExportPayed() ? "0" : "1");
        // time_length is the segment count from calculateSegment, so the price can depend on the
        // file's duration.
        map.put("time_length", AppState.getInstance().calculateSegment(file_type, fileItem.getTime_length()));
        map.put("operate_type", type);
        map.put("channel", channel);
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);

        getPresenter().renameItem(map, type);
    }

    /**
     * Exports the file: without a local copy it downloads first, directly or after a prompt,
     * depending on EnvironmentChecker; with a path it opens the file through the presenter.
     */
    private void exportFile() {//导出
        if (StringUtils.isEmpty(fileItem.getFilePath())) {
            if (EnvironmentChecker.canDownloadDirectly()) {
                startDownload();
            } else {
                confirmDownloadForExport();
            }
        } else {
            // The loading dialog is closed by onExportSuccess or by the presenter's
            // hideLoadingDialog callback.
            showLoadingDialog("导出中...");
            getPresenter().openItem(FileDetailActivity.this, fileItem, actType);
        }
    }

    /**
     * Copies a label's trimmed text to the clipboard; empty text and the placeholder "无" are
     * ignored.
     */
    private void copyText(TextView textView) {
        String text = textView.getText().toString().trim();
        if (StringUtils.isEmpty(text) || "无".equals(text)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("clip_text", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToastText("复制成功，内容：" + text);
    }

    /**
     * Reacts to a finished certification: it marks the item certified with version 2, broadcasts
     * it as EventMessage 58, and swaps the proof block for the certificate-code row.
     */
    private void onCertified() {
        fileItem.setIs_certified("1");
        fileItem.setVersion(2);
        EventMessage message = new EventMessage(58);
        message.setFileItem(fileItem);
        EventBus.getDefault().post(message);
        refreshChainHashView();
        mFileCheckLayout.setVisibility(View.VISIBLE);
        // If the proof block is already gone, nothing is animated; otherwise it scales out over
        // 500 ms and is set to GONE when the animation ends.
        if (fileItem.getIs_certified().equals("1")) {
            if (mProveLayout.getVisibility() == View.GONE) {
                return;
            }
            AnimationHelper.getInstance().scaleOut(mProveLayout, 500, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mProveLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            mProveLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the input dialog for either the name or the remark; the caller passes one value and
     * null for the other, and editingName is already set.
     */
    private void showRenameDialog(String name, String beizhu) {
        if (inputDialog == null) {
            inputDialog = new InputDialog.Builder(FileDetailActivity.this).build();
        }

        if (editingName) {
            inputDialog.setTitle("请输入文件名字：");
        } else {
            inputDialog.setTitle("请输入文件备注：");
        }

        // The non-empty argument is used as the starting text, so a name edit shows the current
        // name.
        if (!StringUtils.isEmpty(name)) {
            inputDialog.setInputText(name);
        } else {
            inputDialog.setInputText(beizhu);
        }
        inputDialog.show();
        inputDialog.setListener(new InputDialog.SureListener() {

            @Override
            public void onSure(String value) {
                // Values for which indexOfItem returns above 0 are rejected as duplicate names
                // before any save.
                if (AppState.getInstance().indexOfItem(value) > 0) {
                    ToastUtils.showToastText("文件已有相同名字的，请修改");
                    return;
                }
                // The edited value replaces whichever argument was non-empty; the other one is
                // passed on unchanged.
                if (!StringUtils.isEmpty(name)) {
                    renameFile(value, beizhu);
                } else {
                    renameFile(name, value);
                }
            }
        });
    }

    /**
     * EventBus handler on the main thread; registered in initDatas and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage event) {
        switch (event.getEventType()) {
            // Types 13 and 86 re-run the local resume-label and cost checks from showFileInfo;
            // remote files ignore them.
            case 13:
            case 86:
                if (!isLocal) {
                    return;
                }
                if (UploadResumeManager.getInstance().isUploadValid(fileItem.getFilePath())) {
                    mSaveBtn.setText(getString(R.string.file_save_upload_resume));
                } else {
                    checkPaymentStatus(fileItem, "1");
                }

                if (fileItem.isExportPayed()) {
                    mFileCheckoutPrice.setVisibility(View.GONE);
                } else {
                    mFileCheckoutPrice.setVisibility(View.VISIBLE);
                    checkPaymentStatus(fileItem, "2");
                }
                break;
            // Type 25 means certification finished, handled by onCertified.
            case 25:
                onCertified();
                break;
            // Type 70 delivers a chain hash; it is stored on the item and rebroadcast as
            // EventMessage 58, and the label is not redrawn here.
            case 70:
                chainHash = event.getChain_hash();
                AppLog.info("哈希值.收到：" + chainHash);
                fileItem.setChain_hash(chainHash);
                EventMessage eventRefresh = new EventMessage(58);
                eventRefresh.setFileItem(fileItem);
                EventBus.getDefault().post(eventRefresh);
                break;
        }
    }

    /**
     * Handles the export click: it checks storage permission, charges coins for unpaid local
     * files, and otherwise exports directly.
     */
    private void onExportClicked() {
        Analytics.onEvent(this, "wjxq_dc_sf", "文件详情_导出（收费）");
        // A true result means permission must still be requested; the permission screen opens with
        // code 1011, and this click ends.
        if (PermissionUtils.checkPermissionsForRequest(this, 1011)) {
            PermissionDialogActivity.launchInNewTask(this, "文件保存的权限", "文件保存的核心权限（拒绝将会无法工作）", 1011);
            return;
        }
        // Local unpaid exports show the cost dialog; until the export price has loaded, the click
        // does nothing.
        if (isLocal && !fileItem.isExportPayed()) {
            if (exportCurrency == null) {
                return;
            }
            checkExportCurrency("本次导出需要消耗 " + exportCurrency.getCost() + " 个取证币，成功导出后，可永久免费导出此文件", exportCurrency.getCurrency(), exportCurrency.getStorage_num(), exportCurrency.isEnough(), true);
        } else {
            exportFile();
        }
    }

    //导出成功，更新当前文件的导出状态
    private void onExportSuccess() {
        dismissDialog();
        // The hint dialog is built once and told the actType and extension each time before
        // showing.
        if (exportDialog == null) {
            exportDialog = new FileAccessHintDialog.Builder(this).setTitle("导出完成").setSourceType("out").build();
        }
        exportDialog.showFileHint(actType, fileItem.getFix());
        exportDialog.show();

        //更新导出状态
        if (isLocal) {
            // Only local files keep the paid flag on the item and in the database, so later
            // exports skip the charge.
            mFileCheckoutPrice.setVisibility(View.GONE);
            fileItem.setExportPayed(true);

            //文件导出成功，更新数据库导出状态字段
            DatabaseHelper.getInstance().updateFilePath(fileItem, fileItem.getFilePath());
        }
        // EventMessage 71 announces the export, and queryFileStatus asks the server to refresh the
        // record when the item has an id.
        EventBus.getDefault().post(new EventMessage(71));
        queryFileStatus();
    }

    /**
     * The back icon in the layout uses the same upload guard as the system back key.
     */
    private void onBackClick() {
        if (uploading) {
            confirmExit();
        } else {
            finish();
        }
    }

    /**
     * Adds the preview widget for actType and normalizes the item's type string and file id, which
     * later steps (rename, certificates, export) read.
     */
    private void showPreviewFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Audio and call recordings use AudioPlayFragment; video-like types use VideoPlayFragment;
        // image types load into the top ImageView and add an ImageInfo.
        switch (actType) {
            case 11:
                String path = fileItem.getAudioUrl();
                audioFragment = AudioPlayFragment.newInstance(path, fileItem.getTime_length());
                transaction.add(R.id.file_detail_container, audioFragment);
                transaction.show(audioFragment);

                // Audio items take their generic file id from the audio id, as 12, 14 and 13 do
                // from their own id fields.
                fileItem.setType("audio");
                fileItem.setFileId(fileItem.getAudio_id());

                break;
            case 12:
                //音频播放
                path = fileItem.getAudioUrl();
                audioFragment = AudioPlayFragment.newInstance(path, fileItem.getTime_length());
                transaction.add(R.id.file_detail_container, audioFragment);
                transaction.show(audioFragment);

                fileItem.setType("callrecord");
                fileItem.setFileId(fileItem.getAudio_id());

                break;
            case 14:
                path = fileItem.getVideoUrl();
                videoFragment = VideoPlayFragment.newInstance(path, fileItem.getTime_length(), fileItem.getIspass(), isLocal);
                transaction.add(R.id.file_detail_container, videoFragment);
                transaction.show(videoFragment);

                fileItem.setType("video");
                fileItem.setFileId(fileItem.getVideo_id());

                break;
            case 15:
                String url = fileItem.getImgUrl();
                mTopPicture.setVisibility(View.VISIBLE);
                ImageLoader.load(url, mTopPicture);
                ImageInfo bean = new ImageInfo();
                bean.setBigImageUrl(url);
                bean.setThumbnailUrl(url);
                imageList.add(bean);

                fileItem.setType("screenshot");

                break;
            case 27:
                String urlPhoto = fileItem.getImgUrl();
                mTopPicture.setVisibility(View.VISIBLE);
                ImageLoader.load(urlPhoto, mTopPicture);
                bean = new ImageInfo();
                bean.setBigImageUrl(urlPhoto);
                bean.setThumbnailUrl(urlPhoto);
                imageList.add(bean);

                fileItem.setType("photograph");

                break;
            case 26:
            case 29:
                // jpg web or e-commerce files show as images, falling back from imgUrl to url;
                // other extensions play as video, falling back from screencapUrl to url; the
                // fallback is written back to the item.
                if (fileItem.getFix().equals("jpg")) {
                    String videoUrl = fileItem.getImgUrl();
                    if (StringUtils.isEmpty(videoUrl)) {
                        videoUrl = fileItem.getUrl();
                        fileItem.setImgUrl(videoUrl);
                    }
                    mTopPicture.setVisibility(View.VISIBLE);
                    ImageLoader.load(videoUrl, mTopPicture);
                    bean = new ImageInfo();
                    bean.setBigImageUrl(videoUrl);
                    bean.setThumbnailUrl(videoUrl);
                    imageList.add(bean);
                } else {
                    String imgUrl = fileItem.getScreencapUrl();
                    if (StringUtils.isEmpty(imgUrl)) {
                        imgUrl = fileItem.getUrl();
                        fileItem.setScreencapUrl(imgUrl);
                    }
                    videoFragment = VideoPlayFragment.newInstance(imgUrl, fileItem.getTime_length(), fileItem.getIspass(), isLocal);
                    transaction.add(R.id.file_detail_container, videoFragment);
                    transaction.show(videoFragment);
                }
                // 26 and 29 share this case, so the type string is chosen here.
                if (actType == 26) {
                    fileItem.setType("web");
                } else {
                    fileItem.setType("ecommerce");
                }
                fileItem.setFileId(fileItem.getFile_id());

                break;
            case 28:
                String imgUrl = fileItem.getScreencapUrl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = fileItem.getUrl();
                    fileItem.setScreencapUrl(imgUrl);
                }
                videoFragment = VideoPlayFragment.newInstance(imgUrl, fileItem.getTime_length(), fileItem.getIspass(), isLocal);
                transaction.add(R.id.file_detail_container, videoFragment);
                transaction.show(videoFragment);

                fileItem.setType("short_video");
                fileItem.setFileId(fileItem.getFile_id());

                break;
            case 20:
                String imgScanUrl = fileItem.getImgUrl();
                mTopPicture.setVisibility(View.VISIBLE);
                ImageLoader.load(imgScanUrl, mTopPicture);
                bean = new ImageInfo();
                bean.setBigImageUrl(imgScanUrl);
                bean.setThumbnailUrl(imgScanUrl);
                imageList.add(bean);
                fileItem.setType("scan_doc");

                break;
            case 25:
                // For "other" files the extension picks image, mp4 video or wav/m4a audio; each
                // falls back from its own URL to url and then to the local path, and any other
                // extension hides the container.
                if (fileItem.getFix().equals("jpg")) {
                    String imgOtherUrl = fileItem.getImgUrl();
                    if (StringUtils.isEmpty(imgOtherUrl)) {
                        imgOtherUrl = fileItem.getUrl();
                        if (StringUtils.isEmpty(imgOtherUrl)) {
                            imgOtherUrl = fileItem.getFilePath();
                        }
                        fileItem.setImgUrl(imgOtherUrl);
                    }
                    mTopPicture.setVisibility(View.VISIBLE);
                    ImageLoader.load(imgOtherUrl, mTopPicture);
                    bean = new ImageInfo();
                    bean.setBigImageUrl(imgOtherUrl);
                    bean.setThumbnailUrl(imgOtherUrl);
                    imageList.add(bean);
                } else if (fileItem.getFix().equals("mp4")) {
                    String imgOtherUrl = fileItem.getScreencapUrl();
                    if (StringUtils.isEmpty(imgOtherUrl)) {
                        imgOtherUrl = fileItem.getUrl();
                        if (StringUtils.isEmpty(imgOtherUrl)) {
                            imgOtherUrl = fileItem.getFilePath();
                        }
                        fileItem.setScreencapUrl(imgOtherUrl);
                    }
                    videoFragment = VideoPlayFragment.newInstance(imgOtherUrl, fileItem.getTime_length(), fileItem.getIspass(), isLocal);
                    transaction.add(R.id.file_detail_container, videoFragment);
                    transaction.show(videoFragment);
                } else if (fileItem.getFix().equals("wav") || fileItem.getFix().equals("m4a")) {
                    String imgOtherUrl = fileItem.getAudioUrl();
                    if (StringUtils.isEmpty(imgOtherUrl)) {
                        imgOtherUrl = fileItem.getUrl();
                        if (StringUtils.isEmpty(imgOtherUrl)) {
                            imgOtherUrl = fileItem.getFilePath();
                        }
                        fileItem.setAudioUrl(imgOtherUrl);
                    }
                    audioFragment = AudioPlayFragment.newInstance(imgOtherUrl, fileItem.getTime_length());
                    transaction.add(R.id.file_detail_container, audioFragment);
                    transaction.show(audioFragment);
                } else {
                    mContainer.setVisibility(View.GONE);
                }

                fileItem.setType("fother");

                break;

            case 13:
                videoFragment = VideoPlayFragment.newInstance(fileItem.getScreencapUrl(), fileItem.getTime_length(), fileItem.getIspass(), isLocal);
                transaction.add(R.id.file_detail_container, videoFragment);
                transaction.show(videoFragment);

                fileItem.setType("screencap");
                fileItem.setFileId(fileItem.getScreencap_id());

                break;
        }
        // The transaction is always committed, even when no fragment was added for the actType.
        transaction.commit();
    }

    /**
     * Applies autoType after the preview exists: 1 starts playback for audio (11) or video and
     * screen recordings (13, 14), and 2 starts an upload at once.
     */
    private void playByAutoType() {
        switch (autoType) {
            case 1://播放
                if (actType == 11) {
                    if (audioFragment != null) {
                        audioFragment.scheduleStart();
                    }
                } else if (actType == 13 || actType == 14) {
                    if (videoFragment != null) {
                        videoFragment.startPlaybackDelayed();
                    }
                }
                break;
            // Auto-save does not check isLocal or cost before calling uploadFile.
            case 2://自动保存
                uploadFile(fileItem);
                break;

        }
    }

    /**
     * Downloads the remote file for export into the download directory, then polls it through
     * progressHandler message 3 and shows the export loading dialog.
     */
    public void startDownload() {
        // Any earlier download and polling are cancelled first, so only one task updates
        // localPath.
        cancelDownload();

        String url = "";
        String format = "mp4";
        // Picks the URL and extension per type: "wav" for 11, "mp3" for 12, "png" for image types,
        // the item's own fix for 25, 26, 28 and 29, and "mp4" otherwise; unknown types get empty
        // values.
        switch (actType) {
            case 11:
                url = fileItem.getAudioUrl();
                format = "wav";
                break;
            case 27:
                format = "png";
                url = fileItem.getImgUrl();
                break;
            case 14:
                url = fileItem.getVideoUrl();
                break;
            case 15:
                format = "png";
                url = fileItem.getImgUrl();
                break;
            case 13:
                url = fileItem.getScreencapUrl();
                break;
            case 12:
                url = fileItem.getAudioUrl();
                format = "mp3";
                break;
            case 25:
                format = fileItem.getFix();
                url = fileItem.getUrl();
                break;
            case 29:
            case 28:
            case 26:
                format = fileItem.getFix();
                url = fileItem.getUrl();
                break;
            case 20:
                format = "png";
                url = fileItem.getImgUrl();
                break;
            default:
                format = "";
                url = "";
                break;
        }
        // The file name is the current time plus extension, e.g. "20240101_120000.mp4" for a
        // video.
        String time = DateUtils.formatDate(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd_HHmmss"));
        downloadRequest = new DownloadTask2(time + "." + format,
                FileUtils.getDownloadDir(),
                url);

        // localPath is built by plain concatenation of the same directory string and file name
        // that DownloadTask2 receives.
        localPath = FileUtils.getDownloadDir() + time + "." + format;
        downloadTask = new DownloadTask(downloadRequest);

        // The download runs on its own thread; the handler polls its progress from the main
        // thread.
        new Thread(downloadTask).start();
        progressHandler.sendEmptyMessageDelayed(3, 200);

        showLoadingDialog("导出中...");
    }

    /**
     * Asks before downloading a cloud file for export; only the confirm button starts the
     * download.
     */
    public void confirmDownloadForExport() {
        AskDialog dialog = new AskDialog.AskDialogBuilder(this)
                .setTitle("导出提示")
                .setMessage("云端文件导出需要先下载到本地，你需要现在下载吗？")
                .setSureText("下载")
                .build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                startDownload();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //==========================================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1008 continues; every other result is ignored.
        if (resultCode != RESULT_OK || requestCode != this.requestCode) {
            return;
        }
        // The upload starts 500 ms later through progressHandler rather than inside the result
        // callback.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadFile(fileItem);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, e.g. to leave full screen; a true result
        // ends handling here.
        if (Jzvd.backPress()) {
            return;
        }

        if (uploading) {
            confirmExit();
        } else {
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops downloads, cancels the presenter upload, clears delayed resume tasks,
        // unregisters from EventBus and turns auto-save back on before the base class runs.
        releaseResources();
        if (getPresenter() != null) {
            ((UploadPresenter2) getPresenter()).cancelUpload();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        AppState.getInstance().setAutoSave(true);
        super.onDestroy();
    }

    @OnClick({2131298238, R.id.file_prove_layout, R.id.file_check_code
            , R.id.file_checkout_layout, R.id.file_name_layout, R.id.file_description_layout
            , R.id.file_detail_top, R.id.file_save, R.id.file_download_copy
            , R.id.file_haxi_copy, R.id.file_number_copy, R.id.file_chain_hash})
    public void onItemClick(View view) {
        // Repeated taps on the same view id within the fast-click window are dropped.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case 2131298238://返回
                onBackClick();
                break;
            // Proof block, save button and chain-hash label share one action: save a local file,
            // or open the certificate flow for a remote one.
            case R.id.file_prove_layout://申请证明
            case R.id.file_save://保存
            case R.id.file_chain_hash:
                // Local files can start only when no upload is running.
                if (isLocal) {//存证
                    if (!uploading) {
                        // With a valid resume mark, the resume starts after a random delay between
                        // 1000 and 1999 ms, and a second task shows the re-upload dialog after 60
                        // s unless showEmpty clears it first.
                        if (UploadResumeManager.getInstance().isUploadValid(fileItem.getFilePath())) {
                            uploading = true;
                            mSaveBtn.setText(getString(R.string.file_save_upload_wait));
                            int delay = new Random().nextInt(1000) + 1000;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadFile(fileItem);
                                }
                            }, delay);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showReuploadDialog();
                                }
                            }, 1000 * 60);
                        } else {
                            // Without a resume mark, saving needs login and a loaded save price;
                            // then the coin dialog decides whether uploadFile runs.
                            if (!AppState.getInstance().isUserLoggedIn()) {
                                showLoginRequired();
                                return;
                            }
                            if (saveCurrency != null) {
                                Analytics.onEvent(this, "wjxq_cz", "文件详情_存证");
                                checkExportCurrency("本次存证需要消耗 " + saveCurrency.getCost() + " 个取证币", saveCurrency.getCurrency(), saveCurrency.getStorage_num(), saveCurrency.isEnough(), false);
                            }
                        }
                    }
                } else {
                    String file_type = fileItem.getType();
                    // MP3 items are sent to the certificate screens as type "fother".
                    if ("MP3".equals(file_type) || "mp3".equals(file_type)) {
                        file_type = "fother";
                    }

                    // Uncertified files open the application screen; certified version 2 or higher
                    // opens the PDF, and older ones the certification detail.
                    if (fileItem.getIs_certified().equals("0")) {
                        CertificationActivity.Companion.start(FileDetailActivity.this, file_type, fileItem.getFileId());
                        AppLog.info("打开申请页面文件id=" + fileItem.getFileId() + ",文件类型=" + fileItem.getType());
                    } else {
                        if (fileItem.getVersion() >= 2) {
                            PdfActivity.Companion.start(FileDetailActivity.this, file_type, fileItem.getFileId());
                        } else {
                            CertificationDetailActivity.Companion.start(FileDetailActivity.this, file_type, fileItem.getFileId());
                        }
                    }
                }
                // Playback stops on every path through this case, including when nothing was
                // started.
                pauseMedia();
                break;
            case R.id.file_check_code://取证码
                applyCertificate();
                break;

            case R.id.file_checkout_layout://导出
                onExportClicked();
                break;

            case R.id.file_name_layout://文件名字
                if (fileItem != null) {
                    // editingName is set before the dialog opens because renameFile and showHint
                    // read it later.
                    editingName = true;
                    showRenameDialog(mFileName.getText().toString().trim(), null);
                }
                break;
            case R.id.file_description_layout://文件备注描述
                if (fileItem != null) {
                    editingName = false;
                    showRenameDialog(null, mFileDesc.getText().toString().trim());
                }
                break;
            case R.id.file_detail_top://顶部图片
                previewImage();
                break;

            case R.id.file_download_copy://复制下载地址
                copyText(mDownloadUrl);
                break;
            case R.id.file_number_copy://复制预授权码
                copyText(mFileNum);
                break;
            case R.id.file_haxi_copy://复制哈希值
                copyText(mFileHash);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_file_detail;
    }

    @Override
    public PayView createView() {
        return this;
    }

    @Override
    public FileOperationPresenterI createPresenter() {
        return new UploadPresenter2(this);
    }

    @Override
    public void showMessage(String messge) {
        if (waitingCert) {
            ToastUtils.showToastText("验证数据获取失败！");
            dismissDialog();
        }
    }

    @Override
    public void showPayResult(boolean b, String type, String desc, String videoId, String hash, String serialNo) {
        if (b) {//支付成功
            if ("1".equals(type)) {
                reportSaveStat();
                onUploadSuccess(desc, videoId, hash, serialNo);
            } else {//导出
                onExportSuccess();
                checkPaymentStatus(fileItem, "1");
            }
        } else {
            if ("1".equals(type)) {
                ToastUtils.showToastText("支付失败，未能完成上传，请重试！");
            } else {
                ToastUtils.showToastText("支付失败，未能完成导出，请重试！");
            }
        }
    }

    @Override
    public void showError(String hash) {
        chainHash = hash;
        refreshChainHashView();
        if (waitingCert) {
            applyCertificate();
            dismissDialog();
        }
    }

    @Override
    public void showHint(String msg) {
        ToastUtils.showToastText(msg);

        if (editingName) {
            mFileName.setText(newName);
            fileItem.setName(newName);
        } else {
            mFileDesc.setText(remarks);
            fileItem.setRemarks(remarks);
        }

        EventMessage message = new EventMessage(58);
        message.setFileItem(fileItem);
        EventBus.getDefault().post(message);
    }

    /**
     * Turns the screen into its remote state after a paid save, using the server id, hash and
     * serial number.
     */
    private void onUploadSuccess(String msg, String videoId, String hash, String serialNo) {
        ToastUtils.showToastText(msg);
        if (fileItem == null) {
            return;
        }
        // A null mProveLayout means the views are unbound, so no UI or database work runs.
        if (mProveLayout == null) {//界面关闭状态
            return;
        }
        fileItem.setFileId(videoId);
        fileItem.setHash(hash);
        fileItem.setSerial_no(serialNo);

        // The local database row for the uploaded path is removed, and EventMessage 55 tells lists
        // to reload.
        DatabaseHelper.getInstance().deleteFileByPath(filePath);
        filePath = "";
        EventBus.getDefault().post(new EventMessage(55));
        updateUserFileCount();

        // From here on the file is treated as remote: the proof block shows, pricing and tips
        // hide, and the download row may appear.
        isLocal = false;
        mProveLayout.setVisibility(View.VISIBLE);
        mFileCheckoutPrice.setVisibility(View.GONE);
        mFilePayToast.setVisibility(View.GONE);
        mFileExportToast.setVisibility(View.GONE);
        mBannerView.setImageResource(R.drawable.icon_cer_banner3);
        showCertTip(3);
        showDownloadUrl();
        resetSaveButton();
        refreshChainHashView();
        loadUserStatus();
    }

    @Override
    public void showOrder(String msg, String fileId, String hash, String serialNo) {
        requestOperate("1", msg, fileId, hash, serialNo);
    }

    @Override
    public void hideLoading() {
        resetSaveButton();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showEmpty() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mSaveBtn.setProgress(0);
        mSaveBtn.setTextColor(ContextCompat.getColor(this, R.color.color_font_3bb3ff));
        mSaveBtn.setText("上传中0%");
        mSaveBtn.setEnabled(false);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void showProgress(int percent) {
        AppLog.info("上传进度：" + percent);
        if (mSaveBtn == null) {
            return;
        }

        // Text is blue up to 50% and white above it; the button label shows the percent.
        if (percent <= 50) {
            mSaveBtn.setTextColor(ContextCompat.getColor(this, R.color.color_font_3bb3ff));
        } else {
            mSaveBtn.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        }
        mSaveBtn.setProgress(percent);
        mSaveBtn.setText("上传中" + percent + "%");
    }

    @Override
    public void showWarning(String desc) {
        ToastUtils.showToastText(desc);
        resetSaveButton();
    }

    @Override
    public void setEnabled(Boolean aBoolean) {
        if (aBoolean) {
            //导出
            if (!fileItem.isExportPayed() && isLocal) {
                requestOperate("2", "", "", "", "");
            } else {
                onExportSuccess();
            }
        } else {
            ToastUtils.showToastText("导出失败！");
        }
    }

    @Override
    public void showCurrencyCheck(CheckUploadOrExportCurrency info, String type) {
        // Type "1" fills the save button with a sized label, e.g. cost 5 gives "存证 (消耗5取证币)" with
        // chars 0-2 at 14dp and chars 3 to the end at 9dp; the space at index 2 is unstyled.
        if ("1".equals(type)) {
            saveCurrency = info;
            if (info != null) {
                int cost = info.getCost();
                try {
                    SpannableString ss = new SpannableString("存证 (消耗" + cost + "取证币)");
                    ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(9, true), 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSaveBtn.setText(ss);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSaveBtn.setText("存证 (消耗" + cost + "取证币)");
                }
            }

            // The cost rule and optional tip appear only when the rule text is non-empty.
            if (saveCurrency != null && !StringUtils.isEmpty(saveCurrency.getCostRule())) {
                mFilePayToast.setVisibility(View.VISIBLE);
                mFilePayToast.setText("注：" + saveCurrency.getCostRule() + "\n（不足1分钟按1分钟计算）");

                if (StringUtils.isEmpty(saveCurrency.getTip())) {
                    mFileExportToast.setVisibility(View.GONE);
                } else {
                    mFileExportToast.setVisibility(View.VISIBLE);
                    mFileExportToast.setText(saveCurrency.getTip());
                }
            }
        } else {
            // Any other type is the export price, shown in the export row.
            exportCurrency = info;
            if (info != null) {
                int cost = info.getCost();
                mFileCheckoutPrice.setText("(消耗" + cost + "取证币)");
            }
        }
    }

    @Override
    public void initDatas() {
        // Registers for EventBus before any work, so events are received from the start; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        actType = getIntent().getIntExtra("act_type", 11);
        autoType = getIntent().getIntExtra("auto_type", 0);
        isLocal = getIntent().getBooleanExtra("file_islocal", false);
        // The item comes from the Serializable extra written by start; a missing item stops setup
        // after the views are prepared.
        fileItem = (FileItem) getIntent().getSerializableExtra("file_bean");
        imageList = new ArrayList<>();
        initViews();

        // With no item, only the toast shows and no preview, details or auto action run.
        if (fileItem == null) {
            ToastUtils.showToastText("获取文件数据失败！");
            return;
        }
        showPreviewFragment();
        showFileInfo();
        playByAutoType();
    }

    /**
     * Sets up the header, the call-recording contact row, the progress scale and the banner; a
     * cert tip shows for local files and remote uncertified ones unless auto-save is active.
     */
    private void initViews() {
        mBackView.setVisibility(View.VISIBLE);
        mTopTitle.setText(getString(R.string.file_detail_title));

        // The other-party row applies only to call recordings (actType 12).
        if (actType == 12) {
            mFileOtherLayout.setVisibility(View.VISIBLE);
            mOtherLine.setVisibility(View.VISIBLE);
        } else {
            mFileOtherLayout.setVisibility(View.GONE);
            mOtherLine.setVisibility(View.GONE);
        }
        mSaveBtn.setMaxProgress(100);

        if (autoType == 2) {//自动保存
            mBannerView.setImageResource(R.drawable.icon_cer_banner3);
        } else {
            if (isLocal) {
                mBannerView.setImageResource(R.drawable.icon_cer_banner2);
                showCertTip(2);
            } else {
                mBannerView.setImageResource(R.drawable.icon_cer_banner3);
                if (!fileItem.getIs_certified().equals("1")) {
                    showCertTip(3);
                }
            }
        }
    }
}
