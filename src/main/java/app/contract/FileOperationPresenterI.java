/*
 * Item operations for a presenter that reports to PayView, from loading and searching to upload,
 * share, lock and restore. Most methods take the HashMap of request parameters first, followed by
 * String identifiers. searchItems puts the keyword before the map, and openItem takes an Activity,
 * a FileItem and an int position instead.
 */
package app.contract;

import android.app.Activity;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.HashMap;

public abstract class FileOperationPresenterI extends BasePresenter<PayView> {
    public abstract void loadItems(HashMap<String, Object> params);

    public abstract void openItem(Activity activity, FileItem fileItem, int position);

    public abstract void renameItem(HashMap<String, Object> params, String itemId);

    public abstract void searchItems(String keyword, HashMap<String, Object> params);

    /**
     * uploadItem takes five Strings in a fixed order after the map. Because all of them are
     * Strings, swapped arguments still compile unnoticed.
     */
    public abstract void uploadItem(HashMap<String, Object> params, String itemId, String filePath, String mimeType, String tag, String folder);

    public abstract void refreshItems(HashMap<String, Object> params);

    public abstract void clearItems(HashMap<String, Object> params);

    public abstract void deleteItem(HashMap<String, Object> params, String itemId);

    public abstract void moveItem(HashMap<String, Object> params, String folderId, String itemId);

    public abstract void shareItem(HashMap<String, Object> params, String itemId);

    public abstract void downloadItem(HashMap<String, Object> params, String path);

    public abstract void previewItem(HashMap<String, Object> params, String itemId);

    public abstract void starItem(HashMap<String, Object> params, String itemId);

    /**
     * copyItem and restoreItem both take fromId and then toId with the same types, so reversing
     * the two compiles without any warning.
     */
    public abstract void copyItem(HashMap<String, Object> params, String fromId, String toId);

    public abstract void commentItem(HashMap<String, Object> params, String itemId, String comment);

    public abstract void lockItem(HashMap<String, Object> params, String itemId);

    /**
     * unlockItem takes a key and a password, not the single itemId that lockItem takes, so the two
     * calls are not symmetric.
     */
    public abstract void unlockItem(HashMap<String, Object> params, String key, String password);

    public abstract void hideItem(HashMap<String, Object> params, String itemId);

    public abstract void restoreItem(HashMap<String, Object> params, String fromId, String toId);
}
