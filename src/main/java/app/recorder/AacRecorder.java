/*
 * Records microphone audio as AAC in ADTS form with Android's MediaRecorder and produces one
 * output file. prepare stores the destination and sample rate, and each startRecording writes to a
 * new timestamped temporary file. On API 24 and later, pause and resume act on the same recorder,
 * so only one temporary file results. Below that, pause stops the recorder and stores the segment
 * in tmpFiles, and resume starts a new one. stopRecording either deletes every segment or writes
 * them to outputFile, copying a single segment or merging several in the background, and then
 * notifies the error handler.
 */
package app.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.bootstrap.FileUtils;

import com.czt.mp3recorder.Recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.FileHelper;

/**
 * Filename：app.recorder.AacRecorder
 * <p>
 * 封装AAC录音类
 */
public class AacRecorder implements Recorder {
    private final MediaRecorder mediaRecorder = new MediaRecorder();
    /**
     * The segment being written now; each startRecording call replaces it.
     */
    private File currentTmpFile;//当前记录的临时文件
    private File outputFile;
    private int sampleRate;
    private Handler errorHandler;
    private boolean paused = false;
    private boolean recording = false;
    /**
     * Raw list of File segments in recording order, which is the merge order; it is emptied after
     * a discard, a copy or a successful merge.
     */
    private List tmpFiles = new ArrayList();//保存录制过程中，产生的临时文件，以便合并


    /**
     * 录制AAC临时文件路径
     * <p></p>
     *
     * @return String
     */
    private String createTmpPath() {
        // A failed directory creation is only logged and the path is still returned.
        String tmpDir = FileUtils.getBaseDir() + "/TmpAac/";
        boolean doSuccess = FileHelper.createDir(tmpDir);
        if (!doSuccess) {
            Log.e("lzr", "文件夹创建失败：%s" + tmpDir);
        }
        // The millisecond timestamp keeps segments started in the same second apart, which matters
        // because stopRecording compares file names.
        String fileName = FileHelper.getCurrentTime(
                new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE));
        fileName = String.format(Locale.getDefault(), "record_tmp_%s", fileName);
        return String.format(Locale.getDefault(), "%s%s.aac", tmpDir, fileName);
    }


    /**
     * 合并多个AAC临时文件
     */
    private void mergeTmpFilesAsync() {
        // doInBackground runs the merge off the main thread and onPostExecute runs on the main
        // thread. A failed merge is only logged and leaves the segments in place.
        new AsyncTask<Void, Void, Boolean>() {

            //在后台执行合并
            @Override
            protected Boolean doInBackground(Void... voids) {
                return mergeAacFiles(tmpFiles, outputFile);
            }


            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (success) {
                    errorHandler.sendEmptyMessage(23);
                } else {
                    Log.e("lzr", "合并失败");
                }
            }
        }.execute();
    }


    /**
     * 合并多个AAC文件(直接二进制拼接处理)
     *
     * @param aacFileList  待合并的aac文件集合
     * @param combinedFile 合并后的输出文件
     * @return 合并结果
     */
    public boolean mergeAacFiles(List<File> aacFileList, File combinedFile) {
        // A null argument or an empty list returns false before any output file is created.
        if (null == combinedFile || null == aacFileList || aacFileList.size() <= 0) {
            return false;
        }
        RandomAccessFile fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the output truncates it; every segment is then appended to it in list order.
            fileOutputStream = new FileOutputStream(combinedFile);
            for (int i = 0; i < aacFileList.size(); i++) {
                // 获取文件头部长度
                int headerSize = AacHeaderParser.getHeaderLength(aacFileList.get(i).getPath());
                Log.e("lzr", "头部长度：" + headerSize);
                // Closes the previous segment before opening the next one; the finally block
                // closes the last.
                if (null != fileInputStream) fileInputStream.close();
                fileInputStream = new RandomAccessFile(aacFileList.get(i), "r");
                // The first segment is copied whole, header included. Later segments are copied
                // from just after their header, so with a 7-byte header the copy starts at byte 7.
                if (i != 0) {
                    // 跳过头部
                    fileInputStream.seek(headerSize);
                }
                byte[] buffer = new byte[8192];
                int length;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            // On any failure the segments and the list are kept, though a partly written output
            // can remain.
            Log.e("lzr", "AAC合拼失败==" + e.getMessage());
            return false;
        } finally {
            try {
                if (null != fileOutputStream) fileOutputStream.close();
                if (null != fileInputStream) fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 合并后删除临时文件
        for (int i = 0; i < aacFileList.size(); i++) {
            aacFileList.get(i).delete();
        }
        aacFileList.clear();
        return true;
    }

    @Override
    public boolean isPauseing() {
        return paused;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void pauseRecording() {
        paused = true;
        //判断安卓版本，7.0及以上直接实现暂停和恢复
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.pause();
        } else {
            //通过录制多次的方式，恢复暂停的效果
            mediaRecorder.stop();
            // The stopped segment is stored now; stopRecording checks the last entry's name so
            // that it does not add this file twice.
            tmpFiles.add(currentTmpFile);
        }
    }

    @Override
    public void prepare(Context context, File file, int sampleRate) {
        this.outputFile = file;
        this.sampleRate = sampleRate;

    }

    @Override
    public void release() {
        // MediaRecorder cannot be used after release, and the field is final, so this instance
        // cannot record again.
        mediaRecorder.release();
    }

    @Override
    public void resumeRecording() {
        paused = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.resume();
        } else {
            // Below API 24, resuming starts a fresh segment in a new temporary file.
            startRecording();
        }

    }

    @Override
    public void setErrorHandler(Handler handler) {
        errorHandler = handler;
    }

    @Override
    public void startRecording() {
        recording = true;
        currentTmpFile = new File(createTmpPath());

        //配置mediaRecorder开始录制
        try {
            // reset returns the recorder to its idle state so that it can be configured again
            // after an earlier stop, as the resume path below API 24 needs.
            mediaRecorder.reset();
            //步骤1：设置音频源为麦克风
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //步骤2：设置声道数
            mediaRecorder.setAudioChannels(2);
            //设置音频采样率
            mediaRecorder.setAudioSamplingRate(sampleRate);
            //设置音频输出格式：ADTS 裸流，暂停后的多段才能直接拼接
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //步骤3：设置音频编码器
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置音频编码比特率
            mediaRecorder.setAudioEncodingBitRate(96000);
            //步骤4：设置音频文件保存路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The File overload exists only from API 26; earlier versions take the path
                // string.
                mediaRecorder.setOutputFile(currentTmpFile);
            } else {
                mediaRecorder.setOutputFile(currentTmpFile.getPath());
            }
            // On an IOException from setup, recording is cleared and message 22 is sent if a
            // handler is set, and the method returns before start.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recording = false;
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(22);
            }
            return;
        }
        //步骤5：开始录制
        mediaRecorder.start();
    }

    @Override
    public void stopRecording(boolean b) {
        try {
            // stop is called only while recording, except after a pause below API 24, where the
            // recorder is already stopped. An exception from stop, such as
            // stopping with no data yet written, is ignored.
            if (recording && (!paused || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                mediaRecorder.stop();
            }
        } catch (Exception exception) {
        }
        // Both flags are cleared even if stop threw.
        recording = false;
        paused = false;
        // Below API 24, start, pause, resume and stop give two segments to merge, while start,
        // pause and stop leave one, because the current file is already the last entry.
        if (tmpFiles.size() == 0 || !((File) tmpFiles.get(tmpFiles.size() - 1)).getName().equals(currentTmpFile.getName())) {
            tmpFiles.add(currentTmpFile);
        }

        // true discards the recording: outputFile is not written and no message is sent.
        if (b) {//删除录制的全部文件
            if (tmpFiles != null && tmpFiles.size() > 0) {
                for (int i = 0; i < tmpFiles.size(); i++) {
                    ((File) tmpFiles.get(i)).delete();
                }
                tmpFiles.clear();
            }
        } else {
            if (tmpFiles != null && tmpFiles.size() > 0) {
                if (tmpFiles.size() == 1) {
                    // A single segment is copied without merging, and message 23 is sent at once
                    // on the calling thread.
                    FileUtils.copyFile((File) tmpFiles.get(0), outputFile);
                    ((File) tmpFiles.get(0)).delete();
                    tmpFiles.clear();
                    errorHandler.sendEmptyMessage(23);
                } else {
                    // With several segments, message 23 arrives later from onPostExecute and only
                    // if the merge succeeds.
                    mergeTmpFilesAsync();
                }
            }
        }
    }

}
