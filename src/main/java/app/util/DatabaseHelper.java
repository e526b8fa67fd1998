package app.util;

import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.LocalPhoneInfo;
import com.briretra.qzzj.bean.file.FileItem;

import org.litepal.LitePal;

import java.util.List;

/**
 * The local file records and the caller numbers kept in the app's database.
 */
public class DatabaseHelper {

    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the fields set on item into the record of the file at filePath.
     */
    public void updateFilePath(FileItem item, String filePath) {
        item.updateAll("filePath = ?", filePath);
    }

    public void deleteFileByPath(String filePath) {
        LitePal.deleteAll(FileItem.class, "filePath = ?", filePath);
    }

    /**
     * The caller numbers saved by the current user; null when there are none.
     */
    public List<LocalPhoneInfo> queryLocalPhones() {
        List<LocalPhoneInfo> phones = LitePal.where("userId = ?", app.capture.AppState.getInstance().getUserId()).find(LocalPhoneInfo.class);
        return phones.isEmpty() ? null : phones;
    }

    /**
     * The relay calls logged by CallRecordManager.
     */
    public List<ContactsInfo> queryCallRecords() {
        return LitePal.findAll(ContactsInfo.class);
    }
}
