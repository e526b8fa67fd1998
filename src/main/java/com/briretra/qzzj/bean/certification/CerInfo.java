/*
 * Holds one certificate record: owner, signer and signing data, file type and id, serial and time,
 * audit status with rejection reason, seal, body, hashes, the hhf and ghf fields, statement lines,
 * a certificate URL and an int version. Every String getter turns null into an empty string and
 * getStatement turns null into a new empty list, so reads through getters never return null.
 * Setters store values as given, null included, and toString reads raw fields, so it shows null
 * where the getters would not.
 */
package com.briretra.qzzj.bean.certification;

import java.util.ArrayList;
import java.util.List;

public class CerInfo {
    private String id ;
    private String member_id ;
    private String signer ;
    private String identity ;
    private String sign_key ;
    private String signUrl ;
    private String file_type ;
    private String file_type_en;
    private String file_type_cn ;
    private String file_id  ;
    private String type ;
    private String serial ;
    private String time ;
    private String audit ;  // 审核：通过/驳回/审核中
    private String reason ;  // 审核驳回原因
    private String official_seal ;
    private String cert_body ;
    private String ano ;
    private String code ;
    private String file_hash ;
    private String chain_hash ;
    private String hhf_number ;
    private String ghf_number ;
    private String ghf_time ;
    /**
     * Null until setStatement is called; the getter hides that with a fresh empty list.
     */
    private List<String> statement ;
    private String certUrl ;
    /**
     * Primitive int, so it reads 0 when never set and an explicit 0 looks the same.
     */
    private int version;

    public String getAno() {
        if (ano == null)return "" ;
        return ano;
    }

    /**
     * An unset audit comes back as an empty string, which is none of the three states in the field
     * comment, so code comparing against those states finds no match.
     */
    public String getAudit() {
        if (audit == null)return "" ;
        return audit;
    }

    public String getCertUrl() {
        if (certUrl == null)return "" ;
        return certUrl;
    }

    public String getCert_body() {
        if (cert_body == null)return "" ;
        return cert_body;
    }

    public String getChain_hash() {
        if (chain_hash == null)return "" ;
        return chain_hash;
    }

    public String getCode() {
        if (code == null)return "" ;
        return code;
    }

    public String getFile_hash() {
        if (file_hash == null)return "" ;
        return file_hash;
    }

    public String getFile_id() {
        if (file_id == null)return "" ;
        return file_id;
    }

    public String getFile_type() {
        if (file_type == null)return "" ;
        return file_type;
    }

    public String getFile_type_cn() {
        if (file_type_cn == null)return "" ;
        return file_type_cn;
    }

    public String getFile_type_en() {
        if (file_type_en == null)return "" ;
        return file_type_en;
    }

    public String getGhf_number() {
        if (ghf_number == null)return "" ;
        return ghf_number;
    }

    public String getGhf_time() {
        if (ghf_time == null)return "" ;
        return ghf_time;
    }

    public String getHhf_number() {
        if (hhf_number == null)return "" ;
        return hhf_number;
    }

    /**
     * Like the other String getters, an empty result cannot tell an unset field from one set to an
     * empty string.
     */
    public String getId() {
        if (id == null)return "" ;
        return id;
    }

    public String getIdentity() {
        if (identity == null)return "" ;
        return identity;
    }

    public String getMember_id() {
        if (member_id == null)return "" ;
        return member_id;
    }

    public String getOfficial_seal() {
        if (official_seal == null) return "" ;
        return official_seal;
    }

    public String getReason() {
        if (reason == null)return "" ;
        return reason;
    }

    public String getSerial() {
        if (serial == null)return "" ;
        return serial;
    }

    public String getSignUrl() {
        if (signUrl == null)return "" ;
        return signUrl;
    }

    public String getSign_key() {
        if (sign_key == null)return "" ;
        return sign_key;
    }

    public String getSigner() {
        if (signer == null)return "" ;
        return signer;
    }

    /**
     * When unset, each call builds a new empty list, so items added to the result are lost; once a
     * list is set, the same reference is returned and changes made through it alter this object's
     * state.
     */
    public List<String> getStatement() {
        if (statement == null)return new ArrayList<>() ;
        return statement;
    }

    public String getTime() {
        if (time == null)return "" ;
        return time;
    }

    public String getType() {
        if (type == null)return "" ;
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Setters store the argument unchanged, including null; nulls are only masked on the way out
     * by the getters.
     */
    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }

    public void setCert_body(String cert_body) {
        this.cert_body = cert_body;
    }

    public void setChain_hash(String chain_hash) {
        this.chain_hash = chain_hash;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFile_type_cn(String file_type_cn) {
        this.file_type_cn = file_type_cn;
    }

    public void setFile_type_en(String file_type_en) {
        this.file_type_en = file_type_en;
    }

    public void setGhf_number(String ghf_number) {
        this.ghf_number = ghf_number;
    }

    public void setGhf_time(String ghf_time) {
        this.ghf_time = ghf_time;
    }

    public void setHhf_number(String hhf_number) {
        this.hhf_number = hhf_number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setOfficial_seal(String official_seal) {
        this.official_seal = official_seal;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes by the caller show up
     * through getStatement; passing null brings back the empty-list fallback.
     */
    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any int is accepted; no range check is made here.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Statement prints through the list's own toString, and version, though an int, is wrapped
        // in quotes like the string fields; for example version 2 prints as version='2'.
        return "CerInfo{" +
                "id='" + id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", signer='" + signer + '\'' +
                ", identity='" + identity + '\'' +
                ", sign_key='" + sign_key + '\'' +
                ", signUrl='" + signUrl + '\'' +
                ", file_type='" + file_type + '\'' +
                ", file_type_en='" + file_type_en + '\'' +
                ", file_type_cn='" + file_type_cn + '\'' +
                ", file_id='" + file_id + '\'' +
                ", type='" + type + '\'' +
                ", serial='" + serial + '\'' +
                ", time='" + time + '\'' +
                ", audit='" + audit + '\'' +
                ", reason='" + reason + '\'' +
                ", official_seal='" + official_seal + '\'' +
                ", cert_body='" + cert_body + '\'' +
                ", ano='" + ano + '\'' +
                ", code='" + code + '\'' +
                ", file_hash='" + file_hash + '\'' +
                ", chain_hash='" + chain_hash + '\'' +
                ", hhf_number='" + hhf_number + '\'' +
                ", ghf_number='" + ghf_number + '\'' +
                ", ghf_time='" + ghf_time + '\'' +
                ", statement=" + statement +
                ", certUrl='" + certUrl + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
