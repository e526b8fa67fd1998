/*
 * Stand-in for the app's server, messages area: notices (read and unread lists, marking read),
 * the daily sign-in (once a day, a seven-day cycle of rewards from the reference data), the
 * app-store review reward, the law-firm cooperation form, news and the traffic notices.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MessageArea {

    private MessageArea() {
    }

    static void register() {
        Backend.routes.put("inner_notice/unreadList", r -> notices(r, false));
        Backend.routes.put("inner_notice/readList", r -> notices(r, true));
        Backend.routes.put("inner_notice/readNotice", MessageArea::readNotice);
        Backend.routes.put("sign/indexNew", MessageArea::signIndex);
        Backend.routes.put("sign/signInNew", MessageArea::signIn);
        Backend.routes.put("sign/getDescription", r -> Json.ok(Backend.data("signin")));
        Backend.routes.put("promoting/commentCheck", r -> AccountArea.withMember(r, m -> Json.ok(Json.of("currency_num",
                Backend.data("comment_reward").getAsInt(), "state", m.commentRewarded ? 1 : 0))));
        Backend.routes.put("promoting/commentReward", MessageArea::commentReward);
        Backend.routes.put("cooperation/officeInfoSubmit", MessageArea::submitOffice);
        Backend.routes.put("cooperation/cooperationIndex", r -> AccountArea.withMember(r, m -> Json.ok(m.lawForm != null ? m.lawForm
                : Json.of("law_office", "", "contact_name", "", "contact_mobile", "", "wx", "", "qq", "", "is_pass", "0"))));
        Backend.routes.put("news/getNewsList", r -> {
            List<JsonElement> news = new ArrayList<>();
            for (JsonElement n : Backend.data("news").getAsJsonArray()) {
                // the tab's type: 0 newest, 1 hot, 2 cases
                if (!r.has("type_id") || r.s("type_id").equals(n.getAsJsonObject().get("type_id").getAsString())) {
                    news.add(n);
                }
            }
            return Json.ok(Json.of("list", Json.page(news, r), "page_count", String.valueOf(Json.pageCount(news, r))));
        });
        Backend.routes.put("storage/trafficExchangeNotice", r -> Json.ok(Backend.data("exchange_notice")));
    }

    /** The member's read or unread notices (a page of MsgItem) with the unread count. */
    private static Object notices(Req r, boolean read) {
        return AccountArea.withMember(r, m -> {
            List<JsonElement> list = new ArrayList<>();
            int unread = 0;
            for (JsonElement n : Backend.data("notices").getAsJsonArray()) {
                boolean isRead = m.readNotices.contains(n.getAsJsonObject().get("notice_id").getAsString());
                unread += isRead ? 0 : 1;
                if (isRead == read) {
                    list.add(0, n);
                }
            }
            return Json.ok(Json.of("unread_num", unread, "list", Json.page(list, r)));
        });
    }

    private static Object readNotice(Req r) {
        return AccountArea.withMember(r, m -> {
            m.readNotices.addAll(Arrays.asList(r.s("notice_ids").split(",")));
            int unread = 0;
            for (JsonElement n : Backend.data("notices").getAsJsonArray()) {
                unread += m.readNotices.contains(n.getAsJsonObject().get("notice_id").getAsString()) ? 0 : 1;
            }
            return Json.ok(Json.of("unread_num", unread, "list", List.of()));
        });
    }

    /** Days signed in the current seven-day cycle (today included once signed). */
    private static int daysInCycle(Store.Member m) {
        LocalDate today = LocalDate.now();
        boolean signed = today.equals(m.lastSign);
        if (!signed && !today.minusDays(1).equals(m.lastSign)) {
            return 0;
        }
        int days = (m.signStreak - 1) % 7 + 1;
        return !signed && days == 7 ? 0 : days;
    }

    private static List<Json> signStack(Store.Member m) {
        JsonArray coins = Backend.data("signin").getAsJsonObject().getAsJsonArray("coins");
        List<Json> stack = new ArrayList<>();
        for (int day = 1; day <= coins.size(); day++) {
            stack.add(Json.of("day", String.valueOf(day), "coin", coins.get(day - 1).getAsString(),
                    "status", day <= daysInCycle(m) ? "1" : "0"));
        }
        return stack;
    }

    /** The sign-in page as the raw SigninBean. */
    private static Object signIndex(Req r) {
        Store.Member m = r.member();
        if (m == null) {
            return Json.of("result", false, "msg", "用户不存在，请重新登录");
        }
        boolean signed = LocalDate.now().equals(m.lastSign);
        JsonArray coins = Backend.data("signin").getAsJsonObject().getAsJsonArray("coins");
        String next = coins.get(signed ? daysInCycle(m) - 1 : daysInCycle(m)).getAsString();
        return Json.of("result", true, "msg", "", "check_in", signed ? "1" : "0", "coin", String.valueOf(m.currency),
                "sign_stack", signStack(m), "total_days", String.valueOf(m.signDays), "today_num", next);
    }

    private static Object signIn(Req r) {
        return AccountArea.withMember(r, m -> {
            LocalDate today = LocalDate.now();
            if (today.equals(m.lastSign)) {
                return Json.fail("今日已签到，请明天再来");
            }
            m.signStreak = today.minusDays(1).equals(m.lastSign) ? m.signStreak + 1 : 1;
            m.lastSign = today;
            m.signDays++;
            int day = daysInCycle(m);
            int reward = Backend.data("signin").getAsJsonObject().getAsJsonArray("coins").get(day - 1).getAsInt();
            m.currency += reward;
            Store.db.bill(m, 6, reward, 0, 0, "签到奖励", Json.of());
            return Json.ok("签到成功", Json.of("check_in", "1", "coin", String.valueOf(reward), "reward", String.valueOf(reward),
                    "is_picked", "1", "isSign", true, "mark", "", "name", "第" + day + "天", "sign_stack", signStack(m),
                    "today_num", String.valueOf(reward), "total_days", String.valueOf(m.signDays)));
        });
    }

    private static Object commentReward(Req r) {
        return AccountArea.withMember(r, m -> {
            if (m.commentRewarded) {
                return Json.fail("您已参与过活动");
            }
            int reward = Backend.data("comment_reward").getAsInt();
            m.commentRewarded = true;
            m.currency += reward;
            Store.db.bill(m, 8, reward, 0, 0, "好评奖励", Json.of());
            return Json.ok("领取奖励成功", Json.of("currency_num", reward, "state", 1));
        });
    }

    private static Object submitOffice(Req r) {
        return AccountArea.withMember(r, m -> {
            if (!r.has("law_office")) {
                return Json.fail("请填写律所名称");
            }
            if (!r.has("contact_name")) {
                return Json.fail("请填写联系人名称");
            }
            if (!r.s("contact_mobile").matches("1\\d{10}")) {
                return Json.fail("请填写正确的联系电话");
            }
            m.lawForm = Json.of("law_office", r.s("law_office"), "contact_name", r.s("contact_name"),
                    "contact_mobile", r.s("contact_mobile"), "wx", r.s("wx"), "qq", r.s("qq"), "is_pass", "0");
            return Json.ok("资料提交成功", m.lawForm);
        });
    }
}
