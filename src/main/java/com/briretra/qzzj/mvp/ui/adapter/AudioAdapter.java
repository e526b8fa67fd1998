/*
 * Shows a list of audio FileItems as expandable rows, with in-row playback, seeking, rename,
 * share, upload, checkout and download actions, plus a single ad placeholder row. One AudioPlayer
 * serves the whole adapter: play and seek handlers copy the touched row's SeekBar, time label,
 * name and pause icon into adapter fields, and playHandler writes the player's start, progress and
 * completion messages into whichever row was captured last. Downloads run a DownloadTask on a
 * plain thread while progressHandler polls it every 200 ms; message 3 saves a cloud file and
 * records it, and message 4 fills a temporary cache and then plays it. The AppState singleton
 * holds the active adapter, its registered stop button and the music volume to restore, so
 * starting playback in another adapter first clicks this adapter's stop button.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AskDialog;
import app.dialog.InputDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.widget.CircleBarView;
import com.briretra.qzzj.widget.MarqueeTextView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import ads.Analytics;

import app.bootstrap.AudioPlayer;
import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.util.AnimationHelper;
import app.util.DatabaseHelper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileManager;
import app.util.ImageLoader;
import app.util.AppLog;
import app.util.Prefs;
import app.util.StringUtils;
import app.util.ToastUtils;

import clicks.ClickUtils;

import download.DownloadTask;
import download.DownloadTask2;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import me.jessyan.autosize.AutoSize;

/**
 * RecyclerView adapter over a raw List of FileItem; at most one row is expanded, tracked by
 * openPosition, and playback state is kept per adapter rather than per row.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    private final Context context;
    /**
     * Index of the expanded row, or -1 when none; written by row clicks, the stop button and
     * appendItems, and read by updateArrow when rows are bound.
     */
    public int openPosition = -1;
    /**
     * The caller's list is stored as passed, so inserts and removals made here by setAd, getData
     * and the ad close button change the caller's list too.
     */
    private List items;
    private final AudioPlayer player;
    /**
     * The four fields below point at the views of the row most recently played or seeked;
     * playHandler updates them, and they stay null until the first play or seek.
     */
    private SeekBar progressBar;
    private TextView timeView;
    private MarqueeTextView nameView;
    private ImageView playIcon;
    private boolean selectable;
    private AudioItemListener listener;
    /**
     * Only one download exists at a time: every start goes through stopDownload, which cancels
     * playTask, the Runnable wrapping this DownloadTask2 whose progress and total are polled.
     */
    private DownloadTask2 downloadTask;
    private CircleBarView downloadBar;
    private RelativeLayout downloadLayout;
    private DownloadTask playTask;
    /**
     * Loaded from the "guide_after" preference with a default of true; showGuide acts only while
     * it is true.
     */
    private boolean guideShown = true;
    private FileItem downloadingItem;
    private String downloadPath;
    /**
     * 3,600,000 ms; durations at or above this value switch to the HH:mm:ss format.
     */
    private final long hourMillis = 60 * 60 * 1000;
    /**
     * 28,800,000 ms, subtracted from durations of an hour or more before HH:mm:ss formatting.
     */
    private final long offsetMillis = 8 * 60 * 60 * 1000;
    private boolean ready = true;
    /**
     * Set together by the share dialog's confirm button and reset by the download button;
     * onDownloadFinished puts both into its event 18.
     */
    private boolean needShare;
    private int mSharePosition = -1;
    /**
     * Maximum of the SeekBar, taken from the player's start message, or from duration when that
     * message carries 0 or less.
     */
    private int maxProgress;
    /**
     * Path that progress message 4 plays once the temporary download finishes; it is built from
     * the same directory and name handed to the DownloadTask2.
     */
    private String tempPath;
    private String shareType;
    private InputDialog renameDialog;
    private int playPosition;
    /**
     * While true, progress ticks leave the time label and SeekBar alone so the drag thumb is not
     * moved; seekProgress holds the last value reported by the bar.
     */
    private boolean seeking = false;
    private int seekProgress = 0;
    /**
     * Parsed from the item's time_length when playback or a seek starts; it is the fallback for
     * maxProgress.
     */
    private int duration;
    /**
     * A single flag for the whole adapter; onBindViewHolder and updateItemState read it for every
     * row they bind.
     */
    private boolean playing;

    /**
     * Assigned in the instance initializer near the end of the class and set to null by release.
     */
    private Handler progressHandler;
    private boolean needRefresh;
    private int playedTime;
    private FileItem playingItem;
    /**
     * Set only by the seek path; whoever plays the cached file next (playCached or message 4) uses
     * the synchronous loadAndPlay instead of loadAndPlayAsync and clears it.
     */
    private boolean cacheThenPlay = false;
    /**
     * When true, the next progress tick records a start time and may raise the music volume; set
     * by play, by seek start and by restoreVolume.
     */
    private boolean needVolumeRestore = false;
    private final AudioManager audioManager;
    /**
     * Set when an ad row is closed; makes getData strip ad placeholders from the list before
     * returning it.
     */
    public boolean dataStale = false;
    private List adItems;
    /**
     * Pivot for the arrow rotation, measured from moreButton by each holder and shared by all
     * holders.
     */
    private int pivotY;
    private int pivotX;
    /**
     * The current native ad; ad rows are filled only while it is non-null.
     */
    private NativeUnifiedADData adData;
    private List adCache = new ArrayList();

    /**
     * Java runs field initializers and instance initializer blocks before the constructor body, so
     * playHandler and progressHandler already exist when the player is built here.
     */
    public AudioAdapter(Context context, List items, boolean selectable, String shareType) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        this.shareType = shareType;
        // The player reports back through playHandler, which was created on the thread that
        // constructed the adapter.
        player = new AudioPlayer(context, playHandler);
        guideShown = (Boolean) Prefs.get("guide_after", true);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * When another adapter is registered in AppState, clicking its stored view (a row's stop
     * button) ends its playback; this adapter and the given view are then registered, so a later
     * adapter can stop this one the same way.
     */
    private void attachPlayer(ImageView thumbnail) {
        if (!equals(AppState.getInstance().getAudioAdapter())) {
            View preThumbnail = AppState.getInstance().getThumbnail();
            if (preThumbnail != null) {
                preThumbnail.performClick();
            }
        }
        AppState.getInstance().setThumbnail(thumbnail);
        AppState.getInstance().setAudioAdapter(this);
    }

    /**
     * Picks the pattern from the length: 90,000 ms gives mm:ss ("01:30"). Only values strictly
     * above hourMillis take the HH:mm:ss branch, after offsetMillis is subtracted, so exactly
     * 3,600,000 still uses mm:ss. Format.format receives a boxed Long, which DateFormat reads as
     * milliseconds.
     */
    private String formatTime(long time) {
        Format fmt;

        if (time > hourMillis) {
            time -= offsetMillis;
            fmt = new SimpleDateFormat("HH:mm:ss");
        } else {
            fmt = new SimpleDateFormat("mm:ss");
        }

        return fmt.format(time);
    }

    /**
     * Acts only while audio is actually playing, and resets the music volume after pausing.
     */
    public void stopPlaying() {
        if (player.isPlaying()) {
            player.pausePlayback();
            restoreVolume();
        }
    }

    /**
     * The dialog is built once and reused; its listener is replaced on every call so that it
     * captures the current item and position.
     */
    private void rename(FileItem item, final int position) {
        if (renameDialog == null) {
            renameDialog = new InputDialog.Builder((Activity) context)
                    .build();
        }
        renameDialog.setInputText(item.getTitle());
        renameDialog.show();
        renameDialog.setListener(new InputDialog.SureListener() {
            @Override
            public void onSure(String newName) {
                int index = AppState.getInstance().indexOfItem(newName);
                // A name counts as taken only when indexOfItem returns a value above 0.
                if (index > 0) {
                    ToastUtils.showToastText("文件已有相同名字的，请修改");
                } else {
                    // The database update receives a FileItem that carries only the new title,
                    // together with the item's file path; the in-memory item and AppState are then
                    // renamed to match.
                    FileItem fileItem = new FileItem();
                    fileItem.setTitle(newName);
                    item.setTitle(newName);
                    DatabaseHelper.getInstance().updateFilePath(fileItem, item.getFilePath());
                    AppState.getInstance().replaceItem(newName, position);
                    notifyItemChanged(position);
                    // Set through setNeedRefresh; it decides whether event 1 is posted after a
                    // rename.
                    if (needRefresh) {
                        EventBus.getDefault().post(new EventMessage(1));
                    }

                }

            }
        });
    }

    /**
     * Runs from progress message 3 once the saving download reaches 100. It records the downloaded
     * file as a new FileItem at downloadPath, copies the metadata of the cloud item, stamps uptime
     * with the current milliseconds as a string, then posts event 18 with the share flags and
     * stops the row registered in AppState.
     */
    private void onDownloadFinished() {
        if (downloadingItem != null) {
            FileItem fileItem = new FileItem();
            String id = AppState.getInstance().getUserId();
            fileItem.setFilePath(downloadPath);
            fileItem.setTitle(downloadingItem.getTitle());

            fileItem.setType(downloadingItem.getType());
            fileItem.setSize(downloadingItem.getSize());
            fileItem.setUptime(System.currentTimeMillis() + "");
            fileItem.setTime_length(downloadingItem.getTime_length());
            fileItem.setUserId(id);
            fileItem.setAudio_id(downloadingItem.getAudio_id());

            // shareType comes from the constructor and must be non-null here; "1" records the file
            // with type "1", anything else with "0".
            if (shareType.equals("1")) {
                fileItem.setRecordType("1");
            } else {
                fileItem.setRecordType("0");
            }
            AppLog.info("音频信息：" + fileItem.toString());
            ToastUtils.showToastWithDuration("音频下载成功", 3000);
            fileItem.save();
            AppLog.info("mSharePosition==" + mSharePosition);
            EventMessage eventMessage = new EventMessage(18);
            eventMessage.setNeedShare(needShare);
            eventMessage.setShareItemPosition(mSharePosition);
            EventBus.getDefault().post(eventMessage);

            // Clicking the registered stop button collapses and stops that row; the registration
            // is then cleared.
            View thumbnail = AppState.getInstance().getThumbnail();
            if (thumbnail != null)
                thumbnail.performClick();
            AppState.getInstance().setThumbnail(null);
        } else {
            ToastUtils.showToastText("下载异常");
        }
    }

    /**
     * Starts a temporary download of the item into playDir, named audio_id plus its lower-cased
     * type, e.g. "42.aac". stopDownload runs first, so any running download, including a saving
     * one, is cancelled and its polling removed before downloadTask is replaced.
     */
    private void startDownload(FileItem item, int position, String playDir) {
        playPosition = position;
        stopDownload();
        String type = item.getType().toLowerCase();
        String audio_id = item.getAudio_id();
        downloadTask = new DownloadTask2(audio_id + "." + type, playDir, item.getAudioUrl());
        tempPath = FileUtils.getBaseDir() + "Tempplay/" + audio_id + "." + type;
        playTask = new DownloadTask(downloadTask);
        new Thread(playTask).start();
        // The first poll comes after 200 ms; message 4 then re-posts itself until the download
        // completes.
        progressHandler.sendEmptyMessageDelayed(4, 200);
    }

    /**
     * Receives AudioPlayer events: what 2 carries the duration, 1 the played time, 0 means
     * completion and -28 an error. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // playback started, obj holds the duration
                    // obj must be a boxed Integer; a value of 0 falls back to the item's
                    // time_length parsed into duration.
                    maxProgress = (int) msg.obj;
                    if (maxProgress <= 0) {
                        maxProgress = duration;
                    }
                    AppLog.info("播放开始===" + maxProgress);
                    // progressBar is non-null here because play and seek capture the row views
                    // before they start the player.
                    progressBar.setMax(maxProgress);
                    break;
                case 1: // progress update, obj holds the played time
                    playedTime = (int) msg.obj;
                    if (!seeking && timeView != null) {
                        timeView.setText(formatTime(playedTime));
                        progressBar.setProgress(playedTime);
                    }
                    // Runs on the first tick after a play or seek start. For AAC or AMR items the
                    // music volume is raised to 70% of the maximum (max 15 gives 10) when that
                    // exceeds the stored volume, and the flag is then cleared so this happens once
                    // per start.
                    if (needVolumeRestore) {
                        AppState.getInstance().setStartTime(Calendar.getInstance().getTimeInMillis());
                        if ("AAC".equals(playingItem.getType()) || "AMR".equals(playingItem.getType())) {
                            if (audioManager != null) {
                                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                int setVolume = (int) (max * 0.7f);
                                int old = AppState.getInstance().getPosition();
                                if (setVolume > old) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, AudioManager.FLAG_PLAY_SOUND);
                                }
                            }
                        }
                        needVolumeRestore = false;

                    }
                    break;
                // Resets the captured row to its idle look; the four captured views are always
                // assigned together, so checking progressBar covers the others.
                case 0: // playback completed
                    AppLog.info("播放完成===");
                    if (progressBar != null) {
                        playing = false;
                        progressBar.setProgress(0);
                        timeView.setText("00:00");
                        playIcon.setImageResource(R.drawable.icon_audio_play);
                        nameView.stopMarquee();
                    }
                    restoreVolume();
                    break;
                case -28: // playback error
                    ToastUtils.showToastText("播放该音频出现异常");
                    break;
            }
            return false;
        }
    });

    /**
     * Writes the volume stored in AppState back to the music stream when the current volume
     * differs, then arms needVolumeRestore again so the next progress tick can re-apply the boost.
     */
    private void restoreVolume() {
        if (audioManager != null) {
            int old = AppState.getInstance().getPosition();
            AppLog.info("播放结束重设音量：" + old);
            if (AppState.getInstance().getPosition() != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                AppLog.info("需要重设");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AppState.getInstance().getPosition(), AudioManager.FLAG_PLAY_SOUND);
            }
            needVolumeRestore = true;
        }
    }

    /**
     * Runs on every bind and replaces the listeners; each listener keeps the item and position
     * from that bind, not the row's current adapter position.
     */
    private void bindListeners(final AudioViewHolder holder, final FileItem item, final int position) {
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button returns early when ClickUtils.isFastClick reports a repeated click
                // for this view id.
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                // Toggles the selection mark that checkSelection counts, then rebinds the row.
                item.setClick(!item.isClick());
                notifyItemChanged(position);
            }
        });
        // Stops playback and resets this row's controls before handing the item to AppState; the
        // item is marked closed without a notify, so the expanded layout stays until the row is
        // next bound.
        holder.redactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                // Registers this row's stop button, which also stops playback running in another
                // adapter.
                attachPlayer(holder.stopButton);
                stopPlaying();
                playing = false;
                item.setOpen(false);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.pauseButton.setImageResource(R.drawable.icon_audio_pause);
                holder.progressBar.setProgress(0);
                holder.startTimeView.setText("00:00");
                AppState.getInstance().setCurrentFile(item);
            }
        });
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (listener != null) {
                    listener.onUpload(item);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                share(holder, item, position);
            }
        });
        holder.changeNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                rename(item, position);
                Analytics.logEvent("audio_reset_name");
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                // Playback is refused while RecordService reports that it is recording.
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING) {
                    ToastUtils.showToastText("录音过程中避免出错，暂不能播放音频");
                    return;
                }
                // The row views are captured before play() so that player messages, which may
                // arrive as soon as loading starts, update this row.
                playingItem = item;
                needVolumeRestore = true;
                AppLog.info("adapter.对象=" + AudioAdapter.this + "最后一次的对象==" + AppState.getInstance().getAudioAdapter());
                attachPlayer(holder.stopButton);
                progressBar = holder.progressBar;
                timeView = holder.startTimeView;
                nameView = holder.nameView;
                playIcon = holder.pauseButton;
                play(item, position);
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setImageResource(R.drawable.icon_audio_pause);
                playing = true;
                holder.nameView.startMarquee();
            }
        });

        // Flips the icon and the playing flag first, then pauses or resumes according to the
        // player's real state; pausing shows the play icon.
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (playing) {
                    playing = false;
                    holder.pauseButton.setImageResource(R.drawable.icon_audio_play);
                } else {
                    playing = true;
                    holder.pauseButton.setImageResource(R.drawable.icon_audio_pause);
                }
                if (player.isPlaying()) {
                    player.pause();
                    Analytics.logEvent("audio_pause");
                    holder.nameView.stopMarquee();
                } else {
                    player.play();
                    holder.nameView.startMarquee();
                }
            }
        });
        // Collapses the row, clears openPosition and stops any prepared playback; this is also the
        // view that other code clicks to stop this row remotely.
        holder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                item.setOpen(false);
                openPosition = -1;
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.pauseButton.setImageResource(R.drawable.icon_audio_pause);
                notifyItemChanged(position);
                playing = false;
                holder.nameView.stopMarquee();
                if (player.isPrepared()) {
                    player.pausePlayback();
                    Analytics.logEvent("audio_stop");
                    restoreVolume();
                }

            }
        });
        // Has no fast-click guard; it clears the share flags so a finished download is not shared,
        // and passes the row to the listener.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needShare = false;
                mSharePosition = -1;
                if (listener != null) {
                    listener.onDownload(holder, item);
                }
            }
        });
        holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                Analytics.logEvent("audio_checkout");
                if (listener != null) {
                    listener.onCheckout(holder, item, position);
                }
            }
        });
        holder.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Records every change, including programmatic setProgress calls from playHandler,
                // because fromUser is not checked.
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar while recording is ignored here; the stop handler then resets
                // the bar.
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING) {
                    return;
                }
                playingItem = item;
                needVolumeRestore = true;
                attachPlayer(holder.stopButton);
                seeking = true;
                progressBar = holder.progressBar;
                timeView = holder.startTimeView;
                nameView = holder.nameView;
                playIcon = holder.pauseButton;
                // When nothing is prepared, the item is loaded just as play() would load it, but
                // through the synchronous loadAndPlay, so the seek on release applies to this
                // item.
                if (!player.isPrepared()) {
                    // Integer.parseInt throws NumberFormatException when time_length is not an
                    // integer string.
                    duration = Integer.parseInt(item.getTime_length());
                    if (StringUtils.isEmpty(item.getFilePath())) {
                        if ("AAC".equals(item.getType()) || "1".equals(item.getRecordType())) {
                            cacheThenPlay = true;
                            playCached(item, position);
                        } else {
                            player.loadAndPlay(item.getAudioUrl(), position);
                        }
                    } else {
                        player.loadAndPlay(item.getFilePath(), position);
                    }

                } else {
                    // An already prepared player is paused while the user drags.
                    player.pause();
                }
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setImageResource(R.drawable.icon_audio_play);
                playing = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar during a recording puts it back to 0 and skips the seek.
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING) {
                    ToastUtils.showToastText("录音过程中避免出错，暂不能播放音频");
                    seekBar.setProgress(0);
                    seekProgress = 0;
                    return;
                }
                seeking = false;
                holder.pauseButton.setImageResource(R.drawable.icon_audio_pause);
                playing = true;
                // seekProgress is in the same units as the bar's max, i.e. the milliseconds
                // reported by message 2.
                player.seekTo(seekProgress);
                holder.nameView.startMarquee();
            }
        });
    }

    /**
     * Looks in the Tempplay directory for a file whose name before the first dot equals the item's
     * audio_id ("42.aac" gives "42") and plays it; when none is found it starts a temporary
     * download there. The scan runs on an AsyncTask background thread, and onPostExecute runs back
     * on the main thread.
     */
    public void playCached(final FileItem item, final int position) {
        final File playingTempDir = new File(FileUtils.getBaseDir() + "Tempplay/");
        if (!playingTempDir.exists()) {
            playingTempDir.mkdirs();
        }

        final String playDir = playingTempDir.getPath() + "/";

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Created again in case the directory was removed between scheduling and running.
                if (!playingTempDir.exists()) {
                    playingTempDir.mkdirs();
                }
                File[] cached = playingTempDir.listFiles();
                if (cached != null && cached.length > 0) {
                    for (File file : cached) {
                        String name = file.getName();
                        // A name without a dot splits into the whole name, so it matches only if
                        // it equals audio_id exactly.
                        String splits[] = name.split("\\.");

                        if (splits[0].equals(item.getAudio_id())) {
                            return file.getPath();
                        }

                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    // The seek path loads synchronously and clears the flag; the play path uses
                    // the asynchronous load.
                    if (cacheThenPlay) {
                        player.loadAndPlay(s, position);
                        cacheThenPlay = false;
                    } else {
                        player.loadAndPlayAsync(s, position);
                    }
                } else {
                    startDownload(item, position, playDir);
                }
            }

        }.execute();

    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setListener(AudioItemListener listener) {
        this.listener = listener;
    }

    /**
     * Actions the adapter delegates to its host; onCheckout may receive a null holder when it is
     * called from appendItems.
     */
    public interface AudioItemListener {
        void onUpload(FileItem item);

        void onCheckout(AudioViewHolder holder, FileItem item, int position);

        void onDownload(AudioViewHolder holder, FileItem item);
    }

    /**
     * Cancels polling and the running download and drops progressHandler; startDownload and
     * downloadRecord use progressHandler without a null check, so they must not run after this.
     */
    public void release() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
    }

    public void releasePlayer() {
        if (player != null)
            player.stop();
    }

    /**
     * Shows the guide at most once per adapter: the flag is cleared at once, and the delayed
     * runnable posts event 17 and stores the field, which is already false when it runs.
     */
    private void showGuide() {
        if (guideShown) {
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventMessage(17));
                    Prefs.put("guide_after", guideShown);
                }
            }, 500);
            guideShown = false;
        }

    }

    /**
     * Binds either the ad placeholder or a normal audio row; AutoSize density conversion is
     * re-applied with the width-based 360 setting before the views are filled.
     */
    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final int position) {
        AutoSize.autoConvertDensity((Activity) context, 360, true);
        final FileItem item = (FileItem) items.get(position);
        // On the first ad bind, the stub is hidden and inflateAd then inflates it and shows the
        // ad. On a later bind of the same holder, hiding the stub hides the inflated ad view,
        // inflate throws, and inflateAd's catch makes it visible again, so the fields from the
        // first inflation are reused.
        if ("ad".equals(item.getTopTag())) {
            holder.topLayout.setVisibility(View.GONE);
            holder.expandLayout.setVisibility(View.GONE);
            holder.adStub.setVisibility(View.GONE);

            if (adData != null) {
                holder.inflateAd();
                ImageLoader.load(adData.getImgUrl(), holder.adPic);
                holder.adTitle.setText(adData.getTitle());
                holder.adContent.setText(adData.getDesc());
                holder.adClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row by the position captured at bind, marks the data stale
                        // and rebinds the whole list.
                        items.remove(position);
                        dataStale = true;
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventMessage(42));
                    }
                });
            }

        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.expandLayout.setVisibility(View.VISIBLE);
            // Hides any ad view this holder inflated while it was showing an ad.
            holder.adStub.setVisibility(View.GONE);

            SimpleDateFormat sdf;
            String timeDate;


            // time_length is in milliseconds; 5,400,000 (1.5 h) takes the HH:mm:ss branch and is
            // passed as 5,400,000 − 28,800,000 = −23,400,000. The boundary here is inclusive,
            // unlike formatTime's strict comparison.
            if (Long.parseLong(item.getTime_length()) >= hourMillis) {
                sdf = new SimpleDateFormat("HH:mm:ss");
                timeDate = DateUtils.formatDate(Long.parseLong(item.getTime_length()) - offsetMillis, sdf);
            } else {
                sdf = new SimpleDateFormat("mm:ss");
                timeDate = DateUtils.formatDate(Long.parseLong(item.getTime_length()), sdf);
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
            DateUtils.formatDate(Long.parseLong(item.getUptime()), sdf1);

            String size;
            // A size made only of digits is formatted with FileManager.formatFileSize to 2
            // decimals; any other string is shown as stored. A null size makes isNumeric throw.
            if (isNumeric(item.getSize())) {
                size = FileManager.formatFileSize(Double.parseDouble(item.getSize()), 2, true);
            } else {
                size = item.getSize();
            }
            holder.nameView.setText(item.getTitle());
            holder.durationView.setText(timeDate);
            holder.formatView.setText(item.getType().toUpperCase());
            holder.sizeView.setText(size);
            holder.totalTimeView.setText(timeDate);
            // The download ring is linked to its label and reset on every bind.
            holder.downloadBar.setTextView(holder.downloadText);
            holder.downloadBar.setProgress(0);
            bindListeners(holder, item, position);
            updateItemState(holder, item);
            if (item.isOpen()) {
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.itemRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_audio_item_sel));
                // The guide is offered only when the expanded row is the first one.
                if (position == 0) {
                    showGuide();
                }
            } else {
                holder.expandLayout.setVisibility(View.GONE);
                holder.itemRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_audio_item_nor));
            }
            // Because playing belongs to the adapter, every row bound while it is true shows the
            // pause control; other rows have their progress and time reset.
            if (playing) {
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                holder.startTimeView.setText("00:00");

            }
            // Sets the arrow without animation from openPosition, so recycled rows get the right
            // orientation.
            holder.updateArrow(position);
        }
    }

    /**
     * Sets per-row controls: the selection mark in selectable mode, checkout state, and which
     * actions apply to a local or a cloud item.
     */
    private void updateItemState(AudioViewHolder holder, FileItem item) {
        if (selectable) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // The select icon replays its scale-in animation on every bind while the adapter is
            // selectable.
            AnimationHelper.getInstance().scaleIn(holder.selectIcon, null);
            holder.clickView.setVisibility(View.VISIBLE);
            if (item.isClick()) {
                holder.selectIcon.setImageResource(R.drawable.icon_item_del_sel);
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_item_del_nor);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.clickView.setVisibility(View.GONE);
        }

        if (item.isCheckouted()) {
            holder.checkoutTag.setVisibility(View.VISIBLE);
            holder.checkoutButton.setVisibility(View.GONE);
        } else {
            holder.checkoutTag.setVisibility(View.GONE);
            holder.checkoutButton.setVisibility(View.VISIBLE);
        }


        // Local items: upload is hidden once uploaded is "1", edit shows only for record type "0",
        // rename is available and download is hidden.
        if (item.isLocal()) {//本地文件
            if ("1".equals(item.getUploaded())) {
                holder.uploadButton.setVisibility(View.GONE);
            } else {
                holder.uploadButton.setVisibility(View.VISIBLE);
            }
            if ("0".equals(item.getRecordType())) {
                holder.redactButton.setVisibility(View.VISIBLE);
            } else {
                holder.redactButton.setVisibility(View.GONE);
            }
            holder.changeNameButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
        } else {//云端文件
            // Cloud items offer only download, and only while downloaded is not "1".
            if ("1".equals(item.getDownloaded())) {
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
            holder.redactButton.setVisibility(View.GONE);
            holder.changeNameButton.setVisibility(View.GONE);
            holder.uploadButton.setVisibility(View.GONE);
        }


        // The name scrolls only when the row is open and the adapter is playing.
        if (item.isOpen() && playing) {
            holder.nameView.startMarquee();
        } else {
            holder.nameView.stopMarquee();
        }

    }

    /**
     * Local items and cloud items that already have a file path are shared directly; a cloud item
     * without a path first goes through the download dialog with forShare set to true.
     */
    private void share(AudioViewHolder holder, FileItem item, int position) {
        Analytics.logEvent("audio_share");
        String path = item.getFilePath();
        if (item.isLocal()) {
            shareFile(path);
        } else {
            if (StringUtils.isEmpty(path)) {
                //云端的先要下载
                showShareDialog(holder, item, position,true);
            } else {
                shareFile(path);
            }
        }
    }

    /**
     * An empty path only shows a toast. From Android N the file is exposed through FileProvider
     * with the authority "<package>.provider", which must match a declared provider, and
     * getUriForFile throws IllegalArgumentException for files outside its configured paths; older
     * versions use a file Uri.
     */
    private void shareFile(String path) {
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showToastText("分享失败，音频文件不存在");
            return;
        }
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        context.startActivity(Intent.createChooser(intent, "分享到:"));
    }

    /**
     * True only for one or more ASCII digits: "2048" matches, "12.5" and "" do not, and null
     * throws.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * viewType is not consulted; ad rows use the same layout and show their content through its
     * ViewStub.
     */
    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_audio, parent, false);
        return new AudioViewHolder(view);
    }

    /**
     * Plays asynchronously only when the path is non-empty and the file exists; otherwise it shows
     * a toast.
     */
    private void playFromFile(String filePath, int position) {
        boolean localExists = false;
        if (!TextUtils.isEmpty(filePath)) {
            File localFile = new File(filePath);
            localExists = localFile.exists();
        }
        if (localExists) {
            player.loadAndPlayAsync(filePath, position);
        } else {
            ToastUtils.showToastText("文件不存在");
        }
    }

    /**
     * Pauses any current audio, then picks a source: no local path with type AAC or record type
     * "1" goes through the temp cache, other remote items stream from audioUrl, and local paths
     * must exist on disk.
     */
    private void play(FileItem item, int position) {
        duration = Integer.parseInt(item.getTime_length());
        if (player.isPlaying()) {
            player.pausePlayback();
        }

        if (StringUtils.isEmpty(item.getFilePath())) {
            if ("AAC".equals(item.getType()) || "1".equals(item.getRecordType())) {
                playCached(item, position);
            } else {
                player.loadAndPlayAsync(item.getAudioUrl(), position);
            }
        } else {
            playFromFile(item.getFilePath(), position);
        }
        Analytics.logEvent("audio_play");
    }

    /**
     * Returns a message to show, or null when at least one item is selected; e.g. three items with
     * none marked and delete true returns the delete prompt, and an empty or null list returns the
     * no-data message.
     */
    public String checkSelection(boolean delete) {
        String notice = delete ? "请选择需要删除的音频" : "请选择需要导出的音频";
        if (items != null && items.size() > 0) {
            int selCount = 0;
            for (Object obj : items) {
                FileItem fileItem = (FileItem) obj;
                if (fileItem.isClick()) {
                    selCount += 1;
                }
            }
            if (selCount <= 0) {
                return notice;
            }
        } else {
            return "音频列表暂没有数据";
        }

        return null;
    }

    /**
     * Caches the row's views; a click on the row toggles its expansion, and the ad views are
     * assigned only after inflateAd succeeds.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SeekBar progressBar;
        private final TextView startTimeView;
        private final TextView totalTimeView;
        private final ImageView playButton;
        private final ImageView pauseButton;
        private final ImageView stopButton;
        private final ImageView shareButton;
        private final TextView redactButton;
        private final ImageView downloadButton;
        private final ImageView uploadButton;
        private final ImageView checkoutButton;
        private final ImageView changeNameButton;
        private final MarqueeTextView nameView;
        private final TextView durationView;
        private final TextView sizeView;
        private final ImageView selectIcon;
        private final TextView checkoutTag;
        private final CircleBarView downloadBar;
        private final TextView downloadText;
        private final RelativeLayout downloadLayout;
        private final View clickView;
        private final LinearLayout itemRoot;
        private final LinearLayout expandLayout;
        private final ImageView moreButton;
        private final TextView formatView;
        private final LinearLayout topLayout;
        private final ViewStub adStub;
        private RelativeLayout adLayout;
        private View adClose;
        private ImageView adPic;
        private TextView adTitle;
        private TextView adContent;

        public AudioViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root_layout);
            selectIcon = itemView.findViewById(R.id.item_audio_sel);
            checkoutTag = itemView.findViewById(R.id.item_audio_checkout_tag);
            nameView = itemView.findViewById(R.id.item_audio_name);
            changeNameButton = itemView.findViewById(R.id.item_audio_change_name);
            moreButton = itemView.findViewById(R.id.item_audio_more);
            durationView = itemView.findViewById(R.id.item_audio_duration);
            formatView = itemView.findViewById(R.id.item_audio_format);
            sizeView = itemView.findViewById(R.id.item_audio_size);

            expandLayout = itemView.findViewById(R.id.item_audio_expand_layout);
            progressBar = itemView.findViewById(R.id.item_audio_progress);
            startTimeView = itemView.findViewById(R.id.item_audio_start_time);
            totalTimeView = itemView.findViewById(R.id.item_audio_total_time);
            downloadButton = itemView.findViewById(R.id.item_audio_download);
            uploadButton = itemView.findViewById(R.id.item_audio_upload);
            checkoutButton = itemView.findViewById(R.id.item_audio_checkout);
            shareButton = itemView.findViewById(R.id.item_audio_share);
            stopButton = itemView.findViewById(R.id.item_audio_stop);
            pauseButton = itemView.findViewById(R.id.item_audio_pause);
            playButton = itemView.findViewById(R.id.item_audio_play);
            redactButton = itemView.findViewById(R.id.item_audio_redact);
            downloadBar = itemView.findViewById(R.id.item_audio_download_bar);
            downloadText = itemView.findViewById(R.id.item_audio_download_text);
            downloadLayout = itemView.findViewById(R.id.item_audio_download_layout);
            clickView = itemView.findViewById(R.id.item_audio_click_sel_view);
            topLayout = itemView.findViewById(R.id.item_audio_top_layout);
            adStub = itemView.findViewById(R.id.item_ad_viewstub);

            itemView.setOnClickListener(this);

            // Measures moreButton 500 ms after creation, once it has a size, and writes the centre
            // into the adapter-wide pivot fields used by every holder.
            moreButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (moreButton != null) {
                        pivotY = moreButton.getHeight() / 2;
                        pivotX = moreButton.getWidth() / 2;
                    }
                }
            }, 500);


            adjustMargins();
        }

        /**
         * Rotates from 180° to 0°; a duration of 0 when hasAnim is false makes the arrow jump at
         * once.
         */
        private void rotateDown(boolean hasAnim) {
            int time = 0;
            if (hasAnim) {
                time = 400;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moreButton, "rotation", 180f, 0f)
                    .setDuration(time);
            moreButton.setPivotX(pivotX);
            moreButton.setPivotY(pivotY);
            objectAnimator.start();
        }

        private void rotateUp(boolean hasAnim) {
            // Falls back to fixed pivot values when either measured pivot is still 0.
            if (pivotX == 0 || pivotY == 0) {
                pivotX = 22;
                pivotY = 11;
            }
            int time = 0;
            if (hasAnim) {
                time = 400;
            }

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moreButton, "rotation", 0f, 180f)
                    .setDuration(time);
            moreButton.setPivotX(pivotX);
            moreButton.setPivotY(pivotY);
            objectAnimator.start();
        }

        /**
         * Below API 23 it replaces the SeekBar's layout params with MATCH_PARENT width, negative 4
         * dp side margins and a 5 dp bottom margin; this assumes the bar's parent is a
         * LinearLayout.
         */
        private void adjustMargins() {
            if (Build.VERSION.SDK_INT < 23) {
                int margin = -DensityUtils.dp2px(context, 4);
                int btnMargin = -DensityUtils.dp2px(context, 4);
                int bottomMargin = DensityUtils.dp2px(context, 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, btnMargin, bottomMargin);
                progressBar.setLayoutParams(params);
            }

        }

        /**
         * The open row shows the arrow rotated up; every other row shows it down.
         */
        public void updateArrow(int position) {
            if (position == openPosition) {
                rotateUp(false);
            } else {
                rotateDown(false);
            }
        }

        /**
         * A ViewStub inflates only once; a repeat call throws, and the catch shows the view
         * inflated earlier.
         */
        public void inflateAd() {
            try {
                RelativeLayout adView = (RelativeLayout) adStub.inflate();
                adLayout = adView.findViewById(R.id.item_ad_layout);
                adClose = adView.findViewById(R.id.item_ad_close);
                adPic = adView.findViewById(R.id.item_ad_pic);
                adTitle = adView.findViewById(R.id.item_ad_title);
                adContent = adView.findViewById(R.id.item_ad_content);
            } catch (Exception e) {
                adStub.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Toggles expansion with openPosition updated before each notify, so the rebound rows read
         * the new state in updateArrow; any prepared playback is then stopped.
         */
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v.getId())) {
                return;
            }
            // A detached holder reports -1, which equals openPosition when nothing is open; that
            // case resets openPosition and returns at the next check, before the player code.
            if (openPosition == getAdapterPosition()) {
                openPosition = -1;
                if (getAdapterPosition() == -1) return;
                rotateDown(true);
                ((FileItem) items.get(getAdapterPosition())).setOpen(false);
                notifyItemChanged(getAdapterPosition());
            } else {
                // The previously open row is closed in the data, and animated only when its holder
                // is still attached, since findViewHolderForPosition returns null otherwise.
                int lastOpenPosition = openPosition;
                openPosition = getAdapterPosition();
                if (lastOpenPosition >= 0 && lastOpenPosition < items.size()) {
                    RecyclerView rv = (RecyclerView) itemView.getParent();
                    AudioViewHolder holder = (AudioViewHolder) rv.findViewHolderForPosition(lastOpenPosition);
                    if (holder != null) {
                        holder.rotateDown(true);
                    }
                    ((FileItem) items.get(lastOpenPosition)).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }
                rotateUp(true);
                ((FileItem) items.get(openPosition)).setOpen(true);
                notifyItemChanged(openPosition);
            }
            if (player.isPrepared()) {
                playing = false;
                player.pausePlayback();
                Analytics.logEvent("audio_stop");
                restoreVolume();
            }
        }
    }

    /**
     * Ignores null. It removes existing placeholders whose top tag is "ad" and inserts one new
     * placeholder at index min(size, 2): 5 items gives index 2, 1 item gives 1 and an empty list
     * gives 0. It does not notify the adapter itself.
     */
    public void setAd(NativeUnifiedADData data) {
        if (data != null) {
            if (adItems == null) {
                adItems = new ArrayList();
            }
            //首先剔除历史广告
            adItems.clear();
            this.adData = data;
            for (Object o : items) {
                FileItem fileItem = (FileItem) o;
                if ("ad".equals(fileItem.getTopTag())) {
                    adItems.add(fileItem);
                }
            }
            items.removeAll(adItems);

            //插入广告
            int size = items.size();
            int num = 2;//默认插入第二条后
            switch (size) {
                case 0:
                    num = 0;
                    break;
                case 1:
                    num = 1;
                    break;
                default:
                    num = 2;
                    break;
            }

            items.add(num, new FileItem("ad"));
        }

    }


    /**
     * The parameter items hides the field: only the first open item in the incoming batch is
     * closed. A non-negative openPosition indexes that batch and either triggers checkout, with a
     * null holder, or shares the file. The field becomes old size plus index, so 20 existing rows
     * and index 3 give 23. Nothing happens when the field list is null.
     */
    public void appendItems(List items, int openPosition, boolean needOpen) {
        if (this.items != null) {
            for (int i = 0; i < items.size(); i++) {
                FileItem item = (FileItem) items.get(i);
                if (item.isOpen()) {
                    ((FileItem) items.get(i)).setOpen(false);
                    break;
                }
            }
            if (openPosition != -1) {
                FileItem temp = (FileItem) items.get(openPosition);
                temp.setOpen(true);
                if (needOpen) {
                    if (listener != null) {
                        listener.onCheckout(null, temp, openPosition);
                    }
                } else {
                    shareFile(temp.getFilePath());
                }
                this.openPosition = this.items.size() + openPosition;
            } else {
                this.openPosition = openPosition;
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clicks the registered stop button, which collapses and stops that row, then clears the
     * registration.
     */
    public void clearPlaying() {
        View thumbnail = AppState.getInstance().getThumbnail();
        if (thumbnail != null)
            thumbnail.performClick();
        AppState.getInstance().setThumbnail(null);
    }

    /**
     * While dataStale is set, ad placeholders are removed from the shared list itself before it is
     * returned.
     */
    public List getData() {
        if (dataStale) {
            if (items != null && items.size() > 0) {
                adCache.clear();
                for (Object o : items) {
                    FileItem fileItem = (FileItem) o;
                    if ("ad".equals(fileItem.getTopTag())) {
                        adCache.add(fileItem);
                    }
                }
                items.removeAll(adCache);
            }
        }
        return items;
    }

    /**
     * Saves a cloud item into the base directory under a name built from the current time as
     * yyyyMMdd_HHmmss plus the lower-cased type; downloadPath is built from the same parts so
     * onDownloadFinished records the right file. Progress appears on this row's ring, scaled to
     * 100.
     */
    public void downloadRecord(AudioViewHolder holder, FileItem fileItem) {
        downloadBar = holder.downloadBar;
        downloadLayout = holder.downloadLayout;
        holder.downloadButton.setVisibility(View.GONE);
        // Cancels any earlier download, including a temporary playback one, before downloadTask is
        // replaced.
        stopDownload();
        downloadingItem = fileItem;
        String type = fileItem.getType().toLowerCase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeDate = DateUtils.formatDate(System.currentTimeMillis(), sdf);
        downloadTask = new DownloadTask2(timeDate + "." + type, FileUtils.getBaseDir(), fileItem.getAudioUrl());
        downloadPath = FileUtils.getBaseDir() + timeDate + "." + type;
        downloadLayout.setVisibility(View.VISIBLE);
        downloadBar.setMaxNum(100);
        playTask = new DownloadTask(downloadTask);
        new Thread(playTask).start();
        progressHandler.sendEmptyMessageDelayed(3, 200);
    }

    /**
     * Like release, but progressHandler is kept so that a new download can be polled.
     */
    private void stopDownload() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
    }

    {
        // Instance initializer, run before the constructor body. Message 3 drives the saving
        // download and message 4 the temporary one; each re-posts itself every 200 ms until
        // progress reaches 100.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int progress;
                switch (msg.what) {
                    case 3: // record download for saving
                        // The next poll is queued before the check, and the completion branch then
                        // removes it.
                        progressHandler.sendEmptyMessageDelayed(3, 200);
                        // Progress is computed in float: 512 of 2048 gives 25. A total of 0 with
                        // positive progress gives Infinity, which casts to Integer.MAX_VALUE and
                        // counts as done; 0/0 gives NaN, which casts to 0.
                        progress = (int) ((float) downloadTask.getProgress() / downloadTask.getTotal() * 100);
                        AppLog.info("文件下载进度：" + progress);
                        downloadBar.setProgress(progress);
                        if (progress >= 100) {
                            progressHandler.removeCallbacksAndMessages(null);
                            downloadLayout.setVisibility(View.GONE);
                            onDownloadFinished();
                        }
                        break;
                    case 4: // temporary download for playback
                        // Same polling without UI; on completion it plays tempPath at
                        // playPosition, using the synchronous load when a seek requested the
                        // download.
                        progressHandler.sendEmptyMessageDelayed(4, 200);
                        progress = (int) ((float) downloadTask.getProgress() / downloadTask.getTotal() * 100);
                        AppLog.info("下载临时进度：" + progress);
                        if (progress >= 100) {
                            progressHandler.removeCallbacksAndMessages(null);

                            if (cacheThenPlay) {
                                player.loadAndPlay(tempPath, playPosition);
                                cacheThenPlay = false;
                            } else {
                                player.loadAndPlayAsync(tempPath, playPosition);
                            }
                        }
                        break;
                }

                return false;
            }
        });
    }


    /**
     * forShare only selects the dialog texts (share or export). Confirming stores the position and
     * sets needShare so onDownloadFinished's event 18 carries them, then hands the row to the
     * listener's download action; cancelling does nothing.
     */
    public void showShareDialog(final AudioViewHolder holder, final FileItem item, final int position, boolean forShare) {
        String title;
        String notice;
        if (forShare) {
            title = "分享提示";
            notice = "云端音频文件分享需要先下载到本地，你需要现在下载吗？";
        } else {
            title = "云端导出提示";
            notice = "云端音频文件导出需要先下载到本地，你需要现在下载吗？";
        }
        final AskDialog dialog = new AskDialog.AskDialogBuilder((Activity) context)
                .setTitle(title)
                .setMessage(notice)
                .setSureText("下载")
                .build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                mSharePosition = position;
                needShare = true;
                if (listener != null) {
                    listener.onDownload(holder, item);
                }
            }

            @Override
            public void onCancel() {
            }
        });

    }
}
