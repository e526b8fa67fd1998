/*
 * Stand-in for the app's server: everything it holds, in memory. Members, stored bytes and upload
 * tokens, evidence files, orders, coupons, addresses, certificates, bills, logs and sent SMS
 * codes; reset() starts over (tests call it through Backend.reset).
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static Store db;

    static void reset() {
        db = new Store();
    }

    static final class Member {
        String id, mobile, nickname, avatar, sex = "", qq = "", email = "", address = "";
        String password = "";
        int currency, freeSaves, isMajor, signDays, signStreak, registerNum;
        double traffic, integral, integralOut;
        long storeExpire, cancelDeadline;
        boolean promoter, commentRewarded;
        LocalDate lastSign;
        final Map<String, String> filePwd = new HashMap<>();
        final Set<String> readNotices = new HashSet<>();
        Json lawForm;

        /** Past the end of the deletion period the account is gone. */
        boolean deleted() {
            return cancelDeadline > 0 && cancelDeadline <= now();
        }
    }

    /** An evidence file: created by the *Mark call, confirmed by the *TokenPass call. */
    static final class FileRec {
        String id, memberId, key, name, coverKey = "", hash = "", serial = "", ano = "", remarks = "", exportTime = "";
        FileArea.Type type;
        boolean confirmed, certified;
        long uptime;
        final Map<String, String> meta = new HashMap<>();
    }

    static final class Order {
        String id, memberId, kind, title, payType;
        double price;
        boolean paid;
        long created;
        Map<String, String> params;
    }

    static final class Coupon {
        String id, memberId, type, orderId, certId = "", fileType = "", fileId = "";
        long start, end, used;
    }

    static final class Address {
        String id, memberId, recipient, phone, site, isDefault;
        long updated;
    }

    static final class Cert {
        String id, memberId, type, signer, identity, signKey, fileType, fileId, serial, trackingNo = "";
        boolean paper;
        long time;
    }

    int seq = 1000;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, Set<String>> tokens = new HashMap<>();
    final Map<String, FileRec> files = new LinkedHashMap<>();
    final Map<String, String> signatures = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Cert> certs = new ArrayList<>();
    final List<Json> bills = new ArrayList<>();
    final List<Json> uploadLog = new ArrayList<>();
    final List<Json> exportLog = new ArrayList<>();
    final List<Json> integralLog = new ArrayList<>();

    String nextId() {
        return String.valueOf(++seq);
    }

    /** A live member by id, or null. */
    Member member(String id) {
        Member m = members.get(id);
        return m == null || m.deleted() ? null : m;
    }

    Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (phone.equals(m.mobile) && !m.deleted()) {
                return m;
            }
        }
        return null;
    }

    /** Moves the members' storage terms and deletion deadlines and the files' upload times back by whole days. */
    void passDays(int days) {
        for (Member m : members.values()) {
            m.storeExpire -= days * 86400L;
            m.cancelDeadline -= m.cancelDeadline > 0 ? days * 86400L : 0;
        }
        for (FileRec f : files.values()) {
            f.uptime -= days * 86400L;
        }
    }

    /** An upload token that lets its holder put bytes under the given keys. */
    String token(String... keys) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new HashSet<>(List.of(keys)));
        return token;
    }

    /** Records a line of a member's bill (BillInfo). */
    void bill(Member m, int type, int currency, double price, double traffic, String title, Json detail) {
        String id = nextId();
        bills.add(0, Json.of("id", id, "member_id", m.id, "type", type, "currency", currency, "price", price,
                "traffic", traffic, "time", String.valueOf(now()), "file_type", detail.getOrDefault("file_type", ""),
                "file_id", detail.getOrDefault("file_id", ""),
                "detail", detail.with("title", title).with("bill_number", "B" + id)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String md5(byte[] bytes) {
        return digest("MD5", bytes);
    }

    static String sha256(String text) {
        return digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(bytes);
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
