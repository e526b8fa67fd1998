/*
 * Carries one application: name, ID number and signature evidence path come through the
 * constructor, while the storage key, file id and file type are filled in later by setters.
 * Getters for those three later fields return an empty string when unset, but name, idCode and
 * qmPath are returned as stored and can be null.
 */
package com.briretra.qzzj.bean.certification;

public class ApplyInfo {
    private String name ; //姓名
    private String idCode ;  // 身份证号
    private String qmPath ;  // 签名证据地址
    private String qn_key ; // 七牛云存储key
    private String fileId ;
    private String fileType ;


    /**
     * The only constructor, so every instance needs these three values up front; the other three
     * fields start as null.
     */
    public ApplyInfo(String name, String idCode, String qmPath) {
        this.name = name;
        this.idCode = idCode;
        this.qmPath = qmPath;
    }

    public String getFileId() {
        if (fileId == null)return "" ;
        return fileId;
    }

    public String getFileType() {
        if (fileType == null)return "" ;
        return fileType;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getName() {
        return name;
    }

    public String getQmPath() {
        return qmPath;
    }

    public String getQn_key() {
        if (qn_key == null)return "" ;
        return qn_key;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQmPath(String qmPath) {
        this.qmPath = qmPath;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    @Override
    public String toString() {
        // Prints raw fields, so unset values appear as null here.
        return "ApplyInfo{" +
                "name='" + name + '\'' +
                ", idCode='" + idCode + '\'' +
                ", qmPath='" + qmPath + '\'' +
                ", qn_key='" + qn_key + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileType='" + fileType + '\'' +
                '}';
    }
}
