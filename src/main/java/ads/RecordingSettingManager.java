/*
 * Loads and saves the user's recording settings as JSON under the "recordingSetting" preference
 * key through one lazily created instance. Reads fall back to the shared RecordingSetting.DEFAULT
 * when nothing usable is stored, and setSoundRecording reads, changes one field and writes the
 * result back.
 */
package ads;

import android.util.Log;

import com.briretra.qzzj.bean.RecordingSetting;

import app.util.StringUtils;

public class RecordingSettingManager {
    protected final String simpleName = getClass().getSimpleName();
    private static RecordingSettingManager instance;
    protected final String className = getClass().getName();


    private RecordingSettingManager() {

    }

    /**
     * The null check is repeated inside the lock so concurrent first calls build only one
     * instance.
     */
    public static RecordingSettingManager getInstance() {
        if (instance == null) {
            synchronized (RecordingSettingManager.class) {
                if (instance == null) {
                    instance = new RecordingSettingManager();
                }
            }
        }
        return instance;
    }

    /*** 获取用户上次修改的录制参数 */
    public RecordingSetting getRecordingSetting() {
        String s = SharedPreferenceStore.getInstance().getString("recordingSetting");
        if (StringUtils.isEmpty(s)) {
            return RecordingSetting.DEFAULT;
        }
        // A stored string that Gson parses to null also falls back to DEFAULT.
        RecordingSetting entity = (RecordingSetting) JsonUtils.fromJson(s, RecordingSetting.class);
        if (entity==null) {
            return RecordingSetting.DEFAULT;
        }
        Log.d(simpleName, "getRecordingSetting: entity="+entity);
        // One-time migration: the stored marker reads as -1 when absent, so any marker below key
        // forces quality to standard, saves the entity and records key, and later reads skip this
        // block.
        int key = 20260316;
        int change_setting_defualt_px = SharedPreferenceStore.getInstance().getInt("change_setting_defualt_px",-1);
        if (change_setting_defualt_px < key) {
            entity.setQuality("standard");
            getInstance().saveRecordingSetting(entity);
            SharedPreferenceStore.getInstance().putInt("change_setting_defualt_px",key);
        }
        return entity;
    }

    /*** 保存录制参数 */
    public void saveRecordingSetting(RecordingSetting entity) {
        Log.d(simpleName, "saveRecordingSetting: entity="+entity);
        if (entity != null) {
            SharedPreferenceStore.getInstance().putString("recordingSetting",JsonUtils.toJson(entity));
        }
    }

    /**
     * 设置是否录制音频
     */
    public void setSoundRecording(boolean b) {
        RecordingSetting recordingSetting = getRecordingSetting();
        // The identity check catches the shared DEFAULT; a JSON round trip makes a separate copy
        // so the setter below does not alter DEFAULT itself.
        if (recordingSetting == RecordingSetting.DEFAULT) {
            recordingSetting = (RecordingSetting) JsonUtils.fromJson(JsonUtils.toJson(recordingSetting), RecordingSetting.class);
        }
        recordingSetting.setSoundRecording(b);
        saveRecordingSetting(recordingSetting);
    }
}
