/*
 * Wraps one MediaPlayer on the music stream and reports to the caller's Handler through Message
 * codes: 0 on completion, 1 with the position in ms, 2 with the duration after asynchronous
 * preparation, and -28 on error. A source is loaded with loadAndPlay (blocking prepare) or
 * loadAndPlayAsync (started later in onPrepared), then driven with play, pause, seekTo,
 * pausePlayback and stop. Each load replaces a java.util.Timer whose task polls the player every
 * 10 ms on the timer's own thread, so the mediaPlayer field is shared between that thread and the
 * caller's.
 */
package app.bootstrap;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	private Timer progressTimer;
	private TimerTask progressTask;
	private MediaPlayer mediaPlayer;
	private Handler handler;
	private AudioManager audioManager;

	private boolean prepared = false;

	private int startPosition = -1;

	/**
	 * Registers this object for all four player callbacks; any exception during setup is printed
	 * and swallowed, leaving the fields it had not reached null.
	 */
	public AudioPlayer(Context context, Handler handler) {
		this.handler = handler;
		try {
			release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);

			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the duration key, a millisecond count as text, without creating a player; yields 0
	 * when the key is absent or empty or any exception occurs, and the retriever is released in
	 * every case.
	 */
	public static long getFileDuration(String file) {
		long duration = 0;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(file);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if(!TextUtils.isEmpty(d)){
				duration = Long.parseLong(d);
			}
		} catch (Exception e) {
		} finally {
			try {
				mmr.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}
	public void play() {
		audioManager.setMode(AudioManager.MODE_NORMAL);

		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * Ends the timer, then detaches the completion and prepared listeners before reset and
	 * release, so those callbacks are no longer delivered to this object; leaves mediaPlayer null.
	 */
	public void release() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnPreparedListener(null);

				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getDuration() {
		return mediaPlayer.getDuration();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Reset returns the player to idle so setDataSource is valid from any earlier state; prepare
	 * then blocks the calling thread. On any of the four caught failures it returns with the
	 * existing timer untouched.
	 */
	public void loadAndPlay(String src, final int position) {
		startPosition = position;
		prepared = false;

		try
		{
			audioManager.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(src);
			mediaPlayer.prepare();
			prepared = true;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Cancelling the old timer keeps two tasks from posting positions at once; the new task
		// runs at once and then every 10 ms.
		if (progressTimer != null) {
			progressTimer.cancel();
		}

		progressTimer = new Timer();
		progressTask = new SyncProgressTask();
		progressTimer.schedule(progressTask, 0, 10);
	}

	/**
	 * Returns 100 once preparation is queued and -1 if reset, setDataSource or prepareAsync fails;
	 * the duration message and the start come later from onPrepared.
	 */
	public int loadAndPlayAsync(String src, final int position) {
		startPosition = position;

		try
		{
			audioManager.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(src);
			mediaPlayer.prepareAsync();
			prepared = true;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return -1;
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
			return -1;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return -1;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}

		if (progressTimer != null) {
			progressTimer.cancel();
		}

		progressTimer = new Timer();
		progressTask = new ProgressTask();
		progressTimer.schedule(progressTask, 0, 10);

		return 100;
	}

	/**
	 * Unlike release, calls stop first and keeps the listeners; afterwards only the methods that
	 * check mediaPlayer for null remain usable on this instance.
	 */
	public void stop() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if (mediaPlayer != null) { 
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The value goes straight to MediaPlayer.seekTo, which takes milliseconds, and playback
	 * resumes even if paused.
	 */
	public void seekTo(int frameIndex) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(frameIndex);
			mediaPlayer.start();
		}
	}

	/**
	 * Unlike pause, also clears prepared and drops the timer, so position messages stop until the
	 * next load.
	 */
	public void pausePlayback() {
		prepared = false;
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if (mediaPlayer == null) 
			return;

		mediaPlayer.pause();
	}

	// Posts the current playback position (what = 1) to the handler while playing
	class ProgressTask extends TimerTask {
		public void run() {
			MediaPlayer player = mediaPlayer;
			if (null == player) {
				return;
			}

			try {
				if( player.isPlaying() ) {
					Message msg = new Message ();  
					msg.obj = player.getCurrentPosition();
					msg.what = 1;
					// Uptime 0 is already past, so the message is delivered as soon as the
					// handler's looper reaches it, ahead of messages timed later.
					handler.sendMessageAtTime(msg,0);
				}
			} catch (IllegalStateException e) {
				// The player was released on another thread.
			}
		}
	};

	// Posts the current playback position (what = 1) to the handler while playing
	class SyncProgressTask extends TimerTask {
		public void run() {
			MediaPlayer player = mediaPlayer;
			if (null == player) {
				return;
			}

			try {
				if( player.isPlaying() ) {
					Message msg = new Message ();  
					msg.obj = player.getCurrentPosition();
					msg.what = 1;
					handler.sendMessageAtTime(msg,0);
				}
			} catch (IllegalStateException e) {
				// The player was released on another thread.
			}
		}
	}	

	@Override
	public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		if (handler != null) {
			Message message = new Message();
			message.what = 0;
			handler.sendMessageAtTime(message, 0);
		}
	}

	/**
	 * Logs the framework's what and extra codes but posts only -28; returning false makes the
	 * player call onCompletion next, so code 0 follows.
	 */
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		if (handler != null) {
			Message message = new Message();
			message.what = -28;
			Log.e("dev","播放错误信息=="+what+",extra="+extra);
			handler.sendMessageAtTime(message, 0);
		}
		return false;
	}

	/**
	 * The parameter shadows the field, so the duration is read through this.mediaPlayer; code 2 is
	 * posted before playback starts.
	 */
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (handler != null) {
			Message message = new Message();
			message.obj = this.mediaPlayer.getDuration();
			message.what = 2;
			handler.sendMessageAtTime(message, 0);
		}
		mediaPlayer.start();
	}
}
