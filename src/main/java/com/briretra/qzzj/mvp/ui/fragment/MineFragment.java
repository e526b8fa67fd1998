/*
 * Drives the profile tab: it fills user, balance, coupon, badge, discover-list and ad views from
 * the global AppState, and sends presenter requests whose results come back through the
 * UserCouponView callbacks below. lazyLoad builds the discover list and calls refreshUserView,
 * which renders the stored User and, when one is logged in, asks the presenter for member info and
 * task status. Clicks that need a login store pendingAction and open LoginActivity;
 * resumePendingAction, showProgress and showCoupons later start the matching screen and reset the
 * field to -1. A review-reward flow uses AppState's market-click time and a 60-second interval to
 * decide whether a reward may be claimed.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog2;
import app.dialog.ContactServiceDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.ImageInfo;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.appinfo.DiscoverNew;
import com.briretra.qzzj.bean.pay.Coupons;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.BillListActivity;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationListActivity;
import com.briretra.qzzj.mvp.ui.activity.CouponsActivity;
import com.briretra.qzzj.mvp.ui.activity.ImagePreviewActivity;
import com.briretra.qzzj.mvp.ui.activity.KeyAccountActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.MsgCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.RateActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.SigninActivity;
import com.briretra.qzzj.mvp.ui.activity.UserInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.mvp.ui.adapter.DiscoverAdapter;

import com.trello.rxlifecycle3.LifecycleTransformer;

import ads.AdManager;
import ads.Analytics;

import app.contract.ProfileActionPresenter;
import app.contract.UserCouponView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.MainPresenter;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ad.NativeAdLoader;

import app.util.AppLog;
import app.util.FileManager;
import app.util.ImageLoader;
import app.util.MarketHelper;
import app.util.ToastUtils;

import app.capture.AppState;

import app.config.AppConstants;

import clicks.ClickUtils;

/**
 * Acts as its own view (createView returns this) and owns a MainPresenter, so every presenter
 * result lands in one of the overridden show/hide methods of this class.
 */
public class MineFragment extends BaseLazyFragment<UserCouponView, ProfileActionPresenter> implements UserCouponView {

    /**
     * Divider above the discover list; hidden when no discover data exists or when every entry is
     * filtered out.
     */
    @BindView(R.id.list_line)
    View mListLine;
    /**
     * Passed to AdManager once, in initAdView, as the host for the page ad.
     */
    @BindView(R.id.mine_ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mMineTopBar;
    @BindView(R.id.top_bar_title)
    TextView mTopTitle;
    @BindView(R.id.top_bar_setting)
    ImageView mTopSetting;

    //用户信息区域
    @BindView(R.id.mine_avatar)
    ImageView mMineAvatar;
    @BindView(R.id.mine_nickname)
    TextView mMineNickname;
    @BindView(R.id.mine_info_layout)
    LinearLayout mMineInfoLayout;
    /**
     * Unread-message badge; updateMsgBadge shows at most two digits and hides it for zero or less.
     */
    @BindView(R.id.mine_msg_count)
    TextView mMsgCount;
    @BindView(R.id.mine_coin_count)
    TextView mCoinCount;
    @BindView(R.id.mine_coin_pay)
    TextView mCoinPay;
    @BindView(R.id.mine_coin_view)
    ImageView mCoinView;
    @BindView(R.id.mine_coupon_count)
    TextView mCouponCount;
    @BindView(R.id.mine_rate_count)
    TextView mRateCount;
    @BindView(R.id.mine_rate_pay)
    TextView mRatePay;
    @BindView(R.id.mine_rate_view)
    ImageView mRateView;
    @BindView(R.id.dis_coupons_layout)
    LinearLayout mCouponsLayout;
    @BindView(R.id.dis_bill_layout)
    LinearLayout mMineBillLayout;
    @BindView(R.id.dis_contact_layout)
    LinearLayout mContactLayout;
    @BindView(R.id.dis_cer_layout)
    LinearLayout mCerLayout;
    @BindView(R.id.dis_msg_layout)
    LinearLayout mMsgLayout;
    /**
     * This row and the divider below it are hidden when AppState reports the "vivo" channel.
     */
    @BindView(R.id.dis_appreciate_layout)
    LinearLayout mAppreciateLayout;
    @BindView(R.id.dis_appreciate_line)
    View mAppreciateLine;

    //签到按钮
    @BindView(R.id.mine_signin_open)
    ImageView mSigninView;
    @BindView(R.id.dis_item_list)
    RecyclerView mRecyclerView;
    /**
     * Shown only when the user's is_major_account equals 1; clicking it opens KeyAccountActivity
     * without a login check.
     */
    @BindView(R.id.mine_key_account_tag)
    ImageView mKeyAccountTag;

    /**
     * Request code for UserInfoActivity; onActivityResult re-renders the user views only for this
     * code with RESULT_OK.
     */
    private final int requestUserInfo = 1001;

    /**
     * Rebuilt by each showRewardDialog call and reused by onResume and showCount, so it is null
     * until the first checkReward.
     */
    private AskDialog2 rewardDialog;
    /**
     * -1 means nothing waiting; otherwise one of the action constants below, recorded when a click
     * needed a login first.
     */
    private int pendingAction = -1;
    private final int actionCoin = 1;
    private final int actionRate = 2;
    private final int actionBill = 3;
    private final int actionCertification = 4;
    private final int actionSignin = 5;
    private final int actionTask = 6;// 领取奖励
    private final int actionMessage = 7; // 我的消息
    private final int actionCoupon = 8; // 代金券
    /**
     * Minimum gap, 60000 ms, between the recorded market click and a successful claim.
     */
    private long rewardIntervalMs = 60 * 1000L;
    /**
     * Set only when the dialog is first shown with no market click recorded; onResume consumes it
     * so the dialog offers the claim button on return.
     */
    private boolean ratePending = false;
    /**
     * Also the text onCancel compares against to decide between claiming and dismissing.
     */
    private final String rewardLabel = "领取奖励";
    /**
     * Holds entries taken out of the discover list; allocated in lazyLoad and cleared at the start
     * of every setupDiscover.
     */
    private List pinnedDiscovers;
    // 记录当前未读消息数量，以便在需要时快速跳转消息页时使用
    private int unreadMsgCount = 0;
    /**
     * Holds at most one ImageInfo, for the logged-in user's avatar; empty when nobody is logged
     * in.
     */
    private List avatarImages; // 用户头像
    /**
     * Created once by initAdView and released in onDestroy.
     */
    private NativeAdLoader adHelper;
    /**
     * Coupon data from the last showCoupons, handed to CouponsActivity; reset to null on logout
     * and in hideLoading.
     */
    private Coupons selectedCoupon;


    public MineFragment() {
        // Required empty public constructor
    }
    /**
     * Sends the same three parameters as claimReward and requestMemberInfo, only to a different
     * presenter method; the user id is read fresh from AppState on every call.
     */
    private void requestAppreciate() {
        String userId = AppState.getInstance().getUserId();
        HashMap params = new HashMap();
        params.put("member_id", userId);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().actionA(params);
    }
    /**
     * Reached only from the reward dialog's cancel button when it carries rewardLabel and at least
     * rewardIntervalMs have passed since the market click.
     */
    private void claimReward() {
        String userId = AppState.getInstance().getUserId();
        HashMap params = new HashMap();
        params.put("member_id", userId);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().actionE(params);
    }

    /**
     * Reads the entry from the same filtered list the adapter shows, so position matches; three
     * exact titles send analytics events, and every entry opens its URL in a web view regardless.
     */
    private void onDiscoverClick(List list, BaseQuickAdapter adapter, View view, int position) {
        DiscoverNew discover = (DiscoverNew) list.get(position);
        if(discover.getTitle().equals("漫画")){
            Analytics.onEvent("discover_cartoon");
        }else if(discover.getTitle().equals("小说")){
            Analytics.onEvent("discover_fiction");
        }else if(discover.getTitle().equals("看看")){
            Analytics.onEvent("discover_look");
        }
        //用webview打开
        WebViewActivity.startWithType(mContext, discover.getUrl(), "", true);
    }

    /**
     * Guard keeps a second lazyLoad from creating another ad loader for the same container.
     */
    private void initAdView(){
        if(adHelper == null){
            adHelper = AdManager.getInstance().myPageAd(getActivity(),getChildFragmentManager(),mAdContainer);
        }
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Called after each render of a logged-in user and whenever an EventMessage of type 88
     * arrives.
     */
    private void requestMemberInfo() {
        String userId = AppState.getInstance().getUserId();
        HashMap params = new HashMap();
        params.put("member_id", userId);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().actionB(params);
    }

    /**
     * Splits the incoming list in place: entries with status 0 or the title "推广赚钱" move to
     * pinnedDiscovers and the rest are shown. Example: statuses 1, 0, 1 leave two rows, with the
     * middle entry in pinnedDiscovers.
     */
    private void setupDiscover(List list) {
        // 状态为0或推广赚钱的条目不在列表中显示
        pinnedDiscovers.clear();

        for (DiscoverNew discover : (List<DiscoverNew>) list) {


            // Skips (keeps in the visible list) every entry whose status is not 0 and whose title
            // is not "推广赚钱".
            if(!( discover.getStatus() == 0 || discover.getTitle().equals("推广赚钱"))){
                continue;
            }
            pinnedDiscovers.add(discover);
        }
        // Mutates the caller's list, so the list object passed in holds only the shown entries
        // afterwards.
        list.removeAll(pinnedDiscovers);
        // Only the divider is hidden; the RecyclerView still receives an adapter, which is empty.
        if(list.size() == 0){
            mListLine.setVisibility(android.view.View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        MineFragment that = this;
        BaseQuickAdapter adapter = new DiscoverAdapter(list);
        mRecyclerView.setAdapter(adapter);
        // The lambda captures the filtered list, so clicks resolve against exactly what the
        // adapter displays.
        adapter.setOnItemClickListener( (quickAdapter, view, position) -> that.onDiscoverClick(list, quickAdapter, view, position));
    }

    /**
     * 弹出奖励提示框
     */
    private void showRewardDialog(String content, String cancelText) {
        // The confirm button always reads "立即好评"; the caller chooses the cancel text, which
        // decides what onCancel does.
        rewardDialog = new AskDialog2.Builder(getActivity())
                .title("奖励说明")
                .content(content)
                .cancelText(cancelText)
                .sureText("立即好评")
                .build();
        rewardDialog.show();
        rewardDialog.setListener(new AskDialog2.Listener() {
            @Override
            public void onConfirm() {
                // Records the time only if none is stored, so repeated confirms keep the first
                // click time and the 60-second wait is not restarted.
                if (AppState.getInstance().getLastMarketTime() == 0) {
                    AppState.getInstance().setClickMarketTime(System.currentTimeMillis());
                }
                MarketHelper.getInstance().launchMarket(mContext);
            }

            @Override
            public void onCancel(String content) {
                // The cancel button doubles as the claim button when its text equals rewardLabel.
                // Example: market click at t, cancel at t+30 s gives 30000 < 60000, so the dialog
                // switches to the retry message instead of claiming.
                if (rewardLabel.equals(content)) {
                    if (AppState.getInstance().getLastMarketTime() != 0
                            && (System.currentTimeMillis() - AppState.getInstance().getLastMarketTime()) >= rewardIntervalMs) {
                        claimReward();
                    } else {
                        rewardDialog.setContent("领取失败，如已评论请稍后重试，\n如未评论，请先给予5星好评再领取");
                        rewardDialog.setCancelText("稍后重试");
                    }
                } else {
                    // Any other cancel text ("狠心离开" or "稍后重试") just closes the dialog.
                    rewardDialog.dismiss();
                }
            }
        });
    }
    /**
     * 头像预览
     */
    private void previewAvatar(){
        // A logged-out tap opens login without setting pendingAction, so nothing is replayed
        // afterwards.
        if (!AppState.getInstance().isUserLoggedIn()) {
            gotoActivity(LoginActivity.class);
            return;
        }
        // The list is empty when refreshUserView saw no user, so there is nothing to preview.
        if (avatarImages == null || avatarImages.size() <= 0) return;
        //获取当前点击控件的位置，用于图片预览时过渡效果展示
        ImageInfo iInfo = (ImageInfo) avatarImages.get(0);
        // Size and window position of the avatar are written into the first ImageInfo so the
        // preview screen can animate from it.
        iInfo.imageViewWidth = mMineAvatar.getWidth();
        iInfo.imageViewHeight = mMineAvatar.getHeight();
        int[] points = new int[2];
        mMineAvatar.getLocationInWindow(points);
        iInfo.imageViewX = points[0];
        iInfo.imageViewY = points[1];
        Intent iPreview = new Intent(mContext, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, which makes this cast hold for the list created in init.
        bundle.putSerializable("IMAGE_INFO", (Serializable) avatarImages);
        bundle.putInt("CURRENT_ITEM", 0);
        iPreview.putExtras(bundle);
        startActivity(iPreview);
        // Zero animations suppress the default activity transition, leaving the preview's own
        // effect.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Example: 150 shows "99", 0 or a negative count hides the badge, and 5 shows "5"; returns
     * early while the view is not bound.
     */
    private void updateMsgBadge(int count) {
        if (mMsgCount == null) return;
        if (count >= 100) {
            mMsgCount.setText("99");
            mMsgCount.setVisibility(View.VISIBLE);
        } else if (count <= 0) {
            mMsgCount.setVisibility(View.GONE);
        } else {
            mMsgCount.setText("" + count);
            mMsgCount.setVisibility(View.VISIBLE);
        }
    }
    //好评领取奖励
    private void checkReward() {
        // Picks one of three dialogs from the stored market-click time: none recorded, interval
        // passed, or interval not yet passed.
        long lastClickTime = AppState.getInstance().getLastMarketTime();
        String content = "5星+5字以上好评\n可获赠1~666取证币";
        // With no click recorded the cancel button is "狠心离开", and onResume may later replace it
        // with rewardLabel.
        if (lastClickTime == 0) {
            ratePending = true; // 返回页面时将按钮改为领取奖励
            showRewardDialog(content, "狠心离开");
            return;
        } else if ((System.currentTimeMillis() - lastClickTime) >= rewardIntervalMs) {
            showRewardDialog(content, rewardLabel);
            return;
        } else {
            // Under 60 s the dialog opens straight on the failure message with a retry-later
            // button that only dismisses.
            content = "领取失败，如已评论请稍后重试，\n如未评论，请先给予5星好评再领取";
            showRewardDialog(content, "稍后重试");
            return;
        }
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showUser(User message) {
        // Stores the user globally before rendering, since refreshUserView reads only from
        // AppState.
        AppState.getInstance().setUser(message);
        refreshUserView();
    }

    @Override
    public void showProgress(int message) {
        // The int is treated as the unread-message count; it is kept for later clicks on the
        // message row.
        unreadMsgCount = message;
        // Replays a message click that waited for login, passing the fresh count.
        if(pendingAction == actionMessage){
            MsgCenterActivity.Companion.start(mContext, message);
            pendingAction = -1;
        }
        updateMsgBadge(message);
        // 同步到消息接口
        EventMessage msg = new EventMessage(90);
        msg.setUnReadCount(message);
        EventBus.getDefault().post(msg);
    }


    @Override
    public void showCount(int count) {

        // The int is the number of coins granted; task status is refreshed and the open reward
        // dialog closed.
        ToastUtils.show("恭喜您，已成功获得" + count + "取证币");
        refreshTaskStatus();
        if(this.rewardDialog != null){
            rewardDialog.dismiss();
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Presenter subscriptions bound with this transformer end when the fragment pauses.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    protected void init() {
        // Paired with unregisterEventBus in onDestroy; needed for onMessageEvent to receive
        // type-88 events.
        registerEventBus(this);
        // Must exist before refreshUserView runs, which skips all rendering while this list is
        // null.
        avatarImages = new ArrayList<>();// 必须new出来

        setLayoutHeightR(mMineTopBar);
    }

    @Override
    public ProfileActionPresenter createPresenter() {
        return new MainPresenter(mContext);
    }

    @Override
    public UserCouponView createView() {
        return this;
    }

    /**
     * Acts only while the list is hidden, that is after lazyLoad found no discover data, so an
     * already populated list is never rebuilt here.
     */
    public void refreshDiscover(DiscoverData data) {
        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.GONE) {
            if (data != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mListLine.setVisibility(View.VISIBLE);
                setupDiscover(data.getDiscover_new());
            }
        }
    }

    /**
     * Skips the request when no presenter exists yet or the stored user id is the string "-1".
     */
    public void refreshTaskStatus(){
        if(getPresenter() == null ){
            return;
        }
        String userId = AppState.getInstance().getUserId();
        if(userId.equals("-1")){
            return;
        }
        HashMap params = new HashMap();
        params.put("member_id",userId);
        params.put("target","a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);

        getPresenter().actionC(params);
    }


    @Override
    protected void lazyLoad() {
        // Allocated before setupDiscover, which clears and fills it.
        pinnedDiscovers = new ArrayList<>();
        mTopTitle.setText("我的");
        DiscoverData data = AppState.getInstance().getDiscoverData();
        if (data != null) {
            setupDiscover(data.getDiscover_new());

        } else {
            mListLine.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        refreshUserView();
        AppLog.info("Mine,mContext==" + mContext);
        // Falls back to the activity so the channel lookup below gets a context.
        if(mContext == null){
            mContext = getActivity();
        }
        if("vivo".equals(AppState.getInstance().getChannel(mContext))){
            mAppreciateLayout.setVisibility(View.GONE);
            mAppreciateLine.setVisibility(View.GONE);
        }

        initAdView();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    /**
     * Intended to be called from outside after a login attempt; while still logged out it does
     * nothing and pendingAction stays set for a later call.
     */
    public void resumePendingAction() {
        if(pendingAction == -1) return;
        if (!AppState.getInstance().isUserLoggedIn()) {
        } else {
            switch (pendingAction) {

                // Each case clears pendingAction after starting its screen. actionMessage and
                // actionCoupon have no case here; showProgress and showCoupons replay them when
                // their data arrives.
                case actionRate:
                    RateActivity.Companion.start(mContext);
                    pendingAction = -1;
                    break;
                case actionCoin:
                    CallCoinActivity.launch(mContext);
                    pendingAction = -1;
                    break;
                case actionBill:
                    BillListActivity.Companion.start(mContext);
                    pendingAction = -1;
                    break;
                case actionCertification:
                    CertificationListActivity.Companion.start(mContext,21);
                    pendingAction = -1;
                    break;
                case actionSignin:
                    SigninActivity.Launcher.start(mContext);
                    pendingAction = -1;
                    break;
                case actionTask:
                    requestAppreciate();
                    pendingAction = -1;
                    break;
            }
        }
    }

    // 代金券
    @Override
    public void showCoupons(Coupons data) {
        // getEnum supplies the available-coupon count shown in the row, and a waiting coupon click
        // is replayed with the new data.
        selectedCoupon = data;
        mCouponCount.setText(data.getEnum()+"张可用");
        if(pendingAction == actionCoupon){
            CouponsActivity.Companion.start(mContext, 0, selectedCoupon);
            pendingAction = -1;
        }
    }

    @Override
    public void hideLoading() {
        // Resets coupon state to the logged-out values, the same as refreshUserView does without a
        // user.
        selectedCoupon = null;
        mCouponCount.setText("0张可用");
    }

    /**
     * Unlike the other request builders it also sends user_id, set to the same value as member_id;
     * it returns for user id "-1".
     */
    public void requestAccountInfo(){
        String userId = AppState.getInstance().getUserId();
        if(userId.equals("-1")){
            return;
        }
        HashMap params = new HashMap();
        params.put("user_id",userId);
        params.put("member_id",userId);
        params.put("target","a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);

        getPresenter().actionD(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info("onActivityResult==");
        // Only a successful return from UserInfoActivity triggers a re-render; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestUserInfo) {
                refreshUserView();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes and releases the ad before the superclass tears the fragment down.
        unregisterEventBus(this);
        if(adHelper != null){
            adHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; only event type 88 is handled, by reloading member info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event){
        if(event.getEventType() == 88){
            requestMemberInfo();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reapplies the 360-wide density on every resume, matching visibleFragment.
        AutoSize.autoConvertDensity(getActivity(), 360, true);
        // Coming back from the market after the first dialog swaps its cancel text so the next tap
        // attempts a claim.
        if (ratePending) {
            rewardDialog.setCancelText(rewardLabel);
        }
        ratePending = false;
        // The screen-on flag is consumed once here: task status refreshes and the flag is reset to
        // false.
        if(AppState.getInstance().isScreenOn()){
            refreshTaskStatus();
        }
        AppState.getInstance().setScreenOn(false);
    }

    @OnClick({R.id.dis_bill_layout, R.id.dis_cer_layout,
            R.id.top_bar_setting, R.id.dis_contact_layout, R.id.dis_msg_layout,
            R.id.dis_appreciate_layout,R.id.dis_coupons_layout,R.id.mine_info_layout,
            R.id.mine_coin_count,R.id.mine_coin_pay,R.id.mine_coin_view,
            R.id.mine_rate_count,R.id.mine_rate_pay,R.id.mine_rate_view,R.id.mine_avatar,
            R.id.mine_signin_open,R.id.mine_key_account_tag})
    public void onViewClicked(View view) {
        // Taps repeated too quickly on the same view id are dropped before any action.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            //充值
            case R.id.mine_coin_count:
            case R.id.mine_coin_pay:
            case R.id.mine_coin_view:
                // Each gated case follows the same pattern: logged out stores the matching action
                // constant and opens login; logged in starts the screen directly.
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionCoin;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                CallCoinActivity.launch(this.mContext);
                break;
            //充值流量
            case R.id.mine_rate_count:
            case R.id.mine_rate_pay:
            case R.id.mine_rate_view:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionRate;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                RateActivity.Companion.start(mContext);
                break;
            //代金券
            case R.id.dis_coupons_layout:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionCoupon;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                CouponsActivity.Companion.start(this.mContext, 0, selectedCoupon);

                break;
            //key帐号标记
            case R.id.mine_key_account_tag:
                KeyAccountActivity.start(mContext);
                break;
            //消息中心
            case R.id.dis_msg_layout:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionMessage;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                MsgCenterActivity.Companion.start(mContext, unreadMsgCount);
                break;
            //账单
            case R.id.dis_bill_layout:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionBill;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                BillListActivity.Companion.start(mContext);
                break;
            //认证
            case R.id.dis_cer_layout:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionCertification;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                CertificationListActivity.Companion.start(mContext,21);
                break;
            //设置
            case R.id.top_bar_setting:
                gotoActivity(SettingActivity.class);
                break;
            //在线客服
            case R.id.dis_contact_layout:
                Analytics.onEvent("discover_contact_us");
                ContactServiceDialog.open(mContext);
                break;
            //赞赏
            case R.id.dis_appreciate_layout:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionTask;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                requestAppreciate();
                break;
            //用户信息
            case R.id.mine_info_layout:
                // Resets pendingAction, so after login nothing is replayed for this row.
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = -1;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                startActivityForResult(UserInfoActivity.class,null,requestUserInfo);
                break;
            case R.id.mine_avatar:
                previewAvatar();
                break;
            case R.id.mine_signin_open:
                if (!AppState.getInstance().isUserLoggedIn()) {
                    pendingAction = actionSignin;
                    gotoActivity(LoginActivity.class);
                    return;
                }
                SigninActivity.Launcher.start(mContext);
                break;
        }
    }

    /**
     * code 0 starts the reward check; any other code only tells the user they already took part,
     * and message is not used.
     */
    @Override
    public void showCodeMessage(int code, String message) {
        if (code == 0) {
            checkReward();
        } else {
            ToastUtils.show("您已参与过活动");
        }

    }

    @Override
    public void visibleFragment() {
        // Same density conversion as onResume, applied when the fragment becomes visible.
        AutoSize.autoConvertDensity(getActivity(), 360, true);
    }

    public void refreshUserView() {
        User user = AppState.getInstance().getUser();
        // The avatar list is rebuilt from scratch on every render, so it never holds stale
        // entries.
        if(avatarImages != null)avatarImages.clear();
        // Returns without change while any of these views or the list is null, as happens before
        // views are bound or init has run.
        if (mMineNickname != null && avatarImages != null
                && mCoinCount != null && mRateCount != null) {
            if (user != null) {
                //显示昵称头像余额流量信息
                mMineNickname.setText(user.getNickname());
                ImageInfo iInfo = new ImageInfo();
                iInfo.setBigImageUrl(user.getAvatar());
                iInfo.setThumbnailUrl(user.getAvatar());
                avatarImages.add(iInfo);
                // The sign picks the color. Example: volume -5 shows in the red color, 0 or more
                // in the grey one.
                int volume = AppState.getInstance().getVolume();
                mCoinCount.setText(String.format(getString(R.string.fragment_dic_yue),
                        volume));
                if(volume>=0){

                    mCoinCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_666));

                }else{

                    mCoinCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_ff1727));
                }
                mRateCount.setText(String.format(getString(R.string.fragment_rate_yue),
                        FileManager.formatFileSize(Long.parseLong(user.getTraffic()), 0, false)));
                ImageLoader.loadUrl(user.getAvatar(), mMineAvatar);
                mKeyAccountTag.setVisibility(user.getIs_major_account()==1?View.VISIBLE:View.GONE);
                // Each render of a logged-in user also asks for member info and task status.
                requestMemberInfo();
                refreshTaskStatus();

            } else {
                // Logged out: all balances, the badge, the coupon and pendingAction are reset, and
                // the market-click time is set to 0 so the next reward check starts from the
                // no-click branch.
                pendingAction = -1;
                mCoinCount.setText("0.00币");
                mRateCount.setText("0.00流量");
                mCouponCount.setText("0张可用");
                mMineNickname.setText("未登录");
                selectedCoupon = null;
                ImageLoader.loadResource(R.drawable.icon_main_avatar, mMineAvatar);
                mMsgCount.setVisibility(View.GONE);
                mKeyAccountTag.setVisibility(View.GONE);
                AppState.getInstance().setClickMarketTime(0);
            }
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Delegates to the base class's custom dialog; dismissed again through hideLoadingDialog.
        showCustomDialog(msg);
    }

    @Override
    public void showToast(String msgStr) {
        ToastUtils.show(msgStr);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }
}
