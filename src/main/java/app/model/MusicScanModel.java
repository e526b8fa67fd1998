/*
 * Imports device audio into the app. scanMusic finds candidate tracks through MusicLoader,
 * copyMusicFiles copies the chosen ones into FileUtils.getBaseDir() and sets each checkoutPath,
 * and saveMusicRecord stores a FileItem built from that path, so saving must follow a successful
 * copy. Scanning skips paths inside the base dir, so imported copies never reappear as candidates,
 * and already imported tracks are recognised through AppState's preview list.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.util.AppLog;
import app.util.MusicLoader;

import com.briretra.qzzj.base.BaseModel;
import com.briretra.qzzj.bean.Music;
import com.briretra.qzzj.bean.file.FileItem;

import app.listener.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手机music的model
 */
public class MusicScanModel extends BaseModel {

    /**
     * Scans device audio on a background thread. onStart runs before the scan and onSuccess
     * receives the filtered list on the UI thread. Both are skipped when callback is null.
     */
    public void scanMusic(Context context, ActionCallback callback){
        new AsyncTask<Void, Void, List<Music>>(){

            @Override
            protected List<Music> doInBackground(Void... voids) {
                List<Music> tmp = new ArrayList<>();
                //获取所有音频的信息
                MusicLoader musicLoader = MusicLoader.getInstance(context);
                List<Music> musicList = musicLoader.queryAudioFiles();
                AppLog.info("扫描出的长度="+musicList.size());
                AppLog.info("获取到的音乐列表=="+musicList.toString());
                //排除小于1秒的文件和基础目录中的文件
                for (Music music : musicList) {
                    //小于1s的不要
                    if ((music.getDuration() < 1000 || music.getPath().contains(FileUtils.getBaseDir()))){
                        // Matches are collected in tmp and removed after the loop, since removing
                        // from musicList inside the for-each would throw
                        // ConcurrentModificationException.
                        tmp.add(music);
                        continue;
                    }
                }
                musicList.removeAll(tmp);
                // Removes later tracks whose name repeats an earlier one, keeping the first. j
                // runs downward, so a removal never shifts an index still to be visited, and the
                // bound on i shrinks with the list. Names [x, y, x, x] become [x, y] at i = 0.
                for (int i = 0; i < musicList.size()-1; i++) {
                    for (int j = musicList.size()-1; j > i; j--) {
                        if (musicList.get(j).getName().equals(musicList.get(i).getName())){
                            AppLog.info("相同的名字："+musicList.remove(j).getName());
                        }
                    }
                }
                // A track counts as already imported when some preview record's fromPath equals
                // its path.
                List<FileItem> fileList = AppState.getInstance().getPreviewList();
                for (FileItem fileItem : fileList) {
                    for (Music music : musicList) {
                        if (fileItem.getFromPath().equals(music.getPath())){
                            music.setCheckined(true);
                        }
                    }
                }
                return musicList;
            }

            @Override
            protected void onPostExecute(List<Music> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }.execute();
    }

    /**
     * Requires a dot in the name: the last dot-separated piece, uppercased, becomes the type and
     * the rest the title, so "song.live.mp3" gives type "MP3" and title "song.live". Without a dot
     * the end index would be -1.
     */
    public void saveMusicRecord(Music music) {
        String musicName = music.getName();
        String[] suffixArray = musicName.split("\\.");
        String extension = suffixArray[suffixArray.length - 1].toUpperCase();
        String title = musicName.substring(0, musicName.length() - extension.length() - 1);
        String userId = AppState.getInstance().getUserId();
        FileItem fileItem = new FileItem();
        // filePath comes from checkoutPath, which copyMusicFiles sets, while fromPath keeps the
        // original location that scanMusic matches against.
        fileItem.setFilePath(music.getCheckoutPath());
        fileItem.setFromPath(music.getPath());
        fileItem.setTitle(title);
        fileItem.setType(extension);
        fileItem.setSize(music.getSize()+"");
        // uptime is the current time in milliseconds as a string, the value that
        // FileCheckoutModel.pruneDeletedItems sorts by.
        fileItem.setUptime(System.currentTimeMillis() + "");
        fileItem.setTime_length(String.valueOf(music.getDuration()));
        fileItem.setUserId(userId);
        AppLog.info("音频信息："+fileItem.toString());
        fileItem.save();
    }

    /**
     * Returns only the tracks that copied, but checkoutPath is set on every track, including ones
     * whose copy failed.
     */
    public void copyMusicFiles(List<Music> checkinedItems, ActionCallback callback) {

        new AsyncTask<Void, Void, List<Music>>(){
            @Override
            protected List<Music> doInBackground(Void... voids) {
                List<Music> musicList = new ArrayList<>();
                File fileCenter = new File(FileUtils.getBaseDir());
                if (!fileCenter.exists()) {
                    if (!fileCenter.mkdirs()) {
                        // If the base directory cannot be created, callback gets an empty list and
                        // nothing is copied.
                        return musicList;
                    }
                }

                for (Music music : checkinedItems) {
                    // The name is joined without a separator, so getBaseDir() must end with one;
                    // two tracks with the same name target the same file.
                    String checkoutPath = FileUtils.getBaseDir() + music.getName();
                    File tmpFile = new File(music.getPath());
                    File checkoutFile = new File(checkoutPath);
                    music.setCheckoutPath(checkoutPath);

                    if (FileUtils.copyFile(tmpFile, checkoutFile)) {
                        musicList.add(music);
                    }
                }
                return musicList;
            }

            @Override
            protected void onPostExecute(List<Music> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }.execute();
    }
}
