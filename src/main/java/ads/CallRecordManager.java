package ads;

import android.content.Context;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.provider.ContactsContract;

import com.briretra.qzzj.bean.ContactsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dialler's data: the phone's contacts (read from the contacts provider, indexed by the first
 * letter of the name's pinyin) and the app's own log of relay calls (kept in the database).
 */
public class CallRecordManager {

    private static final CallRecordManager INSTANCE = new CallRecordManager();
    private static final String[] COLUMNS = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    private Transliterator toLatin;

    public static CallRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs a relay call to number: type 1 answered, 3 not answered.
     */
    public void saveRecord(Context context, String number, int type) {
        long now = System.currentTimeMillis();
        ContactsInfo record = new ContactsInfo(number,
                new SimpleDateFormat("yyyy-MM-dd@HH:mm", Locale.CHINA).format(new Date(now)), type);
        record.setData(now);
        record.save();
    }

    public List<ContactsInfo> loadAll(Context context) {
        return query(context, null, null);
    }

    public List<ContactsInfo> searchByNumber(Context context, String number) {
        return query(context, ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?", "%" + number + "%");
    }

    public List<ContactsInfo> searchByName(Context context, String name) {
        return query(context, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?", "%" + name + "%");
    }

    private List<ContactsInfo> query(Context context, String selection, String arg) {
        List<ContactsInfo> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                COLUMNS, selection, arg == null ? null : new String[]{arg}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1) == null ? "" : cursor.getString(1);
                String phone = cursor.getString(2) == null ? "" : cursor.getString(2).replace(" ", "");
                String last = name.isEmpty() ? "" : name.substring(name.length() - 1);
                list.add(new ContactsInfo(cursor.getString(0), letterOf(name), name, phone, "", last));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * "A".."Z" from the pinyin of the name's first character, "#" for anything else.
     */
    private synchronized String letterOf(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = toLatin.transliterate(name.substring(0, 1));
        char first = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
