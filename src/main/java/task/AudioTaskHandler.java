package task;

import android.content.Intent;

import com.briretra.qzzj.bean.Audio;
import com.briretra.qzzj.bean.AudioMsg;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.AudioEditor;

/**
 * Runs the WAV edit an AudioTaskService intent asks for, on the service's worker thread, and
 * posts an AudioMsg when it is done. Extras: "path" (the source), "path2" (the inserted file),
 * "paths" (the files to merge), "to" (the output), "start"/"end"/"time" (seconds).
 */
public class AudioTaskHandler {
    public static final String ACTION_SPLIT = "audio_action_split";
    public static final String ACTION_INSERT = "audio_action_insert";
    public static final String ACTION_MERGE = "audio_action_merge";

    public void handleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_SPLIT.equals(action)) {
            AudioEditor.splitAudio(audio(intent.getStringExtra("path")), intent.getFloatExtra("start", 0),
                    intent.getFloatExtra("end", 0), intent.getStringExtra("to"));
        } else if (ACTION_INSERT.equals(action)) {
            AudioEditor.insertAudio(audio(intent.getStringExtra("path")), audio(intent.getStringExtra("path2")),
                    audio(intent.getStringExtra("to")), intent.getFloatExtra("time", 0));
        } else if (ACTION_MERGE.equals(action)) {
            List<Audio> audios = new ArrayList<>();
            for (String path : intent.getStringArrayListExtra("paths")) {
                audios.add(audio(path));
            }
            AudioEditor.mergeAudios(audios, audio(intent.getStringExtra("to")));
        } else {
            return;
        }
        EventBus.getDefault().post(new AudioMsg(action + "_success", "完成"));
    }

    private static Audio audio(String path) {
        Audio audio = new Audio();
        audio.setPath(path);
        return audio;
    }
}
