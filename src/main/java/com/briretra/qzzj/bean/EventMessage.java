/*
 * Carries an event's data from sender to receiver: an eventType code plus optional text, progress,
 * file details, a phone number, flags, counts, times, a share position and two FileItem
 * references. A sender sets only what its event needs, and the rest keep their defaults, such as
 * progress 0, obtainType 1 and shareItemPosition -1. String getters return an empty string for
 * null, while FileItem getters return null as stored.
 */
package com.briretra.qzzj.bean;

import com.briretra.qzzj.bean.file.FileItem;

public class EventMessage {
    private String msg;
    private int progress = 0;
    private String checkType;
    private boolean isShotLong = false;
    private boolean isVideoUp = false;
    private int fileCount = 0;     // 文件数量
    private int perType;
    private boolean isNeedShare;


    private String filePwd; // 文件密码
    private String fileName;    // 文件名
    private String filePath;    // 文件路径
    private String recordTime;  // 录制时长
    private String targetNum;    // 目标电话号码
    /**
     * ano and chain_hash are plain Strings read through the null-safe getAno and getChain_hash.
     */
    private String ano;
    private String chain_hash;
    private boolean isNumType = false;
    private int enterType;
    private FileItem fileItem; // 文件项
    private FileItem mUploadFileItem; // 需要上传的文件项
    /**
     * Defaults to -1, outside any 0-based index, until a sender sets it.
     */
    private int shareItemPosition = -1;

    /**
     * A long that defaults to 0L. duration and eventType are ints that default to 0.
     */
    private long screenTime = 0L;

    private int duration;

    private int eventType;
    /**
     * Defaults to 1, while most other int fields start at 0.
     */
    private int obtainType = 1;

    public EventMessage() {
    }

    /**
     * Sets only eventType; every other field keeps its default.
     */
    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Declared between its getter and setter, and defaults to 0.
     */
    private int unReadCount = 0;

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getMsg() {
        // Since null reads back as "", a receiver can't tell an unset msg from one set to an empty
        // string. The other String getters behave the same way.
        return msg == null?"" :msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCheckType() {
        return checkType ==null?"": checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public boolean isShotLong() {
        return isShotLong;
    }

    /**
     * Boolean setters drop the "is" prefix (setShotLong, setNeedShare, setNumType), except
     * setIsVideoUp.
     */
    public void setShotLong(boolean shotLong) {
        isShotLong = shotLong;
    }

    public boolean isVideoUp() {
        return isVideoUp;
    }

    public void setIsVideoUp(boolean isVideoUp) {
        this.isVideoUp = isVideoUp;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getPerType() {
        return perType;
    }

    public void setPerType(int perType) {
        this.perType = perType;
    }

    public boolean isNeedShare() {
        return isNeedShare;
    }

    public void setNeedShare(boolean needShare) {
        isNeedShare = needShare;
    }

    public String getFilePwd() {
        return filePwd ==null?"": filePwd;
    }

    public void setFilePwd(String filePwd) {
        this.filePwd = filePwd;
    }

    public String getFileName() {
        return fileName ==null?"": fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath ==null?"": filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRecordTime() {
        return recordTime ==null?"": recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getTargetNum() {
        return targetNum ==null?"": targetNum;
    }

    public void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * May return null, unlike the String getters.
     */
    public FileItem getFileItem() {
        return fileItem;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public String getAno() {
        return ano ==null ? "" : ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public boolean isNumType() {
        return isNumType;
    }

    /**
     * Backed by mUploadFileItem, which is separate from fileItem, so one message can hold two
     * different items.
     */
    public FileItem getUploadFileItem() {
        return mUploadFileItem;
    }

    public void setUploadFileItem(FileItem uploadFileItem) {
        mUploadFileItem = uploadFileItem;
    }

    public int getShareItemPosition() {
        return shareItemPosition;
    }

    public void setShareItemPosition(int shareItemPosition) {
        this.shareItemPosition = shareItemPosition;
    }

    public void setNumType(boolean numType) {
        isNumType = numType;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getObtainType() {
        return obtainType;
    }

    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }

    public String getChain_hash() {
        return chain_hash ==null?"": chain_hash;
    }

    public void setChain_hash(String chain_hash) {
        this.chain_hash = chain_hash;
    }
}
