/*
 * Holds the fields of a version record as strings, each exposed through a getter that returns an
 * empty string for null, so callers can compare or display them without null checks. The three
 * public constants are single-letter codes that can be compared with the update flag string.
 */
package com.briretra.qzzj.bean;

public class Version {

    /**
     * Compare these against getUpdate_flag with equals, not ==, since two equal String values may
     * be separate objects.
     */
    public static final String VERSION_CHOOSE_UPDATA = "U";
    public static final String VERSION_NEWEST = "N";
    public static final String VERSION_MUST_UPDATA = "A";
    private String url;
    private String display;
    private String build;
    private String target;
    private String  id;
    private String version_str;
    private String change_log;
    private String update_flag;
    private String update_url;

    public String getBuild() {
        if (build == null) {
            return "";
        }
        return build;
    }

    public String getChange_log() {
        if (change_log == null) {
            return "";
        }
        return change_log;
    }

    public String getDisplay() {
        if (display == null) {
            return "";
        }
        return display;
    }

    public String getId() {
        if (id == null) {
            return "";
        }
        return id;
    }

    public String getTarget() {
        if (target == null) {
            return "";
        }
        return target;
    }

    /**
     * An unset flag yields an empty string, which equals none of the three constants, so a test
     * for any one of them is false when the field is null.
     */
    public String getUpdate_flag() {
        if (update_flag == null) {
            return "";
        }
        return update_flag;
    }

    /**
     * The update URL is a separate field from url; each falls back to an empty string through its
     * own getter.
     */
    public String getUpdate_url() {
        if (update_url == null) {
            return "";
        }
        return update_url;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    public String getVersion_str() {
        if (version_str == null) {
            return "";
        }
        return version_str;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUpdate_flag(String update_flag) {
        this.update_flag = update_flag;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_str(String version_str) {
        this.version_str = version_str;
    }
}
