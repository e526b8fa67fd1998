/*
 * Models one file record for local storage, list display and passing between components: it
 * extends LitePalSupport so LitePal can persist it, is Serializable, and implements
 * MultiItemEntity so a multi-type list adapter can read getItemType. Nearly all state is text, and
 * most getters swap null or empty for a fallback, usually "" but sometimes "0", "无", "位置未知" or
 * "没能获取". Two getters compute rather than return: getFileType maps the type string to a numeric
 * code when no code was set, and getUptime lengthens a ten-character value in place.
 */
package com.briretra.qzzj.bean.file;

import audio.SoundFile;

import app.util.StringUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 文件对象
 */

public class FileItem extends LitePalSupport implements Serializable, MultiItemEntity {

    /**
     * Values for itemType; a new item starts as FILE_ITEM_TYPE_NOR, and setItemType can switch it
     * to FILE_ITEM_TYPE_AD.
     */
    public static final int FILE_ITEM_TYPE_NOR = 1001;
    public static final int FILE_ITEM_TYPE_AD = 1002;
    public static final String TYPE_AD = "ad";
    /**
     * Text forms of a true or false flag for fields kept as strings; the "0" fallback in
     * getIs_certified, getIspass and getState matches BOOLEAN_FALSE.
     */
    public static final String BOOLEAN_TRUE = "1";
    public static final String BOOLEAN_FALSE = "0";

    /**
     * Starts as "-1" instead of null, so getAudio_id returns "-1" until a value is set, while an
     * explicitly set null reads as "".
     */
    private String audio_id = "-1";
    /**
     * file_id and fileId are separate fields with separate accessors: file_id reads as "" when
     * unset, fileId as "-1" from its initializer, and writing one never updates the other.
     */
    private String file_id;
    private String fileId = "-1";//文件id
    private String filePath;//文件路径
    private String fromPath;
    private String checkoutPath;//鉴证文件路径
    private String title;
    private String qn_key;
    private String uptime;
    private String time_length;
    /**
     * Fields with initializers (state "0", topTag "nor", type "MP3", recordType, uploaded and
     * downloaded "0") keep those values in a fresh instance; their getters substitute a fallback
     * only if the field is later set to null.
     */
    private String state = "0";
    private String ispass;

    private String mUrl;
    private String audioUrl;
    private String topTag="nor";//置顶标识
    private String size;
    /**
     * Drives getFileType whenever fileType is 0; the default "MP3" matches no case there and maps
     * to 25.
     */
    private String type="MP3";
    private String userId;
    private String recordType="0";
    private String name;
    private String url;
    private String description;
    private String time;
    private String deposit_time;//文件鉴证时间
    private String upload_time;//文件上传时间
    private String imgUrl;
    private String video_id;
    private String screencap_id;
    private String videoUrl;
    private String srcTel;
    private String descTel;
    private String duration;
    private String fileName;//文件名称
    private String fileSize;//文件大小
    private String profileId;
    private String callDetailId;
    private String requestTime;
    private String hangupTime;
    private String fsize;
    private String flag;
    private String remarks;
    private String screencapUrl;
    private String serial_no;
    /**
     * 0 means no code has been set, which makes getFileType derive one from type instead of
     * returning this field.
     */
    private int fileType=0;
    /**
     * isClicked and isClick are two independent flags with their own accessors
     * (isClicked/setClicked and isClick/setClick); setting one leaves the other unchanged.
     */
    private boolean isClicked=false;//已经被点击
    private String width;
    private String height;
    private String export_time;//导出时间
    private String fix;//修正标识
    private String uploaded="0";//上传进度
    private String downloaded="0";//下载进度
    /**
     * Starts true, so a new item reports isLocal() as true until setLocal(false) is called.
     */
    private boolean isLocal=true;
    private boolean isClick=false;//是否被点击过
    private boolean isCheckouted=false;
    private boolean isOpen=false;

    private SoundFile soundFile;
    /**
     * Returned by getItemType; starts as the normal list type.
     */
    private int itemType= FILE_ITEM_TYPE_NOR;
    private long stopTime=0;

    private String site;
    private String hash;
    private String chain_hash;
    private String is_certified;
    private String imei;
    private String ano;
    private int sortNum=0;
    private String timeTag;
    /**
     * Starts at 1 rather than 0, and getDisplay returns it unchanged.
     */
    private int display=1;
    /**
     * Read and written only through getVersion and setVersion; no accessor carries the field's own
     * name.
     */
    private int cer_version;

    public String getAno() {
        return ano == null ? "" : ano;
    }

    public String getAudioUrl() {
        return audioUrl==null?"":audioUrl;
    }

    public String getAudio_id() {
        return audio_id==null?"":audio_id;
    }

    public String getCallDetailId() {
        return callDetailId==null?"":callDetailId;
    }

    public String getChain_hash() {
        return chain_hash == null ? "" : chain_hash;
    }

    public String getCheckoutPath() {
        return checkoutPath==null?"":checkoutPath;
    }

    public String getDeposit_time() {
        return deposit_time==null?"":deposit_time;
    }

    public String getDescTel() {
        return descTel==null?"":descTel;
    }

    /**
     * A null description reads as "无" instead of "", so a list row always has text; an empty
     * string is returned as it is.
     */
    public String getDescription() {
        return description==null?"无":description;
    }

    public int getDisplay() {
        return display;
    }

    public String getDownloaded() {
        return downloaded==null?"":downloaded;
    }

    public String getDuration() {
        return duration==null?"":duration;
    }

    public String getExport_time() {
        return export_time==null?"":export_time;
    }

    /**
     * Returns the "-1" initializer until setFileId is called; only an explicit null turns into "".
     */
    public String getFileId() {
        return fileId==null?"":fileId;
    }

    public String getFileName() {
        return fileName==null?"":fileName;
    }

    public String getFilePath() {
        return filePath==null?"":filePath;
    }

    public String getFileSize() {
        return fileSize==null?"":fileSize;
    }

    /**
     * Returns fileType when it is non-zero; otherwise derives a code from type. For example,
     * fileType 0 with type "video" gives 14 and with "MP3" gives 25, while after setFileType(3)
     * the result is 3 whatever type holds. The derived code is not stored, so each call recomputes
     * it.
     */
    public int getFileType() {
        if (fileType == 0) {
            // Reads the raw field rather than getType(), so type must be non-null whenever
            // fileType is 0, because switching on a null String throws NullPointerException.
            switch (type) {
                case "audio":
                    return 11;
                case "callrecord":
                    return 12;
                case "screencap":
                    return 13;
                case "video":
                    return 14;
                case "screenshot":
                    return 15;
                case "scan_doc":
                    return 20;
                case "photograph":
                    return 27;
                case "short_video":
                    return 28;
                case "web":
                    return 26;
                case "ecommerce":
                    return 29;
                // Any other value, including the default "MP3" and an empty string, maps to 25.
                default:
                    return 25;
            }
        }
        return fileType;
    }

    public String getFile_id() {
        return file_id==null?"":file_id;
    }

    public String getFix() {
        return fix==null?"":fix;
    }

    public String getFlag() {
        return flag==null?"":flag;
    }

    public String getFromPath() {
        return fromPath==null?"":fromPath;
    }

    public String getFsize() {
        return fsize==null?"":fsize;
    }

    public String getHangupTime() {
        return hangupTime==null?"":hangupTime;
    }

    /**
     * Uses StringUtils.isEmpty rather than a plain null check, so any value that method reports as
     * empty comes back as "".
     */
    public String getHash() {
        return StringUtils.isEmpty(hash) ? "" : hash;
    }

    /**
     * Unlike most getters here, getHeight and getWidth return the raw field, so their results may
     * be null.
     */
    public String getHeight() {
        return height;
    }

    /**
     * Both an empty value and the literal "0" are replaced by "没能获取", so this getter never returns
     * "0".
     */
    public String getImei() {
        return (StringUtils.isEmpty(imei) || imei.equals("0")) ? "没能获取" : imei;
    }

    public String getImgUrl() {
        return imgUrl==null?"":imgUrl;
    }

    /**
     * A missing or empty value reads as "0", the same text as BOOLEAN_FALSE.
     */
    public String getIs_certified() {
        return StringUtils.isEmpty(is_certified) ? "0" : is_certified;
    }

    /**
     * Only null becomes "0"; an empty string is returned unchanged.
     */
    public String getIspass() {
        return ispass==null?"0":ispass;
    }

    /**
     * The list adapter calls this to choose a row layout; it returns FILE_ITEM_TYPE_NOR unless
     * setItemType has stored another value, such as FILE_ITEM_TYPE_AD.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name==null?"":name;
    }

    public String getPlay_url() {
        return play_url==null?"":play_url;
    }

    public String getProfileId() {
        return profileId==null?"":profileId;
    }

    public String getQn_key() {
        return qn_key==null?"":qn_key;
    }

    public String getRecordType() {
        return recordType==null?"":recordType;
    }

    public String getRemarks() {
        return remarks==null?"":remarks;
    }

    public String getRequestTime() {
        return requestTime==null?"":requestTime;
    }

    public String getScreencapUrl() {
        return screencapUrl==null?"":screencapUrl;
    }

    public String getScreencap_id() {
        return screencap_id==null?"":screencap_id;
    }

    public String getSecurity_code() {
        return security_code==null?"":security_code;
    }

    public String getSerial_no() {
        return serial_no==null?"":serial_no;
    }

    /**
     * A missing or empty location reads as "位置未知".
     */
    public String getSite() {
        return StringUtils.isEmpty(site) ? "位置未知" : site;
    }

    public String getSize() {
        return size==null?"":size;
    }

    public int getSortNum() {
        return sortNum;
    }

    public SoundFile getSoundFile() {
        return null;
    }

    public String getSrcTel() {
        return srcTel==null?"":srcTel;
    }

    public String getState() {
        return state==null?"0":state;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getTime() {
        return time==null?"":time;
    }

    public String getTimeTag() {
        return timeTag==null?"":timeTag;
    }

    /**
     * A missing or empty length reads as "0", so code that parses the result as a number does not
     * meet an empty string.
     */
    public String getTime_length() {
        return StringUtils.isEmpty(time_length) ? "0" : time_length;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getTopTag() {
        return topTag==null?"":topTag;
    }

    /**
     * Returns "" for null, but getFileType reads the field directly rather than through this
     * getter.
     */
    public String getType() {
        return type==null?"":type;
    }

    public String getUpload_time() {
        return upload_time==null?"":upload_time;
    }

    public String getUploaded() {
        return uploaded==null?"":uploaded;
    }

    /**
     * Appends "000" to a ten-character value and stores the result back; for example, "1234567890"
     * becomes "1234567890000", the number times 1000. Because the field itself changes, later
     * calls see 13 characters and do not pad again. Values of any other length pass through, and
     * null reads as "".
     */
    public String getUptime() {
        if (uptime != null && uptime.length() == 10) {
            uptime = uptime + "000";
        }
        return uptime==null?"":uptime;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    /**
     * Returns cer_version, which is 0 when never set.
     */
    public int getVersion() {
        return cer_version;
    }

    public String getVideoUrl() {
        return videoUrl==null?"":videoUrl;
    }

    public String getVideo_id() {
        return video_id==null?"":video_id;
    }

    public String getWidth() {
        return width;
    }

    public String getmUrl() {
        return mUrl==null?"":mUrl;
    }

    public boolean isCheckouted() {
        return isCheckouted;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isExportPayed() {
        return isExportPayed;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setCallDetailId(String callDetailId) {
        this.callDetailId = callDetailId;
    }

    public void setChain_hash(String chain_hash) {
        this.chain_hash = chain_hash;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    public void setCheckouted(boolean checkouted) {
        isCheckouted = checkouted;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDeposit_time(String deposit_time) {
        this.deposit_time = deposit_time;
    }

    public void setDescTel(String descTel) {
        this.descTel = descTel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExportPayed(boolean exportPayed) {
        isExportPayed = exportPayed;
    }

    public void setExport_time(String export_time) {
        this.export_time = export_time;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Setting 0 hands the code back to derivation from type; any other value, negatives included,
     * is returned as it is.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFromPath(String fromPath) {
        this.fromPath = fromPath;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public void setHangupTime(String hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
    }

    public void setIspass(String ispass) {
        this.ispass = ispass;
    }

    /**
     * Changes which adapter layout the item gets through getItemType.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setScreencapUrl(String screencapUrl) {
        this.screencapUrl = screencapUrl;
    }

    public void setScreencap_id(String screencap_id) {
        this.screencap_id = screencap_id;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setSoundFile(SoundFile soundFile) {
    }

    public void setSrcTel(String srcTel) {
        this.srcTel = srcTel;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTag(String topTag) {
        this.topTag = topTag;
    }

    /**
     * While fileType is 0, changing type also changes the code getFileType returns.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Stored as given; padding happens only when getUptime is read.
     */
    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.cer_version = version;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Prints the raw fields, not the getters, so nulls show as "null" and fileType shows 0 rather
     * than the derived code. uptime appears unpadded until getUptime has run once.
     */
    @Override
    public String
    toString() {
        return "FileItem{" +
                "audio_id='" + audio_id + '\'' +
                ", fileId='" + fileId + '\'' +
                ", file_id='" + file_id + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fromPath='" + fromPath + '\'' +
                ", checkoutPath='" + checkoutPath + '\'' +
                ", title='" + title + '\'' +
                ", qn_key='" + qn_key + '\'' +
                ", uptime='" + uptime + '\'' +
                ", time_length='" + time_length + '\'' +
                ", state='" + state + '\'' +
                ", ispass='" + ispass + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", topTag='" + topTag + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                ", recordType='" + recordType + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", time='" + time + '\'' +
                ", deposit_time='" + deposit_time + '\'' +
                ", upload_time='" + upload_time + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", video_id='" + video_id + '\'' +
                ", screencap_id='" + screencap_id + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", srcTel='" + srcTel + '\'' +
                ", descTel='" + descTel + '\'' +
                ", duration='" + duration + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", profileId='" + profileId + '\'' +
                ", callDetailId='" + callDetailId + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", hangupTime='" + hangupTime + '\'' +
                ", fsize='" + fsize + '\'' +
                ", flag='" + flag + '\'' +
                ", remarks='" + remarks + '\'' +
                ", screencapUrl='" + screencapUrl + '\'' +
                ", serial_no='" + serial_no + '\'' +
                ", fileType=" + fileType +
                ", isClicked=" + isClicked +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", export_time='" + export_time + '\'' +
                ", fix='" + fix + '\'' +
                ", uploaded='" + uploaded + '\'' +
                ", downloaded='" + downloaded + '\'' +
                ", isLocal=" + isLocal +
                ", isClick=" + isClick +
                ", isCheckouted=" + isCheckouted +
                ", isOpen=" + isOpen +
                ", soundFile=" + soundFile +
                ", itemType=" + itemType +
                ", stopTime=" + stopTime +
                ", site='" + site + '\'' +
                ", hash='" + hash + '\'' +
                ", chain_hash='" + chain_hash + '\'' +
                ", is_certified='" + is_certified + '\'' +
                ", imei='" + imei + '\'' +
                ", ano='" + ano + '\'' +
                ", sortNum=" + sortNum +
                ", timeTag='" + timeTag + '\'' +
                ", display=" + display +

                ", play_url='" + play_url + '\'' +
                ", security_code='" + security_code + '\'' +
                ", isExportPayed=" + isExportPayed +
                '}';
    }

    /**
     * Sets type and recordType to the same values as their initializers; every other field keeps
     * its declaration default.
     */
    public FileItem() {
        this.type = "MP3";
        this.recordType = "0";
    }

    /**
     * Behaves like the no-argument constructor but replaces the "nor" topTag default with the
     * given tag; a null tag reads back as "" through getTopTag.
     */
    public FileItem(String tag) {
        this.type = "MP3";
        this.recordType = "0";
        this.topTag = tag;
    }


    /**
     * Although declared after the constructors, these fields are initialized before any
     * constructor body runs; getPlay_url and getSecurity_code return "" for null.
     */
    private String play_url;
    private String security_code;
    /**
     * Starts false, and is read through isExportPayed and written through setExportPayed.
     */
    private boolean isExportPayed=false;

}
