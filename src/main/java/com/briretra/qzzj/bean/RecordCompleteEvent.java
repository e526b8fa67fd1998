/*
 * Carries a FileItem and a file path as one event object; getPath gives an empty string when no
 * path was set, while getFileItem can return null.
 */
package com.briretra.qzzj.bean;

import com.briretra.qzzj.bean.file.FileItem;

public class RecordCompleteEvent {
    private FileItem fileItem;
    private String path;

    public FileItem getFileItem() {
        return fileItem;
    }

    public String getPath() {
        if (path == null) {
            return "";
        }
        return path;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
