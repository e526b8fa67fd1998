/*
 * Runs the app's home screen. It builds three grids of tappable tags (capture tools, certificate
 * actions and a verification entry) plus a banner carousel, and sends each tap to a capture
 * screen, a web page or the login screen. init registers with EventBus, builds the views and asks
 * the presenter for user, member and unread data; banners are requested only on the first init.
 * The presenter answers through the StorageView callbacks, which fill the banner or show the
 * arrears, notice, coupon or deletion dialogs. Login state, the current user and feature switches
 * are read from the AppState singleton; banner autoplay follows onStart and onStop.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.permission.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.ArrearsDialog;
import app.dialog.AskDialog;
import app.dialog.CertificateDialog;
import app.dialog.ContactServiceDialog;
import app.dialog.FileAccessHintDialog;
import app.dialog.NoticeDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BasePermissionAty;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.BannerInfo;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.HomeTag;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationIntroActivity;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.FileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.MsgCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.PhotosObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.RateActivity;
import com.briretra.qzzj.mvp.ui.activity.RecordActivity;
import com.briretra.qzzj.mvp.ui.activity.ScanObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.ScreenShotActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.VideoObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.WebListActivity;
import com.briretra.qzzj.mvp.ui.activity.WebSettingActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.mvp.ui.adapter.HomeBannerAdapter;
import com.briretra.qzzj.mvp.ui.adapter.HomeTagAdapter;
import com.briretra.qzzj.service.FloatService;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.ScaleInTransformer;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.StorageView;
import app.contract.StatePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import app.presenter.AccountPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.AppLog;
import app.util.DensityUtils;
import app.util.FloatStateManager;
import app.util.LocationHelper;
import app.util.AnimationHelper;

import app.capture.AppState;

import ads.Analytics;

import clicks.ClickUtils;

import app.picker.FilePicker;

import app.config.AppConstants;

import com.trello.rxlifecycle3.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：首页
 */
public class HomeFragment extends BaseLazyFragment<StorageView, StatePresenter> implements StorageView {

    /**
     * Bound by a numeric resource id; the first case in onViewClicked uses the same id and opens
     * settings.
     */
    @BindView(2131298247)
    ImageView mSettingView;
    @BindView(R.id.top_right_info_view)
    ImageView mTopServer;
    @BindView(R.id.home_depositions_list)
    RecyclerView mHomeDepList;
    @BindView(R.id.home_pro_list)
    RecyclerView mHomeProList;
    @BindView(R.id.home_apply_list)
    RecyclerView mApplyList;
    @BindView(R.id.top_msg)
    ImageView mTopMsg;
    @BindView(R.id.top_msg_point)
    View mTopMsgPoint;
    @BindView(R.id.home_banner)
    Banner mBanner;
    @BindView(R.id.home_banner_loading)
    ImageView mBannerLoading;
    @BindView(R.id.home_root_layout)
    RelativeLayout mHomeRootLayout;
    @BindView(R.id.home_check_list)
    RecyclerView mHomeCheckList;
    @BindView(R.id.top_red_point)
    ImageView mTopRedPoint;
    /**
     * Title text is set in initViews from the main_title_name string.
     */
    @BindView(2131298248)
    TextView mTitleView;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mHomeTopBar;
    @BindView(R.id.home_banner_layout)
    RelativeLayout mBannerLayout;
    @BindView(R.id.home_space)
    View mHomeSpaceView;


    // QQ获取到的数据
    private String qqNumber = "10000000";
    private String kefuUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4";
    /**
     * Only the exact value "1" opens the chat app; any other value, including one copied in by
     * refreshServiceInfo, opens ContactServiceDialog instead.
     */
    private String serviceEnabled = "1"; // "1" 时使用QQ客服
    /**
     * The grid shows tags in list order, and onRecordTagClick reads this list by the tapped
     * position, so list order must match the grid.
     */
    private List recordTags;
    private HomeTagAdapter recordAdapter;
    private List checkTags;
    private HomeTagAdapter checkAdapter;
    private List certTags;
    private HomeTagAdapter certAdapter;
    /**
     * Set to 16 or 17 by record tag taps and read again by startVideoObtain after permissions are
     * granted, so the permission path reuses the last chosen type (0 if none was chosen yet).
     */
    private int videoObtainType;
    /**
     * Created in init and refilled by showList; onBannerClick reads items from it by the tapped
     * position.
     */
    private List bannerList;
    private HomeBannerAdapter bannerAdapter;

    /**
     * Cleared at the end of the first init, so the banner request is sent only once per fragment
     * instance even if init runs again.
     */
    private boolean firstLoad = true;


    /**
     * Built once on the first deletion notice; later calls reuse it, so its message keeps the time
     * from that first call.
     */
    private FileAccessHintDialog accessHintDialog;
    private AskDialog askDialog;
    /**
     * Cached like askDialog; each show re-attaches a listener that starts video capture.
     */
    private AskDialog micCameraLocationDialog;

    /**
     * Sends channel, target and current version to the presenter's disableState; reached only from
     * the login tip dialog once the major-account notice has not yet been shown.
     */
    private void checkAppVersion() {
        HashMap<String, Object> disableParams = new HashMap<>();
        disableParams.put("channel", AppState.getInstance().getChannel(mContext));
        disableParams.put("target", "a_qzzj");
        disableParams.put("current_version", AppConstants.VERSION_NAME);
        getPresenter().disableState(disableParams);
    }

    /**
     * 获取个人核心信息
     */
    private void loadMemberInfo() {

        String userId = AppState.getInstance().getUserId();
        // A user id of "-1" means no one is logged in, and then no request is sent.
        if (!userId.equals("-1")) {
            // 获取用户的核心数据
            HashMap<String, Object> updateParams = new HashMap<>();
            updateParams.put("member_id", userId);
            updateParams.put("channel", AppState.getInstance().getChannel(mContext));
            updateParams.put("target", "a_qzzj");
            updateParams.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().updateState(updateParams);
        }
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    // 打开QQ聊天
    private void openQqChat() {
        // The chat URI ends in the current qqNumber, which refreshServiceInfo may have replaced.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no installed app handles the URI; the exception is caught
            // here, a toast shows for 2000 ms and the message is logged.
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000);
            AppLog.info("错误：" + e.getMessage());
        }

    }

    /**
     * Kept so a tap on the message icon can pass the last known count to the message center.
     */
    private int unreadCount = 0;

    /**
     * 设置未读小红点
     *
     * @param unReadCount
     */
    private void setUnreadPoint(int unReadCount) {
        unreadCount = unReadCount;
        // Zero or a negative count hides the dot with GONE; any positive count shows it.
        mTopMsgPoint.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void startScanObtain() {
        // The host activity must be a BasePermissionAty or this cast throws. On a grant, the
        // saving flag is cleared before the scan screen opens; a denial does nothing.
        PermissionUtils.requestCameraPermission((BasePermissionAty) getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                AppState.getInstance().setSaving(false);
                ScanObtainActivity.Companion.start(mContext);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 启动视频录制
     */
    private void startVideoObtain() {
        // Same flow as startScanObtain but asks for audio and camera; on a grant it clears the
        // requesting flag and reuses videoObtainType.
        PermissionUtils.requestAudioAndCameraPermission((BasePermissionAty) getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                AppState.getInstance().setRequesting(false);
                VideoObtainActivity.Companion.start(mContext, videoObtainType);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    private void showArrearsDialog(StorageResult storageResultValue) {
        // Only status 0 shows the arrears dialog; any other status leaves just the stored result
        // from showStorage.
        if (storageResultValue.getStatus() == 0) {
            ArrearsDialog dialog = new ArrearsDialog.Builder(getActivity()).content(storageResultValue.getTip()).build();
            dialog.show();
            // The listener is set after show; its callback only records the renew-click analytics
            // event.
            dialog.setListener(() -> trackRenewDialog());
        }
    }


    private void showLoginTipDialog() {
        // The tap handler chooses one follow-up: with a user whose exchange notice is not yet
        // shown, it loads the member detail; otherwise, including when there is no user, it checks
        // the app version unless the major-account notice was already shown.
        CertificateDialog dialog = new CertificateDialog.Builder(getActivity()).setCertLevel(1).create();
        dialog.setListener(new CertificateDialog.ClickListener() {
            @Override
            public void onClick() {
                // 判断当前用户是否已经显示了交换卡券通知弹窗
                User user = AppState.getInstance().getUser();
                if (user != null && !AppState.getInstance().isExchangeNoticeShown(user.getId())) {
                    // 如果没显示
                    loadMemberDetail();
                } else {
                    // 判断是否要显示
                    if (!AppState.getInstance().isMajorAccountShown()) {
                        checkAppVersion();
                    }
                }
            }
        });
        dialog.show();
    }


    private void showNoticeDialog(String title, List notices) {
        NoticeDialog dialog = new NoticeDialog.Builder(getActivity()).title(title).notices(notices).build();
        dialog.show();
        // Marked right after showing, so later taps in showLoginTipDialog no longer trigger
        // checkAppVersion.
        AppState.getInstance().markMajorAccountShown();
    }

    private void showAccountDeletedDialog(long milliseconds) {
        if (accessHintDialog == null) {
            // Formats the millisecond time as year, month, day, hour and minute with Chinese unit
            // markers.
            String delTime = DateUtils.formatDate(milliseconds, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
            String msg = "该账号已于 " + delTime + " 永久删除！";
            accessHintDialog = new FileAccessHintDialog.Builder(getActivity()).setTitle("账号注销").setSourceType(msg).build();
        }
        accessHintDialog.show();
    }

    /**
     * 获取个人信息
     */
    private void fetchUserInfo() {
        // Unlike loadMemberInfo, this reads the full User object and sends no channel, then asks
        // the presenter to saveState.
        User user = AppState.getInstance().getUser();
        if (user != null) {
            // 获取用户的核心数据
            HashMap<String, Object> saveParams = new HashMap<>();
            saveParams.put("member_id", user.getId());
            saveParams.put("target", "a_qzzj");
            saveParams.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().saveState(saveParams);

        }

    }

    // 点击轮播图
    private void onBannerInfoClick(BannerInfo bannerInfo) {
        // The analytics for ids 12 and 13 run before and apart from the navigation below, so a
        // tapped banner logs its event whatever its type.
        String tag = bannerInfo.getTag();
        if (bannerInfo.getId() == 12) {
            Analytics.onEvent(mContext,"sy_pcqzzjlbt","首页_PC取证专家轮播图");
        }
        if (bannerInfo.getId() == 13) {
            Analytics.onEvent(mContext,"shouye_mayilianxuanchuantu","首页_蚂蚁链宣传图");
        }
        // Type 0 opens a native screen chosen by tag ("coin" and "traffic" need login, while
        // "help" and "vip" do nothing); every other type opens the banner's gourl in the in-app
        // web view under its name.
        switch (bannerInfo.getType()) {
            case 0:
                // 点击之后直接跳转功能页面
                switch (tag) {
                    case "coin":
                        // 获取充值界面
                        if (AppState.getInstance().isUserLoggedIn()) {
                            CallCoinActivity.launch(mContext);

                        } else {
                            gotoActivity(LoginActivity.class);
                        }
                        break;
                    case "help":
                        break;
                    case "traffic":
                        // 获取流量
                        if (AppState.getInstance().isUserLoggedIn()) {
                            RateActivity.Companion.start(mContext);
                        } else {
                            gotoActivity(LoginActivity.class);
                        }
                        break;
                    case "vip":
                        break;
                }

                break;
            default:
                // 在内部进行跳转
                WebViewActivity.startWithType(mContext, bannerInfo.getGourl(), bannerInfo.getName(), false);
                break;
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // 判断如果轮播图数量超出一张就将默认的位置进行修改
        if (bannerList.size() > 1) {
            mBanner.setStartPosition(1);
        }
        bannerAdapter = new HomeBannerAdapter(bannerList);
        // Loop time is 1000 × 10 = 10 000 ms, so pages turn every 10 seconds once start() runs.
        mBanner.setAdapter(bannerAdapter).setIndicator(new CircleIndicator(mContext)).setPageTransformer(new ScaleInTransformer())
                .setLoopTime(1000 * 10)
                .start();
        // The library's data argument is passed on, but onBannerClick picks the item from
        // bannerList by position.
        mBanner.setOnBannerListener((data, position) -> onBannerClick(data, position));
    }

    private void initCheckTags() {
        checkTags = new ArrayList<>();
        checkTags.add(new HomeTag(4, R.drawable.icon_check_hz, "杭互校验", false));

        // The 30 dp side padding is taken off the screen width and the rest is split into four
        // columns; for example, with a 1080 px screen and 90 px of padding, (1080 − 90) / 4 = 247
        // px after integer division.
        int padding = DensityUtils.dp2px(mContext, 30);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int itemWidth = (screenWidth - padding) / 4;

        // Four grid columns match the divisor used for itemWidth.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mHomeCheckList.setLayoutManager(layoutManager);
        checkAdapter = new HomeTagAdapter(checkTags, itemWidth);
        checkAdapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mHomeCheckList.setAdapter(checkAdapter);

        checkAdapter.setOnItemClickListener((adapter, view, position) -> onCheckTagClick(adapter, view, position));
    }

    /**
     * 初始化存证列表
     */
    private void initRecordTags() {
        // Tag ids are neither contiguous nor in display order; onRecordTagClick switches on the
        // id, so reordering these lines moves tiles without changing what they do.
        recordTags = new ArrayList<>();
        recordTags.add(new HomeTag(1, R.drawable.icon_home_call, "通话录音", true));
        recordTags.add(new HomeTag(2, R.drawable.icon_home_record, "现场录音", true));
        recordTags.add(new HomeTag(10, R.drawable.icon_take_photo, "拍照取证", true));
        recordTags.add(new HomeTag(3, R.drawable.icon_home_screen, "录屏取证", true));
        recordTags.add(new HomeTag(4, R.drawable.icon_home_video, "视频取证", true));
        recordTags.add(new HomeTag(5, R.drawable.icon_home_scan, "扫描取证", true));
        recordTags.add(new HomeTag(6, R.drawable.icon_home_shot, "截图取证", true));
        recordTags.add(new HomeTag(9, R.drawable.icon_home_web, "网页取证", true));
        recordTags.add(new HomeTag(12, R.drawable.icon_home_short_video, "短视频取证", true));
        recordTags.add(new HomeTag(13, R.drawable.icon_home_shopping, "电商取证", true));
        recordTags.add(new HomeTag(7, R.drawable.icon_home_checkin, "导入文件", true));

        int padding = DensityUtils.dp2px(mContext, 30);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int itemWidth = (screenWidth - padding) / 4;

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mHomeDepList.setLayoutManager(layoutManager);
        recordAdapter = new HomeTagAdapter(recordTags, itemWidth);
        recordAdapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mHomeDepList.setAdapter(recordAdapter);

        recordAdapter.setOnItemClickListener((adapter, view, position) -> onRecordTagClick(adapter, view, position));
    }


    /**
     * 初始化证书模块
     */
    private void initCertTags() {
        certTags = new ArrayList<>();
        certTags.add(new HomeTag(1, R.drawable.icon_home_cer_apply, "申请证书", false));
        certTags.add(new HomeTag(2, R.drawable.icon_home_cer_check, "存证校验", false));


        int padding = DensityUtils.dp2px(mContext, 30);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int itemWidth = (screenWidth - padding) / 4;


        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mHomeProList.setLayoutManager(layoutManager);
        certAdapter = new HomeTagAdapter(certTags, itemWidth);
        certAdapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        // Here the click listener is set before the adapter is attached, unlike the other two
        // grids; the listener lives on the adapter, so either order works.
        certAdapter.setOnItemClickListener((adapter, view, position) -> onCertTagClick(adapter, view, position));
        mHomeProList.setAdapter(certAdapter);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        mTitleView.setText(getString(R.string.main_title_name));
        mTopServer.setImageResource(R.drawable.icon_main_server);
        mSettingView.setVisibility(View.VISIBLE);
        mTopServer.setVisibility(View.VISIBLE);
        // setLayoutHeightR comes from the base class and is applied to the top bar before the
        // grids are built.
        setLayoutHeightR(mHomeTopBar);

        // 存证
        initRecordTags();

        // 证书
        initCertTags();

        // 杭互校验
        initCheckTags();

    }

    private void onBannerClick(Object data, int position) {
        // The banner item is looked up by position; a null item is ignored.
        BannerInfo bannerInfo = (BannerInfo) bannerList.get(position);
        if (bannerInfo != null)
            onBannerInfoClick(bannerInfo);
    }

    private void onCheckTagClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tag id rather than the list position.
        HomeTag tag = (HomeTag) checkTags.get(position);
        switch (tag.getTagId()) {
            case 3:
                String url1 = "http://bc.gzinternetcourt.gov.cn:9001/gzinternetcourt-evidence/index.html#/netcomchain";
                WebViewActivity.startWithType(mContext, url1, "广州互联网法院", false);
                break;
            case 4:
                String url2 = "https://evidence.netcourt.gov.cn/#/evidenceSearch";
                WebViewActivity.startWithType(mContext, url2, "杭州互联网法院", false);
                break;
        }
    }

    private void onRecordTagClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tag id of the tapped tile, not its position.
        HomeTag tag = (HomeTag) recordTags.get(position);
        switch (tag.getTagId()) {
            case 2:
                RecordActivity.launcher.start(mContext);
                break;
            case 4:
                // 拍摄小视频
                videoObtainType = 16;
                VideoObtainActivity.Companion.start(mContext, videoObtainType);
                break;
            case 5:
                videoObtainType = 17;
                VideoObtainActivity.Companion.start(mContext, videoObtainType);
                break;
            case 7:
                // 导入文件
                if (PermissionUtils.checkPermissionsForRequest(mContext, 1007)) {
                    PermissionDialogActivity.launchInNewTask(mContext, "文件列表需要的权限", "文件列表需要的核心权限（拒绝将会无法工作）", 1007);
                    return;
                }
                openFilePicker();
                break;
            case 6:
                // 截图取证
                ScreenShotActivity.start(mContext);
                break;
            case 8:
                // 判断如果没登录则提醒用户登录
                if (AppState.getInstance().isUserLoggedIn()) {
                    WebListActivity.Companion.start(mContext);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case 3:
                // 录屏
                ContainerActivity.start(mContext, 17);
                break;
            case 9:
                // 网页取证
                if (AppState.getInstance().isActivitySwitch()) {
                    FloatService.stop(mContext);
                }
                WebSettingActivity.Companion.start(mContext, 26);
                break;
            case 10:
                // 拍照取证
                PhotosObtainActivity.start(mContext);
                break;
            case 1:
                // 通话录音
                ContainerActivity.start(mContext, 7);
                break;
            case 12:
                if (AppState.getInstance().isActivitySwitch()) {
                    FloatService.stop(mContext);
                }
                WebSettingActivity.Companion.start(mContext, 28);
                // 短视频取证
                break;
            case 13:
                if (AppState.getInstance().isActivitySwitch()) {
                    FloatService.stop(mContext);
                }
                // This is the last case, so no break is needed after it.
                WebSettingActivity.Companion.start(mContext, 29);
                // 电商取证
        }

    }

    private void onCertTagClick(BaseQuickAdapter adapter, View view, int position) {
        // Tag id 1 opens the certificate intro screen and logs a click event; id 2 opens file
        // verification.
        HomeTag tag = (HomeTag) certTags.get(position);
        switch (tag.getTagId()) {
            case 1:
                // 申请证书
                CertificationIntroActivity.Companion.start(mContext);
                Analytics.onEvent(mContext, "shouye_sqzs", "统计用户从首页，点击 申请证书 按钮次数，点击一次，次数+1");
                break;
            case 2:
                // 存证校验
                FileCheckActivity.Companion.start(mContext);
                break;
            case 3:
                String url1 = "http://bc.gzinternetcourt.gov.cn:9001/gzinternetcourt-evidence/index.html#/netcomchain";
                WebViewActivity.startWithType(mContext, url1, "广州互联网法院", false);
                break;
            case 4:

                String url2 = "https://evidence.netcourt.gov.cn/#/evidenceSearch";
                WebViewActivity.startWithType(mContext, url2, "杭州互联网法院", false);
                break;
        }
    }

    @OnClick({2131298247, 2131298243, 2131298240})
    public void onViewClicked(View view) {
        // Taps are debounced per view id; a repeat tap within the utility's window is dropped
        // before any navigation.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case 2131298247:
                gotoActivity(SettingActivity.class);
                break;
            case R.id.top_right_info_view:
                // 在线客服
                Analytics.trackEvent("setting_report");
                // Records the service analytics event first, then picks the chat app or the
                // contact dialog from serviceEnabled.
                if (serviceEnabled.equals("1")) {
                    openQqChat();
                } else {
                    ContactServiceDialog.open(mContext);
                }
                break;
            case R.id.top_msg:
                // 判断跳转的地方
                if (AppState.getInstance().isUserLoggedIn()) {
                    // 已经登录
                    MsgCenterActivity.Companion.start(mContext, unreadCount);
                    Analytics.onEvent(mContext,"shouye_xxzx","首页_消息中心");
                } else {
                    // 未登录
                    gotoActivity(LoginActivity.class);
                }
                break;
        }
    }

    private void trackRenewDialog() {
        Analytics.onEvent(mContext,"2023_shouye_qxf","统计用户从首页弹框，点击 去续费 按钮次数，点击一次，次数+1");
    }

    /**
     * 获取轮播图数据
     */
    private void loadBanners() {
        // The loading image stays visible until showList hides it.
        mBannerLoading.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION_NAME);
        // Sends only target and version through the presenter's deleteState; no user fields are
        // needed.
        getPresenter().deleteState(params);
    }

    /**
     * 获取用户的交换券信息
     */
    private void loadMemberDetail() {
        User user = AppState.getInstance().getUser();
        if (user != null) {
            HashMap<String, Object> detailParams = new HashMap<>();
            detailParams.put("member_id", user.getId());
            // is_detail is sent as the string "0", together with member id, channel, target and
            // version.
            detailParams.put("is_detail", "0");
            detailParams.put("channel", AppState.getInstance().getChannel(mContext));
            detailParams.put("target", "a_qzzj");
            detailParams.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().enableState(detailParams);
        }
    }

    @Override
    public void showStorageMessage(String errorCode, String milliseconds) {
        // Only error code "02" is handled, and any other code is ignored.
        if (errorCode.equals("02")) {
            // The server value is in seconds and is multiplied by 1000 for the date formatter; for
            // example, "1700000000" becomes 1 700 000 000 000 ms. A non-numeric value makes
            // parseLong throw NumberFormatException.
            long timestamp = Long.parseLong(milliseconds) * 1000L;
            // 显示注销弹窗
            AppState.getInstance().setUserLogin(false);
            EventBus.getDefault().post(new EventMessage(14));
            MobclickAgent.onProfileSignOff();
            showAccountDeletedDialog(timestamp);
        }
    }

    /**
     * 刷新客服信息
     */
    public void refreshServiceInfo() {
        // With no discover data, the built-in chat number, URL and switch stay as they are.
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (discoverData != null) {
            qqNumber = discoverData.getQq().getQq_online_service();
            kefuUrl = discoverData.getQq().getService_53kf();
            serviceEnabled = discoverData.getQq().getAdopt();
        }
    }

    @Override
    public void showEmpty() {

    }

    /**
     * 获取未读消息数量
     */
    public void loadUnreadCount() {
        // Does nothing before the presenter exists; with no logged-in user ("-1") it clears the
        // dot and sends no request.
        if (getPresenter() != null) {
            String userId = AppState.getInstance().getUserId();
            if (userId.equals("-1")) {
                setUnreadPoint(0);
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("member_id", userId);
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().resetState(params);
        }

    }

    /**
     * 打开文件选择器
     */
    public void openFilePicker() {
        // mContext must be an Activity. Request code 2222 sends the chosen file to that activity's
        // onActivityResult; single selection starts at the primary external storage root.
        new FilePicker().withActivity((Activity) mContext)
                .withRequestCode(2222)
                .withStartPath("/storage/emulated/0")//起始目录
                .withMultiMode(false).start();

    }

    public void refreshMemberDetail() {
        User user = AppState.getInstance().getUser();
        // Uses the same check as the login tip dialog, so the member detail loads only while the
        // user's exchange notice is still unshown.
        if (user != null && !AppState.getInstance().isExchangeNoticeShown(user.getId())) {
            loadMemberDetail();
        }
    }

    /**
     * 显示登录提示
     */
    public void showLoginTip() {
        showLoginTipDialog();
    }

    /**
     * 相机权限获取对话框
     */
    public void showCameraPermissionDialog() {
        // The dialog is built once, and its listener is replaced on every show; confirming starts
        // the camera permission request for scanning.
        if (askDialog == null) {
            askDialog = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("为了您正常地使用此功能，需要获取您的相机使用权限，请允许。")
                    .setCancelText("取消")
                    .setSureText("去允许")
                    .build();
        }
        askDialog.show();
        askDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // 去获取权限
                startScanObtain();

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showProgress(int numOfToken) {
        // 显示消息推送下来的消息数量
        setUnreadPoint(numOfToken);
    }

    /**
     * 设置是否显示红色小点
     */
    public void showRedPoint() {
        // Only ever shows the dot while recording; nothing here hides it again. The null check
        // covers calls made before views are bound.
        if (AppState.getInstance().isRecording()) {
            if (mTopRedPoint != null)
                mTopRedPoint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 麦克风，相机，位置信息使用权限弹窗
     */
    public void showMicCameraLocationDialog() {
        if (micCameraLocationDialog == null) {
            micCameraLocationDialog = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("为了您正常地使用此功能，需要获取您的麦克风、相机和定位使用权限，请允许。")
                    .setCancelText("取消")
                    .setSureText("去允许")
                    .build();
        }
        micCameraLocationDialog.show();
        micCameraLocationDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                startVideoObtain();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取点位信息
     */
    public void fetchLocation() {
        // The lookup runs on a new thread because the event handler runs on the main thread; the
        // address is stored in AppState and logged, with no view touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = LocationHelper.getInstance().getAddress();
                AppState.getInstance().setLocationText(address);
                AppLog.info("定位成功地址：" + address);
            }
        }).start();
    }

    @Override
    public void showItems(List items) {
        // The host is cast to MainActivity; any exception, including a failed cast, is caught and
        // printed, so no coupon dialog appears and nothing crashes.
        try {
            // 显示优惠券
            ((MainActivity) getActivity()).showCouponDialog(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showLoading() {
        // Loading swaps the banner area for a spacer view; hideLoading leaves this as it is.
        mHomeSpaceView.setVisibility(View.VISIBLE);
        mBannerLayout.setVisibility(View.GONE);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Rx streams bound through this transformer are disposed when the fragment pauses, so
        // callbacks stop arriving while it is in the background.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public void showStorage(StorageResult storageResultValue) {
        AppLog.info("欠费信息：" + storageResultValue.toString());
        // The result is stored in AppState before the dialog decision, so it is kept even when no
        // dialog appears.
        AppState.getInstance().setStorageResultValue(storageResultValue);
        showArrearsDialog(storageResultValue);
    }


    @Override
    protected void init() {

        // 获取用户信息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list must exist before showList fills it, and the views must be built before the
        // requests below, whose callbacks update them.
        bannerList = new ArrayList();
        initViews();
        fetchUserInfo();
        loadMemberInfo();
        loadUnreadCount();
        if (firstLoad) {
            // 加载轮播图
            loadBanners();
        }
        firstLoad = false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showGroup(String title, List notices) {
        showNoticeDialog(title, notices);
    }

    @Override
    protected int setContentView() {
        // Layout inflated by the base fragment; its view ids are bound through the @BindView
        // fields.
        return R.layout.fragment_home_new;
    }

    @Override
    protected void lazyLoad() {
        AppLog.info("Home,mContext==" + mContext);

        // Falls back to the host activity when the base class has not yet set a context.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public StatePresenter createPresenter() {
        // The presenter is built with mContext, which must already be set when the base class
        // calls this.
        return new AccountPresenter(mContext);
    }

    @Override
    public StorageView createView() {
        return this;
    }


    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showList(List list) {
        // Clears the list and refills it, then rebuilds the adapter and indicator in initBanner on
        // each delivery before hiding the loading image.
        bannerList.clear();
        bannerList.addAll(list);
        initBanner();
        mBannerLoading.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the banner before the base teardown; onDestroy
        // must pair with the registration in init.
        EventBus.getDefault().unregister(this);
        if (mBanner != null) {
            mBanner.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Event 44 starts the location lookup, 63 shows the camera dialog, 64 shows the
        // microphone, camera and location dialog, and 90 sets the unread count; all other types
        // are ignored.
        switch (event.getEventType()) {
            case 44:
                fetchLocation();
                break;
            case 63:
                showCameraPermissionDialog();
                break;
            case 64:
                showMicCameraLocationDialog();
                break;
            case 90:
                setUnreadPoint(event.getUnReadCount());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the floating service only when the activity switch is on and it is not already
        // showing, which avoids a second instance.
        if (AppState.getInstance().isActivitySwitch() && !FloatStateManager.getInstance().isShowing()) {
            FloatService.start(mContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null) {
            // Banner autoplay follows fragment visibility: it starts here and stops in onStop.
            mBanner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stop();
        }
    }

}
