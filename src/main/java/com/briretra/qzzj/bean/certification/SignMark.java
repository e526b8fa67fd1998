/*
 * Holds a signing key, token and signature id as strings; every getter returns an empty string in
 * place of null, so an empty result means either unset or set to empty.
 */
package com.briretra.qzzj.bean.certification;

public class SignMark {
    private String sign_key ;
    private String sign_token ;
    private String signature_id ;

    public String getSign_key() {
        return sign_key  == null ? "" :sign_key ;
    }

    public String getSign_token() {
        return sign_token == null ? "" : sign_token;
    }

    public String getSignature_id() {
        return signature_id == null ? "" : signature_id;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
    }

    public void setSign_token(String sign_token) {
        this.sign_token = sign_token;
    }

    public void setSignature_id(String signature_id) {
        this.signature_id = signature_id;
    }
}
