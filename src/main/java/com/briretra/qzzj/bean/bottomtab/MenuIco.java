/*
 * Holds eighteen string fields for bottom-tab entries and returns "" for any of them that is null.
 * Most entries come as a base value plus a Checked variant: index, audio, discovery, tutorial,
 * mine, myFiles and promoting. Four Motion fields sit beside them: home, myFiles, promoting and
 * mine. homeMotion has no base or Checked partner here. TabRootBean holds one instance, and no
 * method depends on another's having been called first.
 */
package com.briretra.qzzj.bean.bottomtab;

/**
 * The class is not Serializable and has no constructor of its own, so all eighteen fields start as
 * null.
 */
public class MenuIco {




    /**
     * Every getter in this class follows the same rule: a null field reads as "", and any other
     * value, including an empty string, is returned as stored.
     */
    public String getAudio() {
        return audio==null?"":audio;
    }

    public String getAudioChecked() {
        return audioChecked==null?"":audioChecked;
    }

    public String getDiscovery() {
        return discovery==null?"":discovery;
    }

    public String getDiscoveryChecked() {
        return discoveryChecked==null?"":discoveryChecked;
    }

    /**
     * homeMotion is the only home field; no home or homeChecked getter exists to pair with it.
     */
    public String getHomeMotion() {
        return homeMotion==null?"":homeMotion;
    }

    public String getIndex() {
        return index==null?"":index;
    }

    public String getIndexChecked() {
        return indexChecked==null?"":indexChecked;
    }

    public String getMine() {
        return mine==null?"":mine;
    }

    public String getMineChecked() {
        return mineChecked==null?"":mineChecked;
    }

    /**
     * mineMotion, myFilesMotion and promotingMotion are the Motion variants of tabs that also have
     * a base and a Checked field.
     */
    public String getMineMotion() {
        return mineMotion==null?"":mineMotion;
    }

    public String getMyFiles() {
        return myFiles==null?"":myFiles;
    }

    public String getMyFilesChecked() {
        return myFilesChecked==null?"":myFilesChecked;
    }

    public String getMyFilesMotion() {
        return myFilesMotion==null?"":myFilesMotion;
    }

    public String getPromoting() {
        return promoting==null?"":promoting;
    }

    public String getPromotingChecked() {
        return promotingChecked==null?"":promotingChecked;
    }

    public String getPromotingMotion() {
        return promotingMotion ==null?"": promotingMotion;
    }

    public String getTutorial() {
        return tutorial==null?"":tutorial;
    }

    public String getTutorialChecked() {
        return tutorialChecked==null?"":tutorialChecked;
    }

    /**
     * Each setter stores the given value as is, including null, which its getter then reports as
     * "".
     */
    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioChecked(String audioChecked) {
        this.audioChecked = audioChecked;
    }

    public void setDiscovery(String discovery) {
        this.discovery = discovery;
    }

    public void setDiscoveryChecked(String discoveryChecked) {
        this.discoveryChecked = discoveryChecked;
    }

    public void setHomeMotion(String homeMotion) {
        this.homeMotion = homeMotion;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIndexChecked(String indexChecked) {
        this.indexChecked = indexChecked;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public void setMineChecked(String mineChecked) {
        this.mineChecked = mineChecked;
    }

    public void setMineMotion(String mineMotion) {
        this.mineMotion = mineMotion;
    }

    public void setMyFiles(String myFiles) {
        this.myFiles = myFiles;
    }

    public void setMyFilesChecked(String myFilesChecked) {
        this.myFilesChecked = myFilesChecked;
    }

    public void setMyFilesMotion(String myFilesMotion) {
        this.myFilesMotion = myFilesMotion;
    }

    public void setPromoting(String promoting) {
        this.promoting = promoting;
    }

    public void setPromotingChecked(String promotingChecked) {
        this.promotingChecked = promotingChecked;
    }

    public void setPromotingMotion(String promotingMotion) {
        this.promotingMotion = promotingMotion;
    }

    public void setTutorial(String tutorial) {
        this.tutorial = tutorial;
    }

    public void setTutorialChecked(String tutorialChecked) {
        this.tutorialChecked = tutorialChecked;
    }

    /**
     * The fields are declared after the accessors, but declaration order has no effect on
     * behaviour. A new entry needs a field here, a getter with the null-to-"" rule and a setter.
     */
    private String index, indexChecked, audio, audioChecked,
            discovery, discoveryChecked, tutorial, tutorialChecked,
            mine, mineChecked, myFiles, myFilesChecked,
            promoting, promotingChecked, homeMotion, myFilesMotion,
            promotingMotion, mineMotion;

    /**
     * Prints the raw fields in declaration order, so unset entries show as 'null' rather than "".
     */
    @Override
    public String toString() {
        return "MenuIco{" +
                "index='" + index + '\'' +
                ", indexChecked='" + indexChecked + '\'' +
                ", audio='" + audio + '\'' +
                ", audioChecked='" + audioChecked + '\'' +
                ", discovery='" + discovery + '\'' +
                ", discoveryChecked='" + discoveryChecked + '\'' +
                ", tutorial='" + tutorial + '\'' +
                ", tutorialChecked='" + tutorialChecked + '\'' +
                ", mine='" + mine + '\'' +
                ", mineChecked='" + mineChecked + '\'' +
                ", myFiles='" + myFiles + '\'' +
                ", myFilesChecked='" + myFilesChecked + '\'' +
                ", promoting='" + promoting + '\'' +
                ", promotingChecked='" + promotingChecked + '\'' +
                ", homeMotion='" + homeMotion + '\'' +
                ", myFilesMotion='" + myFilesMotion + '\'' +
                ", promotingMotion='" + promotingMotion + '\'' +
                ", mineMotion='" + mineMotion + '\'' +
                '}';
    }
}
