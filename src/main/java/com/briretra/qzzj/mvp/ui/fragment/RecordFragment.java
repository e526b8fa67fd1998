/*
 * Runs the audio-recording screen and keeps its layout in step with RecordService through EventBus
 * events. init registers for events and for battery broadcasts, builds the upload dialog and picks
 * the idle, recording or paused layout from the service's static state; onDestroy unregisters
 * both. The start button checks permissions and opens MobileCheckActivity with type 6. A later
 * event 84 carrying obtain type 6 starts RecordService as a foreground service. Events 51 to 53
 * show, hide and advance the upload dialog. Cancelling the dialog posts event 54.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.UploadProgressDialog;
import app.permission.PermissionUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.DescActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.service.RecordService;

import ads.Analytics;
import ads.FloatViewController;

import app.capture.AppState;
import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.FloatRecordHelper;
import app.util.ToastUtils;

import clicks.ClickUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class RecordFragment extends BaseLazyFragment {
    @BindView(R.id.top_left_close)
    ImageView mTopLeftView;
    @BindView(R.id.top_red_point)
    ImageView mTopRedPoint;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.top_right_view)
    ImageView mTopRightView;

    @BindView(R.id.record_top_banner)
    ImageView mBannerView;
    @BindView(R.id.home_record_start)
    ImageView mRecordStart;

    @BindView(R.id.home_recording_layout)
    LinearLayout mRecordingLayout;
    @BindView(R.id.home_record_info_layout)
    RelativeLayout mRecordInfoLayout;
    @BindView(R.id.home_record_red_point)
    ImageView mRedPoint;
    @BindView(R.id.home_record_time)
    TextView mRecordTime;
    @BindView(R.id.home_record_residue_time)
    TextView mResidueTime;
    @BindView(R.id.home_record_pauseOrContinue)
    ImageView mPauseOrContinue;
    @BindView(R.id.home_record_complete_layout)
    LinearLayout mRecordCompleteLayout;
    @BindView(R.id.home_record_complete)
    ImageView mCompleteView;
    @BindView(R.id.home_record_cancel)
    ImageView mRecordCancel;
    @BindView(R.id.home_record_cancel_layout)
    LinearLayout mRecordCancelLayout;

    @BindView(R.id.home_record_open)
    FloatingActionButton mOpenList;
    /**
     * Created and registered in init and unregistered in onDestroy; onDestroy checks for null
     * because registration may never have happened.
     */
    private BatteryBroadCastReceiver batteryReceiver;
    private UploadProgressDialog progressDialog;
    /**
     * Each 9 points of battery level count as one hour of recording time.
     */
    private final float batteryScale = 9;
    private final long oneHourMillis = 60 * 60 * 1000;//单位毫秒
    private final long eightHoursMillis = 8 * 60 * 60 * 1000;//单位毫秒

    private void showUploadDialog() {
        if (progressDialog == null) {
            // The dialog is built only once, but the cancel listener is set again on each call.
            progressDialog = new UploadProgressDialog.Builder(getActivity()).
                    setTitle("上传中...").
                    build();
            progressDialog.setOutsideCancelable(false);
        }
        progressDialog.setListener(new UploadProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                //通知取消上传
                EventBus.getDefault().post(new EventMessage(54));
                ToastUtils.showToastText("您已取消上传");
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_record;
    }

    @Override
    protected void lazyLoad() {

    }

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        // Event types are plain numbers. Types 6, 9, 10, 11, 12 and 33 update the layout, 73 and
        // 74 start the recording flow, 84 starts the service, and 51 to 53 drive the upload
        // dialog.
        switch (messageEvent.getEventType()) {
            case 6:
                String time = messageEvent.getRecordTime();
                mRecordTime.setText(time);
                break;
            //更换正在录音按钮与正在录音的状态
            case 12:
                showPausedState();
                break;
            case 10:
                showRecordingState();
                break;
            case 11:
                showIdleState();
                // recordingFlag is read once in init; when it is true, returning to idle also
                // shows the floating record helper.
                if (recordingFlag) {
                    FloatRecordHelper.getInstance().show();
                }
                break;
            case 33:
                // For event 33, a paused recorder keeps the recording layout and any other state
                // resets to idle.
                if (!AppState.getInstance().isPaused()) {
                    showIdleState();
                } else {
                    showRecordingLayout();
                }
                break;
            case 9:
                showRecordingLayout();
                break;
            case 73:
            case 74:
                // This is the same check as in checkPermissionAndStart: while AppState's request
                // code is 1003, a toast is shown and nothing starts.
                if (AppState.getInstance().getRequestCode() == 1003) {
                    ToastUtils.showToastText("录屏过程中不能进行录音取证");
                    return;
                }
                // Unlike the button path, these events continue only when audio and storage
                // permissions are already granted; otherwise nothing happens and no permission
                // dialog appears.
                if (PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO) && PermissionUtils.hasStoragePermission(mContext)) {
                    MobileCheckActivity.Companion.start(mContext, 6);
                }
                break;
            //开始录制
            case 84:
                // Only obtain type 6 starts the service, which matches the 6 passed to
                // MobileCheckActivity from this screen.
                if (messageEvent.getObtainType() == 6) {
                    startRecordService();
                }
                break;
            case 51:
                // The dialog is created in init, so it can be null only for events that arrive
                // before init.
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;
            case 52:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case 53:
                int progress = messageEvent.getProgress();
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
                break;
        }
    }


    private void registerBatteryReceiver() {
        //注册电池的广播，当改变时，更新界面
        batteryReceiver = new BatteryBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // RECEIVER_NOT_EXPORTED is passed only when AppInitHelper reports that the flag is needed;
        // otherwise the two-argument overload is used.
        if (AppInitHelper.needReceiverExportFlag()) {
            mContext.registerReceiver(batteryReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(batteryReceiver, intentFilter);
        }
    }

    private void startRecordService() {//开启服务
        Intent intent = new Intent(BaseApp.getInstance(), RecordService.class);
        // A service started this way on newer Android versions must call startForeground soon
        // after it starts, or the system stops it.
        ContextCompat.startForegroundService(mContext, intent);
    }

    public class BatteryBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing level extra counts as 0, which gives a remaining time of zero hours.
                int level = intent.getIntExtra("level", 0);
                float batteryTimes = level / batteryScale;
                String residueTime;
                //大于10时，显示可以录10小时以上
                if (batteryTimes > 10) {
                    residueTime = "剩余电量还可以录10小时以上";
                } else {
                    // batteryTimes hours are converted to milliseconds and eight hours are
                    // subtracted before the value is formatted as hours and minutes. For level 45,
                    // that is 5 h minus 8 h, or -10,800,000 ms.
                    residueTime = DateUtils.formatDate((long) (batteryTimes * oneHourMillis - eightHoursMillis),
                            new SimpleDateFormat("HH小时mm分钟"));
                    if (residueTime.startsWith("0")) {
                        // Drops one leading zero, so "05小时30分钟" becomes "5小时30分钟".
                        residueTime = residueTime.substring(1);
                    }
                    residueTime = "剩余电量还可以录" + residueTime;
                }
                mResidueTime.setText(residueTime);
            }
        }
    }

    /*恢复录音界面*/
    private void showRecordingState() {
        mPauseOrContinue.setImageResource(R.drawable.bg_selector_pause);
        // The red point animation is started here and in showRecordingLayout, and stopped by the
        // idle and paused states.
        FloatViewController.getInstance().start(mRedPoint);
    }

    /*初始化界面*/
    private void showIdleState() {
        mRecordStart.setVisibility(View.VISIBLE);
        mBannerView.setVisibility(View.VISIBLE);
        mRecordingLayout.setVisibility(View.GONE);
        mRecordInfoLayout.setVisibility(View.GONE);
        // The timer text is reset so the next recording starts its display from zero.
        mRecordTime.setText("00:00:00");
        FloatViewController.getInstance().stop(mRedPoint);
    }

    /*暂停录音界面状态*/
    private void showPausedState() {
        mPauseOrContinue.setImageResource(R.drawable.bg_selector_continue);
        FloatViewController.getInstance().stop(mRedPoint);
    }

    /*显示录音中布局*/
    private void showRecordingLayout() {
        mRecordingLayout.setVisibility(View.VISIBLE);
        mRecordInfoLayout.setVisibility(View.VISIBLE);
        mPauseOrContinue.setImageResource(R.drawable.bg_selector_pause);
        mRecordStart.setVisibility(View.GONE);
        mBannerView.setVisibility(View.GONE);
        //触发暂存视图的点击，然后清除
        View view = AppState.getInstance().getThumbnail();
        if (view != null) {
            view.performClick();
        }
        AppState.getInstance().setThumbnail(null);
        FloatViewController.getInstance().start(mRedPoint);
    }

    private boolean recordingFlag = false;

    private void checkPermissionAndStart() {
        if (AppState.getInstance().getRequestCode() == 1003) {
            ToastUtils.showToastText("录屏过程中不能进行录音取证");
            return;
        }
        // When the check returns true, a permission dialog is opened in a new task with request
        // code 1001. Otherwise the flow goes straight to MobileCheckActivity with type 6.
        if (PermissionUtils.checkPermissionsForRequest(mContext, 1001)) {
            PermissionDialogActivity.launchInNewTask(mContext, "录制音频需要的权限", "录音需要的核心权限（拒绝将会无法工作）", 1001);
        } else {
            MobileCheckActivity.Companion.start(mContext, 6);
        }

    }

    //停止服务
    public void stopRecordService() {
        // Any exception while stopping the service is caught and only logged.
        try {
            Intent intent = new Intent(BaseApp.getInstance(), RecordService.class);
            BaseApp.getInstance().stopService(intent);
        } catch (Exception exception) {
            AppLog.info("停止录音空指针异常");
        }

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopTitleText.setText(getString(R.string.fragment_live_record));
        mTopLeftView.setImageResource(R.drawable.icon_back);
        // The flag is captured once here and does not follow later changes in AppState.
        recordingFlag = AppState.getInstance().isActivitySwitch();
        registerBatteryReceiver();
        showUploadDialog();
        //根据服务里面的不同状态，来更新录音界面
        AppLog.info("mCurrentState===" + RecordService.mCurrentState);
        // Only states 1, 3 and 2 change the layout; any other value leaves the layout as inflated.
        switch (RecordService.mCurrentState) {
            //录音中
            case 1:
                showRecordingLayout();
                break;
            //暂停
            case 3:
                mRecordingLayout.setVisibility(View.VISIBLE);
                mRecordInfoLayout.setVisibility(View.VISIBLE);
                mPauseOrContinue.setVisibility(View.VISIBLE);
                mRecordStart.setVisibility(View.GONE);
                // While paused, the timer text comes from AppState's stored duration rather than
                // from an event 6.
                String recordTime = AppState.getInstance().getDurationText();
                mRecordTime.setText(recordTime);
                showPausedState();
                break;
            //空闲
            case 2:
                showIdleState();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Both the context and the receiver are checked before unregistering.
        if (mContext != null && batteryReceiver != null) {
            mContext.unregisterReceiver(batteryReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // Both lifecycle overrides only call the superclass.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.top_left_close, R.id.top_right_view, R.id.home_record_complete_layout, R.id.home_record_pauseOrContinue, R.id.home_record_cancel_layout, R.id.home_record_open, R.id.home_record_start})
    public void onViewClicked(View view) {
        // A fast repeat click on the same view id is ignored.
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_record_cancel_layout:
                Analytics.onEvent("record_cancel_home");
                // Cancel and pause or continue only post events 7 and 8; the completed button
                // instead stops the service directly.
                EventBus.getDefault().post(new EventMessage(7));
                break;
            case R.id.top_left_close:
                getActivity().finish();
                break;

            case R.id.top_right_close:
                int count = AppState.getInstance().getChannelCount();
                DescActivity.openDesc(mContext, count);
                break;
            case R.id.home_record_start:
                checkPermissionAndStart();
                Analytics.onEvent("record_start_home");
                break;
            case R.id.home_record_open:
                // Opens the file list with type 11, the recording list.
                FileListActivity.launch(mContext, 11);//录音列表
                break;
            case R.id.home_record_pauseOrContinue:
                EventBus.getDefault().post(new EventMessage(8));
                break;

            case R.id.home_record_complete_layout:
                stopRecordService();
                break;

        }
    }

}
