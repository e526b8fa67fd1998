/*
 * Records voice-communication audio as AMR-NB through one MediaRecorder into timestamped temp
 * files, then delivers one file at outputFile. prepare stores the target and sample rate before
 * startRecording runs. On API 24 and up, pause and resume act on the live recorder; below that,
 * pause stops it and queues the segment, and resume starts a new temp file. stopRecording queues
 * the last segment, then deletes all segments, copies a single one, or merges several in the
 * background; the handler gets 23 on delivery and 22 when preparing fails.
 */
package recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.czt.mp3recorder.Recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.bootstrap.FileUtils;
import app.util.FileHelper;

public class Mp3Recorder implements Recorder {
    private final MediaRecorder recorder;
    private Handler errorHandler;
    private File outputFile;
    /**
     * Finished temp files in recording order; pre-N pauses and stopRecording append here.
     */
    private List<File> segments;
    /**
     * Temp file being written now; each startRecording replaces it.
     */
    private File currentFile;
    /**
     * Set by prepare and applied on every startRecording.
     */
    private int sampleRate;
    //是否暂停
    private boolean paused = false;
    private boolean recording = false;

    @Override
    public void pauseRecording() {
        paused = true;
        // Native pause exists from API 24; older versions stop and finish the file instead, so the
        // segment is queued and a later resume records a fresh one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        } else {
            recorder.stop();
            segments.add(currentFile);
        }
    }

    @Override
    public boolean isPauseing() {
        return paused;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }


    /**
     * Builds a path in the base dir's TmpAmr folder named record_tmp_ plus a millisecond timestamp
     * and .amr; a failed mkdir is only logged, and the path is still returned.
     */
    private String createTempFilePath() {
        String tmpPath = FileUtils.getBaseDir() + "/TmpAmr/";
        boolean mkdirSuccess = FileHelper.createDirs(tmpPath);
        if (!mkdirSuccess) {
            Log.e("recorder", "文件夹创建失败：%s" + tmpPath);
        }
        String currentDateTimeString = FileHelper.formatCurrentTime(new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE));
        String amrFileName = String.format(Locale.getDefault(), "record_tmp_%s", currentDateTimeString);
        amrFileName = String.format(Locale.getDefault(), "%s%s.amr", tmpPath, amrFileName);
        return amrFileName;
    }

    private void mergeInBackground() {
        // Snapshots and clears segments before the task runs, so the merge works on its own list
        // while a new recording may refill segments.
        final List<File> toMerge = new ArrayList<>(segments);
        final File target = outputFile;
        segments.clear();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mergeAmrFiles(toMerge, target);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Success is reported with 23, the same message the single-segment path sends.
                if (aBoolean) {
                    errorHandler.sendEmptyMessage(23);
                } else {
                    Log.e("recorder", "合并失败");
                }
            }
        }.execute();
    }

    /**
     * Concatenates files into outputFile in list order, keeping the first file's header and
     * skipping the first 6 bytes of each later one. Null output, a null list or an empty list
     * return false with nothing touched. Sources are deleted and the list cleared only on success;
     * on an exception they are kept and false is returned.
     */
    public boolean mergeAmrFiles(List<File> files, File outputFile) {
        if (outputFile == null) {
            return false;
        }
        if (files == null) {
            return false;
        }
        if (files.size() <= 0) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);

            for (int index = 0; index < files.size(); index++) {
                randomAccessFile = new RandomAccessFile(files.get(index), "r");
                if (index != 0) {
                    // 去掉AMR头文件
                    randomAccessFile.seek(6);
                }

                // Copies each file in 8 KB chunks.
                byte[] in2b = new byte[8192];
                int bytes = 0;
                while ((bytes = randomAccessFile.read(in2b)) != -1) {
                    fileOutputStream.write(in2b, 0, bytes);
                }
                // Every reader but the last is closed here; the last one is closed in finally.
                if (index < files.size() - 1) {
                    randomAccessFile.close();
                }
            }
        } catch (Exception eo) {
            Log.e("recorder", "AMR合拼失败==" + eo.getMessage());
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }

        files.clear();

        return true;
    }

    /**
     * One MediaRecorder serves the whole lifetime: startRecording resets it each time and release
     * ends it.
     */
    public Mp3Recorder() {
        this.paused = false;
        this.recording = false;
        // 添加临时文件管理
        this.segments = new ArrayList<>();
        this.recorder = new MediaRecorder();
    }

    @Override
    public void prepare(Context context, File outputFile, int sampleRate) {
        this.outputFile = outputFile;
        this.sampleRate = sampleRate;
    }

    @Override
    public void release() {
        recorder.release();
    }

    @Override
    public void resumeRecording() {
        paused = false;
        // Below API 24, startRecording records into a new temp file that stopRecording later
        // merges with the queued ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
            return;
        }
        startRecording();
    }

    @Override
    public void setErrorHandler(Handler handler) {
        this.errorHandler = handler;
    }

    @Override
    public void startRecording() {
        // A new temp file per start, so each pre-N pause and resume cycle yields its own segment.
        currentFile = new File(createTempFilePath());
        try {
            // reset returns the recorder to its initial state so it can be configured again after
            // an earlier stop.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(sampleRate);
            // MediaRecorder needs the output format set after the audio source and before the
            // encoder.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioEncodingBitRate(96000);
            // The File overload exists from API 26; older versions take a path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                recorder.setOutputFile(currentFile);
            } else {
                recorder.setOutputFile(currentFile.getPath());
            }
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
            return;
        }
        recording = true;
        recorder.start();
    }

    @Override
    public void stopRecording(boolean discard) {
        // Starts true so the segment is still queued when stop() is skipped.
        boolean stopped = true;
        try {
            // A pre-N pause has already stopped the recorder. An exception from stop() marks the
            // current file as unusable, and cleanup still runs.
            if (recording && (!paused || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                recorder.stop();
            }
        } catch (Exception ignored) {
            stopped = false;
        }

        recording = false;
        paused = false;
        // A failed stop deletes the current file; otherwise it is queued unless it is already the
        // last segment by name, as after a pre-N pause that queued it before stop.
        if (!stopped) {
            currentFile.delete();
        } else if (segments.size() == 0 || !segments.get(segments.size() - 1).getName().equals(currentFile.getName())) {
            segments.add(currentFile);
        }

        // Discarding deletes every queued segment and empties the list.
        if (discard) {
            if (segments != null && segments.size() > 0) {
                for (int i = 0; i < segments.size(); i++) {
                    segments.get(i).delete();
                }
                segments.clear();
            }
        } else {
            if (segments != null && segments.size() > 0) {
                // One segment is copied straight to outputFile and reported at once; two or more
                // go through the background merge.
                if (segments.size() == 1) {
                    FileUtils.copyFile(segments.get(0), outputFile);
                    segments.get(0).delete();
                    segments.clear();
                    errorHandler.sendEmptyMessage(23);
                } else {
                    mergeInBackground();
                }
            }
        }
    }

}
