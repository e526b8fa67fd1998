/*
 * Holds one call record in twenty-one fields: twenty strings and one int. Every String getter
 * returns an empty string for null, so callers see an unset field and an explicit empty value the
 * same way. Setters store their input unchanged, with no checks.
 */
package com.briretra.qzzj.bean.call;

public class CallRecordInfo {
    private String ano;

    private String audioUrl;

    private String callDetailId;

    /**
     * chain_hash and hash are independent fields, and nothing here keeps them in step.
     */
    private String chain_hash;

    private String descTel;

    /**
     * duration is text, not a number, so code that adds or compares durations must parse it first.
     * An unset duration reads as an empty string, which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private String duration;

    private String fileName;

    /**
     * fileSize and fsize are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String fileSize;

    private String fsize;
    /**
     * hangupTime and requestTime are kept as unparsed text, and nothing checks that one comes
     * before the other.
     */
    private String hangupTime;

    private String hash;

    private String id;

    private String imei;

    /**
     * A string rather than a boolean, so any text is accepted and an unset value reads as an empty
     * string.
     */
    private String is_certified;

    /**
     * The only primitive field, so it can never be null and reads 0 until setMember_id is called.
     * Callers cannot tell an unset id from a real 0.
     */
    private int member_id;

    private String profileId;

    private String qn_key;

    private String requestTime;

    private String serial_no;

    private String site;

    private String srcTel;

    public String getAno() {
        return ano ==null ? "" : ano;
    }

    public String getAudioUrl() {
        return audioUrl ==null ? "" : audioUrl;
    }

    public String getCallDetailId() {
        return callDetailId ==null ? "" : callDetailId;
    }

    public String getChain_hash() {
        return chain_hash ==null ? "" :chain_hash;
    }

    public String getDescTel() {
        return descTel ==null?"": descTel;
    }

    public String getDuration() {
        return duration ==null ? "":duration;
    }

    public String getFileName() {
        return fileName ==null?"":fileName;
    }

    public String getFileSize() {
        return fileSize ==null ?"":fileSize;
    }

    public String getFsize() {
        return fsize ==null?"":fsize;
    }


    public String getHangupTime() {
        return hangupTime ==null?"":hangupTime;
    }

    public String getHash() {
        return hash ==null?"":hash;
    }

    public String getId() {
        return id ==null ? "":id;
    }

    public String getImei() {
        return imei ==null?"":imei;
    }

    public String getIs_certified() {
        return is_certified ==null ? "" :is_certified;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getProfileId() {
        return profileId ==null ? "" : profileId;
    }

    public String getQn_key() {
        return qn_key ==null ?"":qn_key;
    }

    public String getRequestTime() {
        return requestTime ==null?"":requestTime;
    }

    public String getSerial_no() {
        return serial_no ==null ? "" :serial_no;
    }

    public String getSite() {
        return site ==null?"":site;
    }

    public String getSrcTel() {
        return srcTel==null?"":srcTel;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCallDetailId(String callDetailId) {
        this.callDetailId = callDetailId;
    }

    public void setChain_hash(String chain_hash) {
        this.chain_hash = chain_hash;
    }

    public void setDescTel(String descTel) {
        this.descTel = descTel;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSrcTel(String srcTel) {
        this.srcTel = srcTel;
    }
}
