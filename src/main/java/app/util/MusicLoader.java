package app.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.briretra.qzzj.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's audio files from the MediaStore.
 */
public class MusicLoader {
    private static MusicLoader instance;
    private final Context context;

    private MusicLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicLoader getInstance(Context context) {
        if (instance == null) {
            instance = new MusicLoader(context);
        }
        return instance;
    }

    public List<Music> queryAudioFiles() {
        List<Music> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new Music(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
