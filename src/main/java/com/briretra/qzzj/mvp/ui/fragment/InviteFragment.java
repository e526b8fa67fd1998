/*
 * Drives an invitation screen that shows one of two layouts, depending on whether the logged-in
 * user is a promoter. Promoters get a share layout with their promote link, a generated QR code
 * and copy and share actions; everyone else gets an apply layout with a join button. init
 * registers with EventBus, asks the presenter for invite info and builds the view. Results come
 * back through showList, which caches the rule list that showRules needs. Certain EventBus
 * messages rebuild the view, and clickedJoin carries a pending join request across the login
 * screen.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import app.dialog.RuleDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.integral.InviteInfo;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.IntegralActivity;
import com.briretra.qzzj.mvp.ui.activity.InviteApplyActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.widget.LoadStatusLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import com.trello.rxlifecycle3.android.FragmentEvent;

import app.contract.ListDataView;
import app.contract.AccountRequestPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.ListPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.util.ToastUtils;
import app.util.AppLog;
import app.util.QrCodeUtils;
import app.util.DensityUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import app.bootstrap.FileUtils;

import app.capture.AppState;

import app.config.AppConstants;

import clicks.ClickUtils;

public class InviteFragment extends BaseLazyFragment<ListDataView, AccountRequestPresenter>
        implements ListDataView, View.OnClickListener {

    @BindView(R.id.invite_loading)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_right_info_tv)
    TextView mTopRightText;
    @BindView(R.id.invite_action_layout)
    ViewStub mVsAction;
    @BindView(R.id.invite_qrcode_layout)
    ViewStub mVsQrcode;
    private String promoteUrl;
    private TextView linkText, addButton, ruleText;
    private ImageView copyButton, shareButton, bigQrcodeImage, bigShareButton, bigShareBgImage;
    private CardView bigQrcodeLayout;
    private TextView bigTitleText, bigRuleText;
    private View distanceView;
    private RuleDialog rulesDialog;
    /**
     * Rule entries from the last invite-info response; an empty list tells showRules to fetch
     * before it can open the dialog.
     */
    private List infoList = new ArrayList();
    // 是否请求了查看规则
    private boolean rulesRequested = false;
    // 是否触发了申请推广员请求
    private boolean clickedJoin = false;
    /**
     * Presenter callback for the invite-info request; the list goes straight to handleInviteInfo.
     */
    @Override
    public void showList(List list) {
        handleInviteInfo(list);
    }

    @Override
    public AccountRequestPresenter createPresenter() {
        return new ListPresenter(mContext);
    }

    /**
     * Ties presenter requests to this fragment's lifecycle so they are dropped once it pauses, not
     * only when it is destroyed.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public ListDataView createView() {
        return this;
    }

    public void loadShareIcon(String str) {
        if (bigShareBgImage != null) {
            StringUtils.isEmpty(str);
        }
    }

    @Override
    public void hideLoadingDialog() {
        mLoadStatusLayout.setVisibility(View.GONE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    public void showLoadingDialog(String msg) {
        mLoadStatusLayout.setLayoutStatus(3);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
    }

    /**
     * EventBus registration comes first so that events arriving while the request is pending reach
     * onMessageEvent; the isRegistered guard stops a second init from throwing on double
     * registration.
     */
    @Override
    protected void init() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        requestInviteInfo();
        initFragmentView();
    }

    @Override
    protected void lazyLoad() {
        AppLog.info("Invite,mContext==" + mContext);
        if (mContext == null)mContext = getActivity();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are ignored, so one tap cannot open two activities or
        // two share sheets.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.invite_add:
                if (AppState.getInstance().isUserLoggedIn()) {
                    InviteApplyActivity.start(mContext);
                } else {
                    // A user who is not logged in is sent to login with the flag set; when a login
                    // event later calls initFragmentView, a non-promoter is taken straight to the
                    // apply screen.
                    clickedJoin = true;
                    gotoActivity(LoginActivity.class);
                    ToastUtils.showToastText("请先登录");
                }
                break;
            case R.id.gen_copy:
                copyPromoteLink();
                break;
            case R.id.gen_share:
                shareLink();
                break;
            case R.id.gen_big_share:
                shareQrcodeImage();
                break;
            // No break here, so the apply layout's rule link and the promoter layout's rule link
            // both end up in showRules.
            case R.id.invite_rule:
                // 显示邀请规则
            case R.id.gen_rule:
                showRules();
                break;
            case R.id.top_right_info_tv:
                IntegralActivity.start(mContext);
                break;
        }
    }

    private void handleInviteInfo(List list) {
        // Expects the presenter's list to hold the InviteInfo at index 1; a list with fewer than
        // two items throws, and any other type at that index fails the cast.
        InviteInfo inviteInfo = (InviteInfo) list.get(1);
        infoList.clear();
        infoList.addAll(inviteInfo.getContent());
        // Reopens the rules only if the user tapped for them while the list was empty, and only if
        // the response actually contained rules, so an empty response does not loop back into
        // another request.
        if (rulesRequested){
            rulesRequested = false;
            if (infoList.size() > 0) {
                showRules();
            }
        }
    }

    private void copyPromoteLink() {
        // promoteUrl is set only on the promoter path of initFragmentView, which is also the only
        // path that attaches the copy button's listener.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("briretra", promoteUrl);
        cmb.setPrimaryClip(clipData);
        ToastUtils.showToastText("推广链接复制成功！");
    }

    private void initFragmentView() {
        // The promoter check calls equals on getIsPromoter(), so it needs a non-null value
        // whenever a user is present; any value other than "1" takes the non-promoter path.
        User user = AppState.getInstance().getUser();
        if (user != null && user.getIsPromoter().equals("1")) {
            // 是推广员
            mTopRightText.setVisibility(View.VISIBLE);
            mTopRightText.setText(getString(R.string.integral_title));
            mTopTitle.setText(getString(R.string.generalize_title));
            mTopRightText.setOnClickListener(this);
            promoteUrl = user.getPromoteUrl();
            initQrcodeView();
        } else {
            mTopRightText.setVisibility(View.GONE);
            mTopTitle.setText(getString(R.string.invite_title));
            initActionView();
            AppLog.info("initFragmentView==isClickJoin=="+clickedJoin);
            if (clickedJoin) {
                InviteApplyActivity.start(mContext);
            }
        }
        // Cleared on both paths, so a pending join opens the apply screen at most once, and a user
        // who turns out to be a promoter does not carry the flag into a later rebuild.
        clickedJoin = false;
    }

    private void showQrcode() {
        // Before layout the image view reports a width of 0, so a fixed 90dp size is used and the
        // bitmap still has a usable size.
        int qrcodeWidth = bigQrcodeImage.getWidth();
        AppLog.info("二维码宽：" + qrcodeWidth);
        if (qrcodeWidth == 0) {
            qrcodeWidth = DensityUtils.dpToPx(mContext, 90.0F);
        }
        Bitmap bitmap = QrCodeUtils.createQrCode(promoteUrl, qrcodeWidth,
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_qzzj_qrcode_logo));
        bigQrcodeImage.setImageBitmap(bitmap);
    }

    private void initActionView() {
        // Falls back to a lookup in rootView if the bound stub field is null. Making a ViewStub
        // visible inflates it the first time; later calls and the GONE on the other stub act on
        // the already-inflated layout, so the two layouts can swap when the user's status changes.
        if (mVsAction == null) {
            mVsAction = rootView.findViewById(R.id.invite_action_layout);
        }
        mVsAction.setVisibility(View.VISIBLE);
        if (mVsQrcode != null) {
            mVsQrcode.setVisibility(View.GONE);
        }
        // These lookups only work after the stub above has been inflated, because the buttons live
        // inside the stub's layout.
        addButton = rootView.findViewById(R.id.invite_add);
        ruleText = rootView.findViewById(R.id.invite_rule);
        distanceView = rootView.findViewById(R.id.invite_distance);
        adjustDistanceHeight();
        addButton.setOnClickListener(this);
        ruleText.setOnClickListener(this);
    }

    private void initQrcodeView() {
        // Same swap as initActionView but for the promoter layout; initQrcodeComponents must run
        // after the stub is made visible or its lookups return null.
        if (mVsQrcode == null) {
            mVsQrcode = rootView.findViewById(R.id.invite_qrcode_layout);
        }
        mVsQrcode.setVisibility(View.VISIBLE);
        if (mVsAction != null) {
            mVsAction.setVisibility(View.GONE);
        }
        initQrcodeComponents();
        linkText.setText(promoteUrl);
        // Runs after linkText is set; promoteUrl must already hold the user's link, because it is
        // encoded into the QR code.
        showQrcode();
        DiscoverData data = AppState.getInstance().getDiscoverData();
        if (data != null) {
            loadShareIcon(data.getShare_icon());
        }
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        bigShareButton.setOnClickListener(this);
        bigRuleText.setOnClickListener(this);
    }

    private void initQrcodeComponents() {
        linkText = rootView.findViewById(R.id.gen_link);
        shareButton = rootView.findViewById(R.id.gen_share);
        copyButton = rootView.findViewById(R.id.gen_copy);
        bigQrcodeImage = rootView.findViewById(R.id.gen_big_qrcode);
        bigQrcodeLayout = rootView.findViewById(R.id.gen_big_qrcode_layout);
        bigShareButton = rootView.findViewById(R.id.gen_big_share);
        bigTitleText = rootView.findViewById(R.id.gen_big_title);
        bigRuleText = rootView.findViewById(R.id.gen_rule);
        bigShareBgImage = rootView.findViewById(R.id.gen_big_share_bg);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only three event types, 13, 14 and 59, rebuild the screen from the current user state;
        // every other event is ignored.
        final int type = event.getEventType();
        if (type == 13 ||
                type == 14 ||
                type == 59) {
            initFragmentView();
        }
    }

    private void requestInviteInfo() {
        // Shared by init and by showRules when it has no cached rules; the response arrives later
        // through showList.
        HashMap map = new HashMap();
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.VERSION);
        getPresenter().loadAccount(map);
    }


    private void adjustDistanceHeight() {
        // Sets the spacer height from the screen's aspect ratio, height divided by width, rounded
        // half-up to two decimals. For 1080×2340 the ratio is 2.17, which is above 1.7, so the
        // spacer is 170dp. For 1536×2048 the ratio is 1.33, which gives 148dp. Note that 720×1280
        // rounds to 1.78, which is above the threshold.
        int screenHeight = DensityUtils.getScreenHeight(mContext);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        AppLog.info("屏幕高度=" + screenHeight + ",屏幕宽度=" + screenWidth);
        BigDecimal bigDecimalH = new BigDecimal(Integer.toString(screenHeight));
        BigDecimal bigDecimalW = new BigDecimal(Integer.toString(screenWidth));
        double ratio = bigDecimalH.divide(bigDecimalW, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppLog.info("屏幕比例=" + ratio);
        int h;
        if (ratio > 1.7){
            h = 170;
        } else {
            h = 148;
        }
        // The cast requires the spacer's parent in the action layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) distanceView.getLayoutParams();
        params.height = DensityUtils.dpToPx(mContext, h);
        distanceView.setLayoutParams(params);
    }

    private void shareLink() {
        Intent shareLinkIntent = new Intent();
        shareLinkIntent.setType("text/plain");
        shareLinkIntent.setAction("android.intent.action.SEND");
        shareLinkIntent.putExtra("android.intent.extra.TEXT", "我正在使用取证专家，多维取证，律师推荐。猛戳下载：" + promoteUrl);
        startActivity(shareLinkIntent);
    }

    private void shareQrcodeImage() {
        // The title and share button are hidden only while the drawing cache is built, so the
        // captured card image leaves them out; they are shown again right after the capture.
        bigTitleText.setVisibility(View.GONE);
        bigShareButton.setVisibility(View.GONE);
        bigQrcodeLayout.setDrawingCacheEnabled(true);
        bigQrcodeLayout.buildDrawingCache();
        Bitmap bitmap = bigQrcodeLayout.getDrawingCache();
        bigTitleText.setVisibility(View.VISIBLE);
        bigShareButton.setVisibility(View.VISIBLE);

        Intent shareImageIntent = new Intent();
        shareImageIntent.setAction("android.intent.action.SEND");
        shareImageIntent.setType("image/*");
        // The bitmap is written to a PNG by FileUtils under the name "share", and whatever that
        // call returns becomes the stream extra of the image share intent.
        shareImageIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.saveBitmapAsPng(mContext, bitmap, "share"));
        startActivity(shareImageIntent);
    }
    // 请求规则渲染
    // 本地取缓存，没有就请求吧

    private void showRules() {
        // The flag is set before the empty check so that handleInviteInfo knows to reopen the
        // rules once the request made here comes back. With cached rules, the flag is cleared
        // right away and the dialog opens.
        rulesRequested = true;
        if (infoList.size() == 0) {
            requestInviteInfo();
            ToastUtils.showToastText("活动规则加载中...");
            return;
        }
        rulesRequested = false;
        // The dialog is built once from infoList and then reused on later taps.
        if (rulesDialog == null) {
            rulesDialog = new RuleDialog.Builder(getActivity())
                    .rules(infoList)
                    .build();
            rulesDialog.setOutsideCancelable(false);
        }
        rulesDialog.showNullBackground();
    }
}
