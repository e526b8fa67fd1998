/*
 * Stand-in for the app's server, account area: SMS codes, login and register, passwords, profile
 * and avatar, phone binding, account deletion, the file-lock password and the promoter/integral
 * endpoints.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

final class AccountArea {

    private AccountArea() {
    }

    static void register() {
        Backend.routes.put("message/getMsgCode", AccountArea::sendCode);
        Backend.routes.put("api/Message/bindPhone", AccountArea::sendCode);
        Backend.routes.put("Message/verifyCode", AccountArea::verifyCode);
        Backend.routes.put("api/Message/verifyCode", AccountArea::verifyCode);
        Backend.routes.put("Member/login", AccountArea::login);
        Backend.routes.put("message/passwordPhone", AccountArea::resetPassword);
        Backend.routes.put("userprofile/setMemberPassword", AccountArea::setPassword);
        Backend.routes.put("Userprofile/personalInformation", AccountArea::personalInformation);
        Backend.routes.put("userprofile/finishMemberInfo", AccountArea::finishMemberInfo);
        Backend.routes.put("userprofile/bindPhone", AccountArea::bindPhone);
        Backend.routes.put("userprofile/getPicUploadParam", AccountArea::picUploadParam);
        Backend.routes.put("userprofile/savePic", AccountArea::savePic);
        Backend.routes.put("home/sys/SysAvatar", AccountArea::sysAvatar);
        Backend.routes.put("Cancellation/iniCancelling", AccountArea::initCancelling);
        Backend.routes.put("Cancellation/isCancelling", AccountArea::isCancelling);
        Backend.routes.put("Cancellation/recallCancellation", AccountArea::recallCancellation);
        Backend.routes.put("member/getMemberFileState", r -> withMember(r, m -> Json.ok(filePwd(m))));
        Backend.routes.put("member/saveMemberFilePasswd", AccountArea::saveFilePwd);
        Backend.routes.put("Promoting/PromoterReg", AccountArea::promoterReg);
        Backend.routes.put("Promoting/getPromotingInfo", r -> Json.ok(Backend.data("promoting_info")));
        Backend.routes.put("Promoting/MyIntegral", r -> withMember(r, m -> Json.ok(null).with("aData", Json.of("user_id", m.id,
                "cps_integral", String.valueOf(m.integral), "register_num", m.registerNum, "total_integral", m.integral + m.integralOut))));
        Backend.routes.put("Promoting/IntegralRecord", AccountArea::integralRecord);
        Backend.routes.put("Promoting/IntegralExchange", AccountArea::integralExchange);
    }

    interface MemberHandler {
        Object handle(Store.Member m);
    }

    /** Runs the handler for the member the request names; refuses an unknown member. */
    static Object withMember(Req r, MemberHandler handler) {
        Store.Member m = r.member();
        return m == null ? Json.fail("10001", "用户不存在，请重新登录") : handler.handle(m);
    }

    /** The member as the app's User bean, with the evidence counts per type. */
    static Json user(Store.Member m) {
        Json user = Json.of("id", m.id, "mobile", m.mobile, "nickname", m.nickname, "avatar", m.avatar, "sex", m.sex,
                "qq", m.qq, "email", m.email, "address", m.address, "currency", String.valueOf(m.currency),
                "traffic", String.valueOf((long) m.traffic), "horizonId", m.id, "isPromoter", m.promoter ? "1" : "0",
                "promoteUrl", m.promoter ? promoteUrl(m) : "", "is_major_account", m.isMajor);
        for (FileArea.Type t : FileArea.TYPES) {
            user.put(t.name + "_num", FileArea.count(m, t));
        }
        return user;
    }

    private static Object sendCode(Req r) {
        String phone = r.phone("key");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号码格式有误");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        Store.db.smsCodes.put(phone, code);
        return Json.ok("验证码已发送", null);
    }

    private static Object verifyCode(Req r) {
        String phone = r.phone("key");
        String code = Store.db.smsCodes.get(phone);
        if (code == null || !code.equals(r.s("code"))) {
            return Json.fail("验证码错误");
        }
        Store.db.smsCodes.remove(phone);
        return Json.ok("验证成功", null);
    }

    /** isOpenId 0: by SMS code (checked before); 1: by password, registering a new number. */
    private static Object login(Req r) {
        String phone = r.phone("key");
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号码格式有误");
        }
        Store.Member m = Store.db.memberByPhone(phone);
        boolean byPassword = "1".equals(r.s("isOpenId"));
        if (m == null) {
            m = newMember(phone, r.s("rec"));
            if (byPassword) {
                m.password = r.s("passWord");
            }
            return Json.ok("注册成功", user(m));
        }
        if (byPassword && m.password.isEmpty()) {
            return Json.fail("该账号未设置密码，请使用验证码登录");
        }
        if (byPassword && !m.password.equals(r.s("passWord"))) {
            return Json.fail("密码错误");
        }
        return Json.ok("登录成功", user(m));
    }

    private static Store.Member newMember(String phone, String rec) {
        JsonObject d = Backend.data("new_member").getAsJsonObject();
        Store.Member m = new Store.Member();
        m.id = Store.db.nextId();
        m.mobile = phone;
        m.nickname = d.get("nickname").getAsString() + phone.substring(7);
        m.avatar = Backend.base + "img/avatar/" + d.get("avatar").getAsString();
        m.currency = d.get("currency").getAsInt();
        m.traffic = d.get("traffic").getAsDouble();
        m.freeSaves = d.get("free_saves").getAsInt();
        m.storeExpire = Store.now() + d.get("store_days").getAsLong() * 86400;
        Store.db.members.put(m.id, m);
        Store.Member promoter = Store.db.member(rec);
        if (promoter != null && promoter.promoter) {
            promoter.registerNum++;
            promoter.integral += Backend.data("invite_integral").getAsInt();
        }
        return m;
    }

    private static Object resetPassword(Req r) {
        Store.Member m = Store.db.memberByPhone(r.phone("mobile"));
        if (m == null) {
            return Json.fail("该手机号未注册");
        }
        if (!r.has("password")) {
            return Json.fail("请输入密码");
        }
        m.password = r.s("password");
        return Json.ok("密码设置成功", null);
    }

    private static Object setPassword(Req r) {
        return withMember(r, m -> {
            if (!r.has("password")) {
                return Json.fail("请输入密码");
            }
            m.password = r.s("password");
            return Json.ok("密码设置成功", user(m));
        });
    }

    private static Object personalInformation(Req r) {
        return withMember(r, m -> Json.ok(user(m)));
    }

    private static Object finishMemberInfo(Req r) {
        Store.Member m = Store.db.member(r.has("id") ? r.s("id") : r.s("member_id"));
        if (m == null) {
            return Json.fail("10001", "用户不存在，请重新登录");
        }
        if (r.p.containsKey("nickname")) {
            if (!r.has("nickname")) {
                return Json.fail("昵称不能为空");
            }
            m.nickname = r.s("nickname");
        }
        m.sex = r.p.containsKey("sex") ? r.s("sex") : m.sex;
        m.qq = r.p.containsKey("qq") ? r.s("qq") : m.qq;
        m.email = r.p.containsKey("email") ? r.s("email") : m.email;
        m.address = r.p.containsKey("address") ? r.s("address") : m.address;
        return Json.ok("资料修改成功", user(m));
    }

    private static Object bindPhone(Req r) {
        return withMember(r, m -> {
            String phone = r.phone("key");
            if (!phone.matches("1\\d{10}")) {
                return Json.fail("手机号码格式有误");
            }
            Store.Member other = Store.db.memberByPhone(phone);
            if (other != null && other != m) {
                return Json.fail("该手机号已绑定其他账号");
            }
            m.mobile = phone;
            return Json.ok("手机号绑定成功", null);
        });
    }

    private static Object picUploadParam(Req r) {
        return withMember(r, m -> {
            String key = "avatar/" + m.id + "/" + Store.db.nextId() + ".jpg";
            return Json.ok(null).with("aData", Json.of("token", Store.db.token(key), "name", key));
        });
    }

    /** name is a system avatar from SysAvatar or the key of an uploaded picture. */
    private static Object savePic(Req r) {
        return withMember(r, m -> {
            String name = r.s("name");
            if (Backend.data("avatars").getAsJsonArray().contains(new JsonPrimitive(name))) {
                m.avatar = Backend.base + "img/avatar/" + name;
            } else if (Store.db.blobs.containsKey(name)) {
                m.avatar = Backend.fileUrl(name);
            } else {
                return Json.fail("头像不存在");
            }
            return Json.ok("头像上传成功", null);
        });
    }

    private static Object sysAvatar(Req r) {
        List<Json> list = new ArrayList<>();
        Backend.data("avatars").getAsJsonArray().forEach(a -> list.add(Json.of("avatar", a.getAsString(), "isClicked", false)));
        return Json.ok(Json.of("list", Json.page(list, r), "imageUrl", Backend.base + "img/avatar/", "page_count", Json.pageCount(list, r)));
    }

    private static Object initCancelling(Req r) {
        return withMember(r, m -> {
            if (m.cancelDeadline > 0) {
                return Json.fail("账号已在注销中");
            }
            m.cancelDeadline = Store.now() + Backend.data("cancel_days").getAsLong() * 86400;
            return Json.ok("账号注销中", null).with("deadline", String.valueOf(m.cancelDeadline));
        });
    }

    /** status "00": deletion pending until deadline; "01": none; "02": deleted. */
    private static Object isCancelling(Req r) {
        Store.Member m = Store.db.members.get(r.s("member_id"));
        if (m == null) {
            return Json.fail("10001", "用户不存在");
        }
        String status = m.cancelDeadline == 0 ? "01" : m.deleted() ? "02" : "00";
        return Json.ok(null).with("status", status).with("deadline", String.valueOf(m.cancelDeadline));
    }

    private static Object recallCancellation(Req r) {
        return withMember(r, m -> {
            if (m.cancelDeadline == 0) {
                return Json.fail("账号没有注销申请");
            }
            m.cancelDeadline = 0;
            return Json.ok("注销申请已撤销", null);
        });
    }

    private static Json filePwd(Store.Member m) {
        return Json.of("member_id", m.id, "numbercode_state", m.filePwd.getOrDefault("numbercode_state", "-1"),
                "numbercode_key", m.filePwd.getOrDefault("numbercode_key", ""),
                "picturecode_state", m.filePwd.getOrDefault("picturecode_state", "-1"),
                "picturecode_key", m.filePwd.getOrDefault("picturecode_key", ""));
    }

    private static Object saveFilePwd(Req r) {
        return withMember(r, m -> {
            for (String key : new String[]{"numbercode_state", "numbercode_key", "picturecode_state", "picturecode_key"}) {
                if (r.p.containsKey(key)) {
                    m.filePwd.put(key, r.s(key));
                }
            }
            return Json.ok("密码设置成功", filePwd(m));
        });
    }

    private static String promoteUrl(Store.Member m) {
        return Backend.base + "img/promote_" + m.id + ".png";
    }

    private static Object promoterReg(Req r) {
        return withMember(r, m -> {
            if (!r.has("name") || !r.has("mobileNo")) {
                return Json.fail("请填写姓名和手机号");
            }
            m.promoter = true;
            return Json.ok("注册成功", null).with("promoteUrl", promoteUrl(m));
        });
    }

    private static Object integralRecord(Req r) {
        return withMember(r, m -> {
            List<Json> mine = new ArrayList<>();
            for (Json j : Store.db.integralLog) {
                if (m.id.equals(j.get("user_id"))) {
                    mine.add(j);
                }
            }
            return Json.ok(null).with("aData", Json.of("list", Json.page(mine, r), "page_count", String.valueOf(Json.pageCount(mine, r))));
        });
    }

    /** type 1 exchanges integral_num integral for coins; type 2 withdraws all of it. */
    private static Object integralExchange(Req r) {
        return withMember(r, m -> {
            boolean withdraw = "2".equals(r.s("type"));
            double amount = withdraw ? m.integral : r.d("integral_num", 0);
            if (amount <= 0 || amount > m.integral) {
                return Json.fail("积分不足");
            }
            int coins = withdraw ? 0 : (int) (amount / Backend.data("integral_rate").getAsInt());
            Store.db.integralLog.add(0, Json.of("id", Store.db.nextId(), "user_id", m.id, "type", withdraw ? 2 : 1,
                    "integral_before", m.integral, "integral_num", amount, "integral_out", amount,
                    "integral_withdrawal", withdraw ? amount : 0, "currency_num", coins, "time", String.valueOf(Store.now())));
            m.integral -= amount;
            if (withdraw) {
                m.integralOut += amount;
            } else {
                m.currency += coins;
                Store.db.bill(m, 8, coins, 0, 0, "积分兑换", Json.of());
            }
            return Json.ok("积分兑换成功", null);
        });
    }
}
