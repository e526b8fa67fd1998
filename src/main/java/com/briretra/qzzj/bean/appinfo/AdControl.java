/*
 * Holds one string setting for each named ad slot or page. Every getter returns "" when its value
 * is unset.
 */
package com.briretra.qzzj.bean.appinfo;

public class AdControl {
    private String eviList;
    private String file_interstitial;
    private String interstitial;
    private String launch;
    private String myPage;
    private String personal;
    private String verification;

    public String getEviList() {
        // Each getter maps null to "", so a caller can compare with equals without a null check.
        return eviList == null?"":eviList;
    }

    public String getFile_interstitial() {
        return file_interstitial == null?"":file_interstitial;
    }

    public String getInterstitial() {
        return interstitial == null?"":interstitial;
    }

    public String getLaunch() {
        return launch == null?"":launch;
    }

    public String getMyPage() {
        return myPage == null?"":myPage;
    }

    public String getPersonal() {
        return personal == null?"":personal;
    }

    public String getVerification() {
        return verification == null?"":verification;
    }

    public void setEviList(String eviList) {
        this.eviList = eviList;
    }

    public void setFile_interstitial(String file_interstitial) {
        this.file_interstitial = file_interstitial;
    }

    public void setInterstitial(String interstitial) {
        // This is the only setter that turns null into "" as it writes. After any call the field
        // is non-null, although the getter would give "" either way.
        this.interstitial = interstitial == null?"":interstitial;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setMyPage(String myPage) {
        this.myPage = myPage;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
