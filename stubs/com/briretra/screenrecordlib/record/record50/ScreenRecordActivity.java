/*
 * Stand-in for the screen-record library's recording screen (a screen-capture device): it records
 * into the path it is given, i.e. writes a short video file (MP4) there, and closes.
 */
package com.briretra.screenrecordlib.record.record50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import standin.DeviceFiles;

public class ScreenRecordActivity extends Activity {

    private static final String EXTRA_PATH = "path";

    /** authority: the FileProvider authority of the app; name: the recording's display name. */
    public static void start(Context context, String path, String authority, String name) {
        Intent intent = new Intent(context, ScreenRecordActivity.class).putExtra(EXTRA_PATH, path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            DeviceFiles.writeVideo(new File(getIntent().getStringExtra(EXTRA_PATH)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
