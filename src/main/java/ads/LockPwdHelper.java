package ads;

import com.briretra.qzzj.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.util.Prefs;
import app.util.StringUtils;

/**
 * The local file lock: which lock is on (0 none, 1001 digits, 1002 pattern) and the key of each,
 * kept in Prefs as the server last confirmed them. Each input call leaves its outcome to read back
 * (isSuccess, getResultMsg). A new password is entered twice; when both agree, EventMessage 72
 * carries it to the screen that sends it to the server.
 */
public class LockPwdHelper {

    private static final String KEY_TYPE = "file_lock_type";
    private static final String KEY_NUMBER = "file_lock_number";
    private static final String KEY_PICTURE = "file_lock_picture";

    /** The first entry of a new password, "" until one is made. */
    private String inputPwd = "";
    private boolean success;
    private String resultMsg = "";
    private boolean settingDone;

    public int getLockType() {
        return (int) Prefs.get(KEY_TYPE, 0);
    }

    public void setLockMode(int type) {
        Prefs.put(KEY_TYPE, type);
    }

    public void openLock(int type) {
        setLockMode(type);
    }

    public void closeLock(int type) {
        if (getLockType() == type) {
            setLockMode(0);
        }
    }

    public String getNumberPwd() {
        return (String) Prefs.get(KEY_NUMBER, "");
    }

    public String getPicturePwd() {
        return (String) Prefs.get(KEY_PICTURE, "");
    }

    /** Stores the digit key the server confirmed and makes the digit lock the one on. */
    public void saveNumberPwd(String key) {
        settingDone = !StringUtils.isEmpty(key);
        if (settingDone) {
            Prefs.put(KEY_NUMBER, key);
            setLockMode(1001);
        }
    }

    /** Stores the pattern key the server confirmed and makes the pattern lock the one on. */
    public void savePicturePwd(String key) {
        settingDone = !StringUtils.isEmpty(key);
        if (settingDone) {
            Prefs.put(KEY_PICTURE, key);
            setLockMode(1002);
        }
    }

    public boolean isSettingDone() {
        return settingDone;
    }

    /** Checks the digits against the stored key; fromHome: a new password is asked for next. */
    public void checkOldNumber(String input, boolean fromHome) {
        check(input.equals(getNumberPwd()), fromHome ? "请输入新的数字密码" : "密码正确", "密码错误，请重新输入");
    }

    public void checkOldPattern(List<Integer> pattern, boolean fromHome) {
        check(toKey(pattern).equals(getPicturePwd()), fromHome ? "请绘制新的图案密码" : "图案正确", "图案错误，请重新绘制");
    }

    private void check(boolean match, String okMsg, String errorMsg) {
        success = match;
        resultMsg = match ? okMsg : errorMsg;
    }

    /** One entry of a new digit password; fromHome: changing, so it must differ from the old one. */
    public void setNumber(String input, boolean fromHome) {
        if (StringUtils.isEmpty(input)) {
            success = false;
            resultMsg = "请输入数字密码";
            return;
        }
        enter(input, true, fromHome && input.equals(getNumberPwd()), "请再次输入数字密码");
    }

    public void setPattern(List<Integer> pattern, boolean fromHome) {
        String key = toKey(pattern);
        enter(key, false, fromHome && key.equals(getPicturePwd()), "请再次绘制图案密码");
    }

    private void enter(String pwd, boolean numType, boolean sameAsOld, String againMsg) {
        if (sameAsOld) {
            success = false;
            resultMsg = "新密码不能与旧密码相同";
        } else if (inputPwd.isEmpty()) {
            inputPwd = pwd;
            success = true;
            resultMsg = againMsg;
        } else if (inputPwd.equals(pwd)) {
            inputPwd = "";
            success = true;
            resultMsg = "密码设置中…";
            EventMessage message = new EventMessage(72);
            message.setFilePwd(pwd);
            message.setNumType(numType);
            EventBus.getDefault().post(message);
        } else {
            inputPwd = "";
            success = false;
            resultMsg = "两次输入不一致，请重新设置";
        }
    }

    public void setInputPwd(String pwd) {
        inputPwd = pwd;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /** A pattern as its cell numbers in order, e.g. [0, 4, 8] gives "048". */
    private static String toKey(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Integer cell : pattern) {
            sb.append(cell);
        }
        return sb.toString();
    }
}
