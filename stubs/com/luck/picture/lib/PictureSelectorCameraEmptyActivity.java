/*
 * Stand-in for PictureSelector 2.2 (JitPack only, not served here): the camera screen. Like the
 * device camera it hands back a file it made: a photo (JPEG) or a short video (MP4), then returns
 * RESULT_OK with it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import standin.DeviceFiles;

public class PictureSelectorCameraEmptyActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_COMPRESS = "compress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureConfig.TYPE_IMAGE) == PictureConfig.TYPE_VIDEO;
        String name = (video ? "VID_" : "IMG_") + System.currentTimeMillis();
        try {
            LocalMedia media;
            if (video) {
                File file = DeviceFiles.writeVideo(new File(dir(Environment.DIRECTORY_MOVIES), name + ".mp4"));
                media = new LocalMedia(file.getPath(), "video/mp4");
            } else {
                File file = DeviceFiles.writeImage(new File(dir(Environment.DIRECTORY_PICTURES), name + ".jpg"), 1280, 960, 95);
                media = new LocalMedia(file.getPath(), "image/jpeg");
                if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
                    File compressed = DeviceFiles.writeImage(new File(getCacheDir(), name + "_compressed.jpg"), 640, 480, 60);
                    media.setCompressPath(compressed.getPath());
                    media.setCompressed(true);
                }
            }
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File dir(String type) {
        File dir = getExternalFilesDir(type);
        return dir != null ? dir : getFilesDir();
    }
}
