/*
 * Hosts one of four content fragments, chosen by the home_come_type intent extra, plus a dial
 * keyboard and a tap-to-dismiss guide overlay inflated from a ViewStub. initDatas registers for
 * EventBus messages, wires the keyboard to the call-record fragment and adds the chosen fragment;
 * onDestroy unregisters. Only the chosen fragment is ever created, so the null checks on the other
 * fragment fields decide which keyboard, event and dial actions take effect. Event type 16 queues
 * the first guide stage, and type 17 switches a shown guide to its second stage.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;
import app.util.AnimationHelper;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.fragment.AudioFragment;
import com.briretra.qzzj.mvp.ui.fragment.CallRecordFragment;
import com.briretra.qzzj.mvp.ui.fragment.RecordVideoFragment;
import com.briretra.qzzj.mvp.ui.fragment.ScreenVideoFragment;
import com.briretra.qzzj.widget.CallKeyBoradView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContainerActivity extends BaseActivity {

    @BindView(R.id.container_layout)FrameLayout mContainerLayout;
    @BindView(R.id.main_view_stub)ViewStub mViewStub;
    @BindView(R.id.main_bot_layout)LinearLayout mBotLayout;
    @BindView(R.id.main_t2a_play)
    ImageButton mT2aIbt;
    @BindView(R.id.main_t2a_input_length)
    TextView mT2aInputLength;
    @BindView(R.id.contacts_call_kby)CallKeyBoradView mCallKbyView;

    private CallRecordFragment callRecordFragment;
    private AudioFragment audioFragment;
    private RecordVideoFragment recordVideoFragment;
    private ScreenVideoFragment screenVideoFragment;
    /**
     * Values 8, 7, 17 and 16 each create one fragment; any other value leaves the container empty.
     */
    private int homeComeType;

    /**
     * True until the guide ViewStub is inflated; inflate may run only once because the stub leaves
     * the view hierarchy afterwards.
     */
    private boolean viewStubPending = true;

    public static void start(Context context, int type) {
        Intent i = new Intent(context, ContainerActivity.class);
        i.putExtra("home_come_type", type);
        context.startActivity(i);
    }

    @Override
    public void initDatas() {
        // This registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mCallKbyView.setKybListener(new CallKeyBoradView.OnKeyboardListener() {
            @Override
            public void onInput(String content) {
                // Typed input searches contacts only when the call-record fragment exists, that is
                // when the type was 7.
                if (callRecordFragment != null) {
                    callRecordFragment.searchContacts(content);
                }
            }

            @Override
            public void dismiss() {
                // Dismissing slides the keyboard out, clears the typed input and reloads the full
                // contact list.
                AnimationHelper.getInstance().slideOutDown(mCallKbyView);
                mCallKbyView.clearInput();
                if (callRecordFragment != null) {
                    callRecordFragment.refreshContacts();
                }
            }
        });
        // A missing extra defaults to 6, which matches no case, so an empty transaction is
        // committed and no fragment shows.
        homeComeType = getIntent().getIntExtra("home_come_type", 6);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (homeComeType) {
            case 8:
                audioFragment = AudioFragment.newInstance();
                transaction.add(R.id.container_layout, audioFragment);
                transaction.show(audioFragment);
                break;
            case 7:
                callRecordFragment = CallRecordFragment.newInstance();
                transaction.add(R.id.container_layout, callRecordFragment);
                transaction.show(callRecordFragment);
                break;
            case 17:
                recordVideoFragment = RecordVideoFragment.newInstance();
                transaction.add(R.id.container_layout, recordVideoFragment);
                transaction.show(recordVideoFragment);
                break;
            case 16:
                screenVideoFragment = ScreenVideoFragment.newInstance();
                transaction.add(R.id.container_layout, screenVideoFragment);
                transaction.show(screenVideoFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // The audio fragment's lists are refreshed before teardown, and the keyboard view is
        // null-checked before release.
        if (audioFragment != null) {
            audioFragment.refreshLists();
        }
        if (mCallKbyView != null) {
            mCallKbyView.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with the keyboard open only hides it and consumes the key; otherwise the
            // activity finishes and the key still reaches the superclass.
            if (mCallKbyView.isShowing()) {
                mCallKbyView.hide();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filtering contacts by the number waits for the phone permission; on denial the user only
     * sees a toast.
     */
    public void dialPhone(final String phone) {
        PermissionUtils.requestPhonePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                if (callRecordFragment != null) {
                    callRecordFragment.filterContacts(phone);
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.showToastText("拨号电话，需要授予拨号权限。");
            }
        });
    }

    /**
     * Runs on the main thread so handlers can touch views directly; types 30 and 29 hide and show
     * the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 16:
                pendingGuideShow = true;
                showGuideAfterDelay();
                break;
            case 62:
                if (callRecordFragment != null) {
                    callRecordFragment.refreshContacts();
                }
                break;
            case 30:
                mBotLayout.setVisibility(View.GONE);
                break;
            case 29:
                mBotLayout.setVisibility(View.VISIBLE);
                break;
            case 17:
                if (guideShown) {
                    showGuide(false);
                }
                break;
        }
    }

    /**
     * pendingGuideShow records a type-16 request not yet shown; guideShown marks that the first
     * stage appeared, which type 17 requires.
     */
    private boolean pendingGuideShow = false;
    private boolean guideShown = false;

    public void showGuideAfterDelay() {
        // Shows the guide only if it was requested, the audio fragment exists and it is on page 0.
        // Otherwise pendingGuideShow stays true so a later call can still show it. The 500 ms
        // delay is posted on the current thread's looper.
        if (pendingGuideShow && audioFragment != null && audioFragment.getCurrentPage() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide(true);
                    pendingGuideShow = false;
                }
            }, 500);
        }
    }

    private ImageView guideBeforeView;
    private ImageView guideOkView;
    private ImageView guideAfterView;
    private ImageView guideOk2View;
    private RelativeLayout guideLayout;

    private void inflateGuideViews() {
        if (mViewStub != null) {
            // Once inflated, setting the stub's visibility applies to the inflated layout, which
            // is how a tap on the guide hides it.
            mViewStub.inflate();
            guideBeforeView = (ImageView) findViewById(R.id.main_guide_before);
            guideOkView = (ImageView) findViewById(R.id.main_guide_ok);
            guideAfterView = (ImageView) findViewById(R.id.main_guide_after);
            guideOk2View = (ImageView) findViewById(R.id.main_guide_ok2);
            guideLayout = (RelativeLayout) findViewById(R.id.main_guide_layout);
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewStub.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showGuide(boolean isVirtual) {
        // If mViewStub is null nothing is inflated and the guide views stay null, which the second
        // check guards against.
        if (viewStubPending) {
            inflateGuideViews();
            viewStubPending = false;
        }
        if (mViewStub != null) {
            mViewStub.setVisibility(View.VISIBLE);
            // true shows the first stage (before and ok images); false shows the second (after and
            // ok2 images).
            if (isVirtual) {
                guideShown = true;
                guideBeforeView.setVisibility(View.VISIBLE);
                guideOkView.setVisibility(View.VISIBLE);
                guideAfterView.setVisibility(View.GONE);
                guideOk2View.setVisibility(View.GONE);
            } else {
                guideBeforeView.setVisibility(View.GONE);
                guideOkView.setVisibility(View.GONE);
                guideAfterView.setVisibility(View.VISIBLE);
                guideOk2View.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCallKeyboard() {
        mCallKbyView.setVisibility(View.VISIBLE);
        AnimationHelper.getInstance().slideInUp(mCallKbyView);
    }
}
