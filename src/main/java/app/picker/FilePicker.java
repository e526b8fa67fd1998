package app.picker;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Opens LFilePicker's file browser at a start folder; the picked files come back to the activity's
 * onActivityResult under the request code, as the string list extra "paths".
 */
public class FilePicker {

    private Activity activity;
    private int requestCode;
    private String startPath;
    private boolean multiMode;

    public FilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public FilePicker withMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_PATH, startPath);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI_MODE, multiMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
