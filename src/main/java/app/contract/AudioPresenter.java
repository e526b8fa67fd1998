/*
 * Audio operations a presenter must implement, bound to AudioView by BasePresenter's type
 * parameter. Loading, refreshing, sharing, renaming and moving take only the parameter map. Play
 * and delete take an Activity instead, selection uses an int index, and bindAudioItem adds the
 * adapter holder and the FileItem.
 */
package app.contract;

import android.app.Activity;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class AudioPresenter extends BasePresenter<AudioView> {

    public abstract void loadAudios(HashMap<String, Object> paramHashMap);
    public abstract void playAudio(Activity paramActivity, FileItem paramFileItem);
    public abstract void selectAudio(int paramInt);
    public abstract void clearAudioSelection();
    /**
     * The items arrive as a List despite the parameter name, so their order and any duplicates are
     * the caller's.
     */
    public abstract void deleteAudios(Activity paramActivity, List<FileItem> paramSet);
    public abstract void refreshAudios(HashMap<String, Object> param);
    public abstract void shareAudios(HashMap<String, Object> param);
    public abstract void renameAudios(HashMap<String, Object> param);
    public abstract void moveAudios(HashMap<String, Object> param);
    public abstract void bindAudioItem(HashMap<String, Object> param, AudioAdapter.AudioViewHolder holder, FileItem fileItem);

}
