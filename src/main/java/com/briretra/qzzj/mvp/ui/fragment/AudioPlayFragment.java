/*
 * Plays one audio URL supplied through arguments, with a play/pause image, a seek bar and elapsed
 * and total time labels. The playing and paused flags decide whether a button tap starts, pauses
 * or resumes playback. AudioPlayer reports back through the handler, whose messages update
 * progress, set the seek bar's maximum, or reset the display. onCreate must read url and duration
 * before init builds the player. scheduleStart posts a delayed start that onResume re-posts while
 * it is pending, and onPause cancels it and stops playback.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;

import app.util.StringUtils;

import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.AppLog;
import app.util.DensityUtils;

import app.bootstrap.AudioPlayer;

import clicks.ClickUtils;

public class AudioPlayFragment extends BaseLazyFragment {
    @BindView(R.id.audio_play)
    ImageView mPlayView;    // 播放按钮
    @BindView(R.id.audio_seekbar)
    SeekBar mPlaySeekBar;    // 播放进度条
    @BindView(R.id.audio_start_time)
    TextView mCurrentPlayTime;  // 已播放时间
    @BindView(R.id.audio_total_time)
    TextView mTotalTime;    // 总播放时间

    /**
     * True only between the start and end of a user drag, so the elapsed label follows the thumb
     * only during that time.
     */
    private boolean tracking;
    private boolean playing = false; // 是否正在播放
    private boolean paused = false; // 播放暂停
    /**
     * The last progress reported by the listener, including programmatic updates from the handler;
     * it is applied when the drag ends.
     */
    private int seekProgress = 0;   // 点击时的进度
    private AudioPlayer player;
    private String audioUrl;
    /**
     * Parsed with Long.parseLong in initPlayer, so a null or non-numeric argument makes init
     * throw.
     */
    private String duration;
    /**
     * Set by scheduleStart and cleared only when startRunnable actually runs. This lets onResume
     * restart a countdown that onPause cancelled.
     */
    private boolean startPending = false;
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startPending = false;
            startPlayback();
        }
    };

    /**
     * Used only after pausePlayback has set paused. It flips the flags back so the next tap pauses
     * again.
     */
    private void resumePlayback() {
        if (player != null) {
            player.play();
            mPlayView.setImageResource(R.drawable.icon_audio_pause);
            paused = false;
            playing = true;
        }
    }

    private void initPlayer(){
        // The fragment's handler is passed in so the player's status and progress messages arrive
        // in handleMessage below.
        player = new AudioPlayer(mContext, handler);
        AppLog.info("时间："+duration);
        mTotalTime.setText(DateUtils.formatDurationMillis(Long.parseLong(duration)));
    }

    private void initSeekBarListener(){
        // 初始化进度条监听器
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
                if (tracking) {
                    AppLog.info("progress==" + progress);
                    mCurrentPlayTime.setText(DateUtils.formatDurationMillis(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // If the player is not prepared, grabbing the thumb loads and plays from 0 (when a
                // URL exists); otherwise it pauses so progress messages stop moving the bar during
                // the drag.
                tracking = true;
                if (!player.isPrepared()) {
                    if (!StringUtils.isEmpty(audioUrl)) {
                        player.loadAndPlay(audioUrl, 0);
                    }
                } else {
                    pausePlayback();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Releasing the thumb always seeks to the last recorded progress and marks
                // playback as running, even if playback was paused before the drag.
                seekTo(seekProgress);
            }
        });
    }

    /**
     * Returning false lets each message also reach Handler.handleMessage. The view null checks
     * cover messages that arrive after unbinding has cleared the fields.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // -28 shows an error toast and clears playing but not paused. A later tap
                // therefore resumes if a pause came first, and starts otherwise.
                case -28:
                    ToastUtils.showToastText("播放该音频出现异常");
                    playing = false;
                    break;
                case 0:
                    // Message 0 puts the bar and label back at 00:00 with the play icon and clears
                    // playing.
                    if (mCurrentPlayTime != null) {
                        mPlaySeekBar.setProgress(0);
                        mCurrentPlayTime.setText("00:00");
                        mPlayView.setImageResource(R.drawable.icon_audio_play);
                    }
                    playing = false;
                    break;
                case 1:
                    // msg.obj carries an Integer position. It is applied only while playing, so a
                    // paused or dragged position is not overwritten.
                    int curProgress = (Integer) msg.obj;
                    if (playing) {
                        if (mCurrentPlayTime != null) {
                            mCurrentPlayTime.setText(DateUtils.formatDurationMillis(curProgress));
                            mPlaySeekBar.setProgress(curProgress);
                            AppLog.info("更新时间==="+curProgress);
                        }
                    }
                    break;
                case 2:
                    if (mPlaySeekBar != null && player != null) {
                        // The seek bar's maximum is set to the player's duration, cast to int, so
                        // bar progress and seekTo share one unit.
                        mPlaySeekBar.setMax((int) player.getDuration());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        AppLog.info(msg.obj.toString());
                    }
                    break;
            }
            return false;
        }
    });


    public static AudioPlayFragment newInstance(String url, String duration) {
        AudioPlayFragment fragment = new AudioPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("duration", duration);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless currently playing. It sets paused so the next tap resumes rather than
     * reloading.
     */
    private void pausePlayback() {
        if (player != null && playing) {
            mPlayView.setImageResource(R.drawable.icon_audio_play);
            player.pause();
            playing = false;
            paused = true;
        }
    }

    private void seekTo(int progress) {
        // With no URL, the bar snaps back to 0 and the player is not called.
        if (StringUtils.isEmpty(audioUrl)) {
            ToastUtils.showToastText("没有可以播放的音频文件");
            mPlaySeekBar.setProgress(0);
            return;
        }
        player.seekTo(progress);
        mPlayView.setImageResource(R.drawable.icon_audio_pause);
        paused = false;
        playing = true;
    }

    private void fixSeekBarLayout(){
        // Below API 23 the seek bar gets negative 4 dp left and right margins, so it spans 8 dp
        // wider than its parent.
        if (Build.VERSION.SDK_INT < 23) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(- DensityUtils.dpToPx(mContext, 4.0F), 0, - DensityUtils.dpToPx(mContext, 4.0F), 0);
            mPlaySeekBar.setLayoutParams(params);
        }
    }

    private void startPlayback(){
        if (StringUtils.isEmpty(audioUrl)) {
            ToastUtils.showToastText("没有可以播放的音频文件");
            return;
        }
        // Returns quietly if init has not built the player or the views are unbound.
        if (player == null || mPlayView == null) {
            return;
        }
        // Loads asynchronously from position 0, so each fresh start begins at the start of the
        // audio.
        player.loadAndPlayAsync(audioUrl, 0);
        mPlayView.setImageResource(R.drawable.icon_audio_pause);
        playing = true;
    }

    @Override
    protected void init() {
        initPlayer();
        initSeekBarListener();
        fixSeekBarLayout();
    }

    @Override
    protected void lazyLoad() {

    }

    // 延迟1s开始播放
    public void scheduleStart(){
        // handler is a final-initialised field, so this check only matters if it is replaced
        // elsewhere.
        if (handler == null) {
            return;
        }
        startPending = true;
        handler.postDelayed(startRunnable, 1000);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_audio_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            audioUrl = getArguments().getString("url");
            AppLog.info("通话录音播放链接："+audioUrl);
            duration = getArguments().getString("duration");
        }
    }

    @Override
    public void onDestroy() {
        // The pending start is removed first so it cannot fire against a stopped player.
        handler.removeCallbacks(startRunnable);
        if (player != null) {
            player.pausePlayback();
            player.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startPending) {
            // Removing before re-posting prevents two queued starts; the full 1000 ms delay begins
            // again.
            handler.removeCallbacks(startRunnable);
            handler.postDelayed(startRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // startPending is left set here, so the next onResume schedules the start again.
        handler.removeCallbacks(startRunnable);
        stopPlayback();
    }

    @OnClick(R.id.audio_play)
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.audio_play:
                // playing wins over paused. With neither flag set, the tap does a fresh start from
                // 0.
                if (playing) {
                    pausePlayback();
                } else if (paused) {
                    resumePlayback();
                } else {
                    startPlayback();
                }
                break;
        }
    }

    /**
     * This fragment works without a presenter or MVP view, so both factories return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Unlike pausePlayback, this resets the display to 00:00 and leaves paused unset, so the next
     * tap reloads from 0 instead of resuming.
     */
    public void stopPlayback() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            mPlayView.setImageResource(R.drawable.icon_audio_play);
            mCurrentPlayTime.setText("00:00");
            mPlaySeekBar.setProgress(0);
            AppLog.info("播放音乐暂停。。。。。。。。。。。。。");
        }
    }
}
