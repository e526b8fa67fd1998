/*
 * Shows a recording screen with a wave surface view and a time label that TimeEvent posts on the
 * default EventBus update on the main thread. init sets the wave view up as a translucent surface
 * drawn above the window and creates a ListState the first time it runs. The fragment registers
 * with EventBus in onResume and unregisters in onDestroy, so time updates arrive from the first
 * resume until destruction. The button handler returns early on fast clicks reported by
 * ClickUtils.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.graphics.PixelFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.TimeEvent;
import com.briretra.qzzj.widget.ListState;
import com.briretra.qzzj.widget.WaveSurfaceView;

import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AudioRecordFragment extends BaseLazyFragment {
    @BindView(R.id.audio_record_sfv)
    WaveSurfaceView mWaveSurfaceView;
    @BindView(R.id.clip_tihuan)
    Button clip_tihuan;
    @BindView(R.id.audio_record_container)
    RelativeLayout container;
    @BindView(R.id.audio_record_time)
    TextView timeText;
    private ListState listState;

    @Override
    protected int setContentView() {
        return R.layout.fragment_audiorecord;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        if (mWaveSurfaceView != null) {
            mWaveSurfaceView.setLine_off(42);
            // Putting the surface on top together with the translucent pixel format lets the
            // layout behind show through the wave drawing.
            mWaveSurfaceView.setZOrderOnTop(true);
            //SurfaceView 背景透明
            mWaveSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // The null check keeps a ListState made on an earlier init, so later init calls do not
        // replace it. Its selectedIndex starts at half the wave view's current height, for example
        // 300 for a 600-pixel view.
        if (listState == null) {
            listState = new ListState(getContext());
            listState.selectedIndex = mWaveSurfaceView.getHeight() / 2;
        }

    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (listState != null) {
            listState.reset();
        }
        // The guard lets destroy run whether or not onResume ever registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimeEvent event) {
        // A null or empty time is ignored, so the label keeps its last value. timeText is checked
        // because unbinding sets it to null.
        if (!StringUtils.isEmpty(event.getTime())) {
            if (timeText != null) {
                timeText.setText(event.getTime());
            }
        }
    }


    @Override
    public void onResume() {
        // EventBus throws if the same subscriber registers twice, so this check is what allows
        // onResume to run on every resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @OnClick(R.id.clip_tihuan)
    public void onViewClicked(View view) {
        // Returns early when ClickUtils.isFastClick reports a fast click for this view id.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            default:

        }
    }
}
