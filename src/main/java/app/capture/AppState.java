/*
 * Holds process-wide state shared by the capture screens and services through one lazily created
 * instance reached with getInstance. Two kinds of storage sit side by side: plain fields that live
 * only as long as the process (recording flags, view and adapter references, lists, the cached
 * user), and settings written through Prefs or ObjectStore that survive restarts. Several getters
 * combine both, preferring an in-memory value and falling back to the stored one, as getUser and
 * getPhotoSecurityCode do. Lists that may be unset come back as fresh empty lists, so callers
 * never get null, but changes made to such a list are not kept.
 */
package app.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.bean.CheckoutBean;
import com.briretra.qzzj.bean.appinfo.AdSort;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.certification.ApplyInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.AdSwitch;

import app.channel.ChannelUtils;


import app.permission.PermissionUtils;

import app.util.AppLog;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.ObjectStore;
import app.util.Prefs;
import app.util.StringUtils;

public class AppState {

    /**
     * In-memory copy of the code that is also persisted under "photo_security_code"; it is empty
     * after a process restart until set again.
     */
    private String photoSecurityCode = "";
    private long lastUploadTime;
    private StorageResult storageResult;

    // Strips the +86 / 86 country prefix, spaces and dashes from a phone number.
    private String normalizePhone(String rawPhone) {
        // Null or empty input yields "", so both phone methods below always get a non-null string
        // back; e.g. "+86 12-34" becomes "1234" once the prefix and separators are removed.
        if (StringUtils.isEmpty(rawPhone)) return "";
        String phone = rawPhone;
        if (phone.startsWith("+86")) phone = phone.substring(3);
        if (phone.startsWith("86")) phone = phone.substring(2);
        phone = phone.replace(" ", "").replace("-", "");
        return phone;
    }
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }


    public int getSubsectionTime() {
        // The cast unboxes whatever Prefs returns, so this key must always be written as an int,
        // as setSubsectionTime does; each Prefs-backed getter below relies on the same match
        // between the stored type and its cast.
        return (int) Prefs.get("subsection_time", 0);

    }


    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getDurationText() {
        // The field stays null until setDurationText is called, so a zeroed hours:minutes:seconds
        // text is shown instead.
        return durationText == null ? "00:00:00" : durationText;
    }

    public User getUser() {
        // The stored login flag is checked first: after setUserLogin(false) this returns null even
        // though the user field may still hold the earlier object.
        if (isUserLoggedIn()) {
            if (user == null) {
                // Loaded from ObjectStore once and then cached; setUser writes the same
                // "user_info" key, so the cache and the stored copy agree.
                user = (User) ObjectStore.getInstance().readObject(BaseApp.getInstance(), "user_info");
            }
            return user;
        }
        return null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so every caller shares
     * one instance without explicit locking.
     */
    private static abstract class SingletonHolder {
        private static final AppState INSTANCE = new AppState();
    }

    public static AppState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain the state.
     */
    private AppState() {
    }

    private boolean permissionGranted = false;
    private MediaProjection mediaProjection;
    /**
     * No setter exists in this class for sampleRate or channelCount, so getSampleRate always
     * returns 44100 and getChannelCount always returns 1.
     */
    private int sampleRate = 44100;
    private int channelCount = 1;
    /**
     * Cache behind getUser, filled lazily from ObjectStore or directly by setUser.
     */
    private User user;
    private boolean paused = false;
    /**
     * Filled by setVolume from the user's currency string, truncated to an int; it drops back to 0
     * on empty input or on logout.
     */
    private int volume = 0;
    private String videoQuality = "2";
    private boolean recording;
    private boolean muted = false;
    private String elapsedTime = "00:00";
    private String durationText;
    private boolean cancelled = false;

    private boolean saving = false;

    private boolean restarting = false;
    private boolean requesting = false;
    private ApplyInfo applyInfo = null;
    private String fileName;
    private String locationText = "";
    /**
     * Last source tried by getDeviceId when neither the Android ID nor the IMEI yields a value.
     */
    private String fallbackId = "";
    private String address = "";

    private boolean vip = false;


    private boolean adShown = false;
    private boolean floatingWindow = false;
    private boolean screenOn = false;
    private int requestCode = 1001;
    private boolean autoScreenShot = true;
    private Activity activity;
    private boolean splitScreen = false;
    private boolean ready = true;
    private FileItem currentFile;

    private UploadMark uploadMark = null;
    private String lastPath = "";


    private List imageFiles;
    private List videoFiles;
    private List pendingList;
    private List selectedNames;
    private List secondaryList;
    private List primaryList;
    private ImageView thumbnail;
    private AudioAdapter audioAdapter;
    private DiscoverData discoverData;
    private int position;
    private int selectedIndex = -1;
    private int frameRate = 26;
    private boolean loginRequired = true;
    private boolean autoSave = true;
    /**
     * Together with fileSuffixIndex this lets generateFileName tell apart names created within the
     * same second; setLastFileBase maintains both.
     */
    private String lastFileBase = "";
    private int fileSuffixIndex = 1;
    private boolean notificationEnabled = true;
    private boolean pendingFlag = false;
    private List previewList;
    private ImageView previewImage;
    private List mediaList;
    private long startTime;
    private boolean screenshotFlag = true;


    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getDeviceId(Context context) {
        // An ID found earlier is cached under this key, so the lookups below run only until one of
        // them succeeds.
        String imei = (String) Prefs.get("phone_imei", "");
        if (!StringUtils.isEmpty(imei)) {
            return imei;
        }
        String result = "";
        try {
            // Any exception from the settings provider is swallowed, leaving result empty so that
            // the next source is tried.
            result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (StringUtils.isEmpty(result)) {
            // The IMEI is read only when the phone-state permission has been granted.
            if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                result = DeviceUtils.getImei();
            }
        }
        if (StringUtils.isEmpty(result)) {
            result = fallbackId;
        }
        // Only a non-empty ID is cached; when every source fails nothing is stored, and the next
        // call repeats the whole lookup.
        if (!StringUtils.isEmpty(result)) {
            Prefs.put("phone_imei", result);
        }
        // Callers get a fixed failure text rather than an empty string.
        return StringUtils.isEmpty(result) ? "获取失败" : result;
    }

    public void setPreviewList(List previewList) {
        this.previewList = previewList;
    }

    public int getScreenSpeed() {
        return (int) Prefs.get("screen_speed", 20);
    }

    /**
     * This singleton lives as long as the process, so dropping these references lets the views,
     * the adapter and the data they reach be collected once their screen is gone.
     */
    public void clearViews() {
        this.previewImage = null;
        this.thumbnail = null;
        this.audioAdapter = null;
        this.discoverData = null;
        this.primaryList = null;
        this.previewList = null;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public String getPhotoSecurityCode() {
        // After a process restart the field is empty, so the copy persisted by
        // setPhotoSecurityCode is returned instead.
        if (StringUtils.isEmpty(photoSecurityCode)) {
            return (String) Prefs.get("photo_security_code", "");
        }
        return photoSecurityCode;
    }

    public void setMediaList(List mediaList) {
        this.mediaList = mediaList;
    }

    public void setScreenLock(boolean lock) {
        Prefs.put("screen_lock", lock);
    }

    public List getListByType(String type) {
        // type must not be null. "0" selects primaryList and any other value selects
        // secondaryList, matching setListByType; an unset list comes back as a new empty list that
        // is not stored, so adding to it changes nothing here.
        if (type.equals("0")) {
            return primaryList == null ? new ArrayList() : primaryList;
        } else {
            return secondaryList == null ? new ArrayList() : secondaryList;
        }
    }

    public void setLoadAd(String load) {
        Prefs.put("load_ad", load);
    }


    public void setUserLogin(boolean logined) {
        Prefs.put("user_login", logined);
        // Logging out resets volume to 0 through setVolume(""); the cached user object is left in
        // place, but getUser stops returning it.
        if (!logined) {
            getInstance().setVolume("");
        }
    }

    public StorageResult getStorageResult() {
        return storageResult;
    }

    public void setApplyInfo(ApplyInfo applyInfo) {
        // applyInfo must not be null, because toString is called on it for the log line before it
        // is stored.
        AppLog.info("申请信息：" + applyInfo.toString());
        this.applyInfo = applyInfo;
    }


    public void setMediaProjection(MediaProjection workProjection) {
        mediaProjection = workProjection;
    }

    public String getUserId() {
        User user = getUser();
        // "-1" is returned whenever getUser yields no user.
        return user != null ? user.getId() : "-1";
    }

    public void setAutoPosition(int pos) {
        Prefs.put("auto_position", pos);
    }

    public void setSplitScreen(boolean split) {
        splitScreen = split;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setVideoFiles(List videoFiles) {
        this.videoFiles = videoFiles;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public boolean isWebShot() {
        return (boolean) Prefs.get("web_shot_type", true);
    }


    public void setPendingList(List list) {
        pendingList = list;
    }


    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public void setImageFiles(List imageFiles) {
        this.imageFiles = imageFiles;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public String getElapsedTime() {
        return elapsedTime == null ? "" : elapsedTime;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public void setScreenToast(boolean screenToast) {
        Prefs.put("screen_toast", screenToast);
    }

    public boolean isActivitySwitch() {
        return (boolean) Prefs.get("activity_switch", false);
    }

    public void setLastUploadTime(long time) {
        lastUploadTime = time;
    }

    public void setFloatingWindow(boolean exists) {
        floatingWindow = exists;
    }

    public boolean isAgreed() {
        return (boolean) Prefs.get("is_agree", false);
    }

    public void setDevicesId(String devicesId) {
        Prefs.put("devices_id", devicesId);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isAutoScreenShot() {
        return (boolean) Prefs.get("auto_screen_shot", true);
    }

    public void setDiscoverData(DiscoverData discoverData) {
        this.discoverData = discoverData;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public boolean isReady() {
        return ready;
    }

    public void markExchangeNoticeShown(String type) {
        Prefs.put("exchange_notice_showed" + type, true);
    }

    public void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setLastFileBase(String base) {
        // A null base is ignored and leaves the previous base and counter in place.
        if (base == null) {
            return;
        }
        // A name that already carries a full-width bracket suffix is cut back to its base, e.g.
        // "0312_101500（2）" becomes "0312_101500", and the counter is kept so numbering continues;
        // a plain name resets the counter to 1.
        if (base.contains("（")) {
            String[] parts = base.split("（");
            this.lastFileBase = parts[0];
        } else {
            this.lastFileBase = base;
            this.fileSuffixIndex = 1;
        }
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isAdEnabled() {
        // Three gates are checked in order: the all-ads preference (default true), the global
        // AdSwitch, then the "load_ad" preference, which enables ads only when it equals "1", its
        // default.
        if (!isAllAdLoaded()) {
            return false;
        }
        if (!AdSwitch.INSTANCE.isEnabled()) {
            return false;
        }
        String enabled = (String) Prefs.get("load_ad", "1");
        if ("1".equals(enabled)) {
            return true;
        }
        return false;
    }

    public void setLoginPhone(String phone) {
        Prefs.put("login_phone", phone);
    }

    public void setScreenSpeed(int speed) {
        Prefs.put("screen_speed", speed);
    }

    public boolean isAllAdLoaded() {
        return (boolean) Prefs.get("load_all_ad", true);
    }

    public void markMajorAccountShown() {
        Prefs.put("major_account_showed", true);
    }

    public void setPhotoSecurityCode(String title) {
        // Written both to the field and to Prefs so that getPhotoSecurityCode can still return it
        // after a restart.
        photoSecurityCode = title;
        Prefs.put("photo_security_code", title);
    }

    public boolean isExchangeNoticeShown(String type) {
        // The type is appended to the key, so each type has its own flag; e.g. type "2" reads
        // "exchange_notice_showed2".
        return (boolean) Prefs.get("exchange_notice_showed" + type, false);
    }

    public void addOtherItem(String item) {
        // Read-modify-write of the whole persisted list: on every call the list is loaded,
        // extended and written back under "other_list".
        List list = getOtherList();
        list.add(item);
        ObjectStore.getInstance().writeList(BaseApp.getInstance(), "other_list", list);
    }

    public void setListByType(List list, String type) {
        if (type.equals("0")) {
            primaryList = list;
        } else {
            secondaryList = list;
        }
    }

    public boolean isVip() {
        return vip;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public boolean isFirstInstall(Context context) {
        boolean res = true;
        try {
            AppLog.info("是否第一次1：正确");
            // Stored through ObjectStore rather than Prefs; when nothing is stored or the read
            // throws, the result stays true.
            Object object = ObjectStore.getInstance().readObject(context, "is_first_install");
            if (object != null) {
                res = (boolean) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("是否第一次1：错误");
        }
        return res;
    }

    public void addCheckout(CheckoutBean value) {
        // Same read-modify-write pattern as addOtherItem, here on the persisted "checkout_list".
        List list = getCheckoutList();
        list.add(value);
        ObjectStore.getInstance().writeList(BaseApp.getInstance(), "checkout_list", list);
    }

    public void setFrameRate(int rate) {
        frameRate = rate;
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public void saveSettingPhone(String type, String phone) {
        // Stored per type under "setting_phone" plus the type; a number that normalizes to empty
        // is not saved, so the earlier value for that type stays.
        String normalized = normalizePhone(phone);
        if (!StringUtils.isEmpty(normalized)) {
            Prefs.put("setting_phone" + type, normalized);
        }
    }


    public void setWebShotType(boolean isWeb) {
        Prefs.put("web_shot_type", isWeb);
    }

    public boolean isCancelledFlag() {
        return cancelled;
    }

    public void saveSplashAdSort(List soredList) {
        // Null or empty input clears the stored order.
        if (soredList == null || soredList.size() == 0) {
            Prefs.put("splash_ad_sort", "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each entry must be a String and is followed by "-", e.g. ["3", "1"] is stored as "3-1-";
        // getSplashAdSort splits on "-", so an entry that itself contains "-" would not come back
        // intact.
        for (Object type : soredList) {
            sb.append((String) type);
            sb.append("-");
        }
        if (sb.length() > 0) {
            Prefs.put("splash_ad_sort", sb.toString());
        }
    }

    public void setPreviewImage(ImageView iv) {
        this.previewImage = iv;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setStorageResultValue(StorageResult storageResult) {
        this.storageResult = storageResult;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isCsjSdkInit() {
        return (boolean) Prefs.get("csj_sdk_init", false);
    }

    public boolean isScreenLocked() {
        return (boolean) Prefs.get("screen_lock", false);
    }

    public void setSubsectionTime(int time) {
        Prefs.put("subsection_time", time);
    }

    /**
     * Always reports true; no condition is checked.
     */
    public boolean isAvailable() {
        return true;
    }

    public void replaceItem(String item, int index) {
        // Only an index below the current size is replaced, at the same position; an index at or
        // past the end, or an unset list, leaves everything unchanged.
        if (this.selectedNames != null && this.selectedNames.size() > 0 && this.selectedNames.size() > index) {
            this.selectedNames.remove(index);
            this.selectedNames.add(index, item);
        }
    }

    public boolean isUserLoggedIn() {
        return (boolean) Prefs.get("user_login", false);
    }

    public void setVolume(String volumeStr) {
        AppLog.info("数据保存======" + volumeStr);
        // Empty input means 0; otherwise the text is parsed as a float and truncated, e.g. "12.7"
        // gives 12, and non-numeric text throws NumberFormatException.
        if (StringUtils.isEmpty(volumeStr)) {
            this.volume = 0;
        } else {
            this.volume = (int) Float.parseFloat(volumeStr);
        }
    }

    public int indexOfItem(String value) {
        // Returns 1 when value equals any entry and 0 otherwise, not a position; value must not be
        // null.
        if (this.selectedNames != null && this.selectedNames.size() > 0) {
            for (Object type : this.selectedNames) {
                if (value.equals((String) type)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public boolean isMajorAccountShown() {
        return (boolean) Prefs.get("major_account_showed", false);
    }

    public void setUser(User user) {
        this.user = user;
        // user must not be null: its currency string feeds setVolume, and the object is persisted
        // under "user_info" for getUser.
        AppLog.info("");
        getInstance().setVolume(user.getCurrency());
        ObjectStore.getInstance().writeObject(BaseApp.getInstance(), "user_info", user);
    }

    public String generateFileName(long currentTime) {
        // Names have one-second resolution. When the new name equals lastFileBase, a full-width
        // bracket counter is appended and then advanced, e.g. base "0312_101500" in that same
        // second gives "0312_101500（1）", then "（2）". This method does not update lastFileBase;
        // only setLastFileBase does.
        fileName = DateUtils.formatDate(currentTime, new SimpleDateFormat("MMdd_HHmmss"));
        if (lastFileBase.equals(fileName)) {
            fileName = fileName + "（" + this.fileSuffixIndex + "）";
            fileSuffixIndex++;
        }
        return fileName;
    }

    public boolean isSplitScreenEnabled() {
        return splitScreen;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void removeOtherItem(String item) {
        List list = getOtherList();
        // List.remove(Object) drops only the first equal entry; the list is written back even when
        // nothing was removed.
        list.remove(item);
        ObjectStore.getInstance().writeList(BaseApp.getInstance(), "other_list", list);

    }

    public boolean isAutoSave() {
        return autoSave;
    }


    public void setActivitySwitch(boolean sw) {
        Prefs.put("activity_switch", sw);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setAdRecommend(boolean enable) {
        Prefs.put("ad_recommend", enable);
    }

    public long getLastMarketTime() {
        // Written as a long by setClickMarketTime; 0 when it was never set.
        return (long) Prefs.get("click_market_time", 0L);
    }

    public boolean isEvidenceEnabled(int type) {
        // Requires the all-ads preference and loaded DiscoverData; only type 1 consults the
        // ads-control evidence flag, so any other type yields false because flag stays "0".
        if (!isAllAdLoaded()) {
            return false;
        }
        String flag = "0";
        DiscoverData discoverData = getInstance().getDiscoverData();
        if (discoverData == null) {
            return false;
        }
        if (type == 1) {
            flag = discoverData.getAds_control().getEviList();
        }
        return flag.equals("1");
    }

    public void setAllAdLoad(boolean load) {
        Prefs.put("load_all_ad", load);
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public boolean isAdRecommend() {
        return (boolean) Prefs.get("ad_recommend", true);
    }

    public void setClickMarketTime(long time) {
        Prefs.put("click_market_time", time);
    }

    public boolean isNotSupported() {
        // Always reports false; no condition is checked.
        return false;
    }

    public boolean isScreenToast() {
        return (boolean) Prefs.get("screen_toast", false);
    }

    public void setSelectedNames(List selectedNames) {
        this.selectedNames = selectedNames;
    }

    public String getCerInfoCode() {
        return (String) Prefs.get("cer_info_code", "");
    }

    public boolean isFloatingWindowOn() {
        return floatingWindow;
    }

    public void setAutoScreenShot(boolean on) {
        Prefs.put("auto_screen_shot", on);
    }

    public String getCerInfoName() {
        return (String) Prefs.get("cer_info_name", "");
    }

    public boolean isNotificationEnabledFlag() {
        return notificationEnabled;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCerInfoQmPath() {
        return (String) Prefs.get("cer_info_qmpath", "");
    }

    public List<AdSort> getMediaList() {
        // An unset list yields a new empty list; otherwise the stored raw list is returned as
        // List<AdSort> without checking its elements.
        return mediaList == null ? new ArrayList() : mediaList;
    }

    public void setCallRecord(boolean enable) {
        Prefs.put("call_record", enable);
    }

    public boolean isCallRecord() {
        return (Boolean) Prefs.get("call_record", false);
    }

    public String getChannel(Context context) {
        String channel = ChannelUtils.getChannelName(context);
        // An empty channel name from ChannelUtils is replaced by a hard-coded default channel
        // name.
        if (StringUtils.isEmpty(channel)) {
            channel = "oppo";
        }
        return channel;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getAutoPosition() {
        return (int) Prefs.get("auto_position", 0);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List getPendingList() {
        return pendingList == null ? new ArrayList() : pendingList;
    }

    public void saveCerInfo(String name, String code, String qmpath) {
        // Each value is written only when non-empty, so an empty argument keeps the previously
        // saved value for that field.
        if (!StringUtils.isEmpty(name)) {
            Prefs.put("cer_info_name", name);
        }
        if (!StringUtils.isEmpty(code)) {
            Prefs.put("cer_info_code", code);
        }
        if (!StringUtils.isEmpty(qmpath)) {
            Prefs.put("cer_info_qmpath", qmpath);
        }
    }

    public int getPosition() {
        return position;
    }

    public int getVolume() {
        return volume;
    }

    public void setCsjSdkInit(boolean init) {
        AppLog.info("TTADSDK.设置是否需要初始化：" + init);
        Prefs.put("csj_sdk_init", init);
    }

    public String getDeviceModel() {
        // Manufacturer and model joined by an underscore.
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public List getImageFiles() {
        return imageFiles == null ? new ArrayList() : imageFiles;
    }

    public void setRequestCode(int code) {
        requestCode = code;
    }

    // For timed media types, returns the duration in whole minutes (rounded up) as a string; "0" otherwise.
    public String calculateSegment(String adapterType, String currentTime) {
        // Only these four adapter types count as timed; currentTime must be a decimal count of
        // milliseconds, or parseLong throws. Example: "130000" gives (130000 - 800) / 60000 = 2,
        // plus 1, so "3"; "500" gives -300 / 60000, which Java truncates to 0, so "1".
        if ("callrecord".equals(adapterType) || "audio".equals(adapterType) || "video".equals(adapterType) || "screencap".equals(adapterType)) {
            return String.valueOf(((Long.parseLong(currentTime) - 800) / 60000) + 1);
        }
        return "0";
    }

    public String getLocationText() {
        // An empty location is reported as a fixed failure text.
        return locationText.equals("") ? "获取位置失败" : locationText;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getDevicesId(String devicesId) {
        // The argument is only the default, returned when setDevicesId has saved nothing.
        return (String) Prefs.get("devices_id", devicesId);
    }

    public void setFirstInstall(Context context, boolean installed) {
        // Stored as a Boolean object so that isFirstInstall can cast the stored value back to
        // boolean.
        ObjectStore.getInstance().writeObject(context, "is_first_install", Boolean.valueOf(installed));
    }

    public String getGeneralizeId() {
        return (String) Prefs.get("generalize_id", "");
    }

    public DiscoverData getDiscoverData() {
        return discoverData;
    }

    public void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public String getLoginPhone() {
        return (String) Prefs.get("login_phone", "");
    }

    public void setAgreed(boolean agree) {
        Prefs.put("is_agree", agree);
    }

    public boolean isPaused() {
        return paused;
    }

    public List getOtherList() {
        // ObjectStore returns null when nothing is stored; a new empty list is returned then, and
        // it is persisted only once addOtherItem writes it back.
        List list = ObjectStore.getInstance().readList(BaseApp.getInstance(), "other_list");
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public AudioAdapter getAudioAdapter() {
        return audioAdapter;
    }

    public List getCheckoutList() {
        List list = ObjectStore.getInstance().readList(BaseApp.getInstance(), "checkout_list");
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    public void setCurrentFile(FileItem currentFile) {
        this.currentFile = currentFile;
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }

    public String getSettingPhone(String type) {
        String value = (String) Prefs.get("setting_phone" + type, "");
        // A missing or empty value returns "" directly; any other stored value is passed through
        // normalizePhone again before it is returned.
        if (StringUtils.isEmpty(value)) return "";
        return normalizePhone(value);
    }

    public void setAudioAdapter(AudioAdapter adapter) {
        this.audioAdapter = adapter;
    }

    public List getPreviewList() {
        return previewList == null ? new ArrayList() : previewList;

    }

    public List<String> getSplashAdSort() {
        List result = new ArrayList();
        String adSortIds = (String) Prefs.get("splash_ad_sort", "");
        // The trailing "-" written by saveSplashAdSort is removed before splitting, e.g. "3-1-"
        // becomes ["3", "1"]; an empty stored value gives an empty list.
        if(!TextUtils.isEmpty(adSortIds)) {
            if(adSortIds.endsWith("-")) {
                adSortIds = adSortIds.substring(0, adSortIds.length() -1);
            }
            String[] typeIds = adSortIds.split("-");
            if(typeIds != null && typeIds.length > 0) {
                result.addAll(Arrays.asList(typeIds));
            }
        }
        return result;
    }
    public void setThumbnail(ImageView iv) {
        thumbnail = iv;
    }

    /** Cleared while the screenshot service starts, set again after a capture dialog opens. */
    public void setScreenshotFlag(boolean flag) {
        screenshotFlag = flag;
    }

    /** The certificate explorer's base address from the start-up config (read back by getAddress). */
    public void setBqBaseUrl(String url) {
        address = url;
    }
}
