/*
 * A LitePal model, so instances can be saved to and loaded from the local database, and
 * Serializable, so they can pass through Java serialization. It holds eighteen string fields and
 * one long, tempTime, each with its own getter and setter and no other logic. The string getters
 * turn null into an empty string, while the fields themselves keep whatever the setters stored,
 * including null. toString reads the raw fields and covers all of them except photograph_id.
 */
package com.briretra.qzzj.bean.upload;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so adding,
 * removing or retyping a field can stop older serialized instances from being read back; every
 * field here is a String or a long, which serialize directly.
 */
public class UploadMark extends LitePalSupport implements Serializable {

    @Override
    public String toString() {
        // Unset strings appear as null here, not as the empty string the getters return, so a log
        // line can differ from what callers read.
        return "UploadMark{" +
                "qn_key='" + qn_key + '\'' +
                ", videouploadtoken='" + videouploadtoken + '\'' +
                ", screencapuploadtoken='" + screencapuploadtoken + '\'' +
                ", flag='" + flag + '\'' +
                ", covertoken='" + covertoken + '\'' +
                ", video_id='" + video_id + '\'' +
                ", screencap_id='" + screencap_id + '\'' +
                ", imguploadtoken='" + imguploadtoken + '\'' +
                ", screenshot_id='" + screenshot_id + '\'' +
                ", scan_id='" + scan_id + '\'' +
                ", audiouploadtoken='" + audiouploadtoken + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", uploadtoken='" + uploadtoken + '\'' +
                ", file_id='" + file_id + '\'' +
                ", filePath='" + filePath + '\'' +
                ", tempPath='" + tempPath + '\'' +
                ", tempTime=" + tempTime +
                '}';
    }

    public String getAudio_id() {
        // Like every string getter in this class, this returns an empty string for a null field,
        // so a caller cannot tell an unset value from one set to an empty string.
        return audio_id == null ? "" : audio_id;
    }

    public String getAudiouploadtoken() {
        return audiouploadtoken == null ? "" : audiouploadtoken;
    }

    public String getCovertoken() {
        return covertoken == null ? "" : covertoken;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public String getFile_id() {
        return file_id == null ? "" : file_id;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public String getImguploadtoken() {
        return imguploadtoken == null ? "" : imguploadtoken;
    }

    public String getPhotograph_id() {
        return photograph_id == null ? "" : photograph_id;
    }

    public String getQn_key() {
        return qn_key == null ? "" : qn_key;
    }

    public String getScan_id() {
        return scan_id == null ? "" : scan_id;
    }

    public String getScreencap_id() {
        return screencap_id == null ? "" : screencap_id;
    }

    public String getScreencapuploadtoken() {
        return screencapuploadtoken == null ? "" : screencapuploadtoken;
    }

    public String getScreenshot_id() {
        return screenshot_id == null ? "" : screenshot_id;
    }

    public String getTempPath() {
        return tempPath == null ? "" : tempPath;
    }

    public long getTempTime() {
        // Returns 0 when never set, since tempTime is a primitive long and has no null case.
        return tempTime;
    }

    public String getUploadtoken() {
        return uploadtoken == null ? "" : uploadtoken;
    }

    public String getVideo_id() {
        return video_id == null ? "" : video_id;
    }

    public String getVideouploadtoken() {
        return videouploadtoken == null ? "" : videouploadtoken;
    }

    public void setAudio_id(String audio_id) {
        // Setters store the value as given, including null, which the matching getter then reports
        // as an empty string.
        this.audio_id = audio_id;
    }

    public String getmUrl() {
        // Accessor names keep the field's m prefix, so callers use getmUrl and setmUrl rather than
        // getMUrl.
        return mUrl == null ? "" : mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * photograph_id is declared apart from the other fields but is stored and accessed the same
     * way.
     */
    private String photograph_id;

    public void setAudiouploadtoken(String audiouploadtoken) {
        this.audiouploadtoken = audiouploadtoken;
    }

    public void setCovertoken(String covertoken) {
        this.covertoken = covertoken;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setImguploadtoken(String imguploadtoken) {
        this.imguploadtoken = imguploadtoken;
    }

    public void setPhotograph_id(String photograph_id) {
        this.photograph_id = photograph_id;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setScan_id(String scan_id) {
        this.scan_id = scan_id;
    }

    public void setScreencap_id(String screencap_id) {
        this.screencap_id = screencap_id;
    }

    public void setScreencapuploadtoken(String screencapuploadtoken) {
        this.screencapuploadtoken = screencapuploadtoken;
    }

    public void setScreenshot_id(String screenshot_id) {
        this.screenshot_id = screenshot_id;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTempTime(long tempTime) {
        // Setting a value only changes the object in memory; LitePal writes it when save or update
        // is called, and update skips a field left at its default such as 0 unless setToDefault
        // names it.
        this.tempTime = tempTime;
    }

    public void setUploadtoken(String uploadtoken) {
        this.uploadtoken = uploadtoken;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideouploadtoken(String videouploadtoken) {
        this.videouploadtoken = videouploadtoken;
    }

    /**
     * LitePal maps these private fields to table columns by name, so renaming one changes which
     * column it reads and writes.
     */
    private String qn_key;
    private String videouploadtoken;
    private String screencapuploadtoken;
    private String flag;
    private String covertoken;
    private String video_id;
    private String screencap_id;
    private String imguploadtoken;
    private String screenshot_id;
    private String scan_id;
    private String audiouploadtoken;
    private String audio_id;
    private String mUrl;
    private String uploadtoken;
    private String file_id;
    private String filePath;
    private String tempPath;
    private long tempTime;
}
