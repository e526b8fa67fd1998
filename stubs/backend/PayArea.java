/*
 * Stand-in for the app's server, pay area: coins (recharge orders, balance, the cost check and
 * the spend of a save or export), traffic, storage time, major-account orders, bills and the
 * order queries. Orders are created unpaid and stay unpaid: a query answers code 20002 until a
 * test marks the order paid (Backend.markOrderPaid), which carries it out here.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PayArea {

    private PayArea() {
    }

    static void register() {
        Backend.routes.put("Recharge/getRechargeInfo", r -> Json.of("result", true).withAll(data("recharge")));
        Backend.routes.put("Recharge/payment", PayArea::payRecharge);
        Backend.routes.put("Recharge/queryOrder", r -> query(r, "recharge"));
        Backend.routes.put("Coupon/queryOrder", r -> query(r, "coupon"));
        Backend.routes.put("Certificate/queryOrder", r -> query(r, "certificate"));
        Backend.routes.put("Major_Account/queryOrder", r -> query(r, "major"));
        Backend.routes.put("Recharge/isCurrencySpend", r -> AccountArea.withMember(r, m ->
                Json.ok(m.currency > 0 ? "余额充足" : "余额不足", Json.of("currency", String.valueOf(m.currency)))));
        Backend.routes.put("storage/currencyChecking", PayArea::checkCurrency);
        Backend.routes.put("Recharge/currencySpend", PayArea::spendCurrency);
        Backend.routes.put("storage/storageCost", r -> Json.ok(Backend.data("costs")));
        Backend.routes.put("storage/getTrafficInfo", r -> Json.ok(Backend.data("traffic")));
        Backend.routes.put("storage/trafficPurchasing", PayArea::purchaseTraffic);
        Backend.routes.put("timestore/diskState", PayArea::diskState);
        Backend.routes.put("timestore/getTimestoreInfo", r -> Json.ok(Backend.data("timestore")));
        Backend.routes.put("timestore/timePayment", PayArea::payTime);
        Backend.routes.put("Major_Account/getMajorAccountInfo", r -> AccountArea.withMember(r, m ->
                Json.ok(Json.of("is_major_account", m.isMajor).withAll(data("major_account")))));
        Backend.routes.put("Major_Account/payment", PayArea::payMajorAccount);
        Backend.routes.put("Major_Account/MajorAccountNotice", r -> Json.ok(Backend.data("major_account").getAsJsonObject().get("notice"))
                .with("title", data("major_account").get("notice_title").getAsString()));
        Backend.routes.put("Bill/billList", PayArea::bills);
        // The JuHe H5 cashier: it hands the order on to the Alipay app, which pays nothing here.
        Backend.routes.put("juhe/pay", r -> new Backend.Raw(200, "text/html; charset=utf-8", ("<script>location.href="
                + "'alipays://platformapi/startapp?appId=20000067&trx_no=" + r.s("trx_no") + "'</script>").getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject data(String name) {
        return Backend.data(name).getAsJsonObject();
    }

    /** A new unpaid order. */
    static Store.Order order(Store.Member m, String kind, String title, double price, Req r) {
        Store.Order o = new Store.Order();
        o.id = "QZ" + Store.date(Store.now(), "yyyyMMddHHmmss") + Store.db.nextId();
        o.memberId = m.id;
        o.kind = kind;
        o.title = title;
        o.price = price;
        o.payType = r.s("pay_type");
        o.created = Store.now();
        o.params = Map.copyOf(r.p);
        Store.db.orders.put(o.id, o);
        return o;
    }

    /**
     * What the pay SDKs are handed (OrderData); order_no is what the queries take. On the
     * aggregated channel (pay_channel 2) "alipay" is the JuHe cashier's page text, which sends the
     * browser on to its H5 page (juhe/pay).
     */
    static Json orderData(Store.Order o) {
        String amount = String.format("%.2f", o.price);
        String alipay = "2".equals(o.params.get("pay_channel"))
                ? "<script>location.href='" + Backend.base + "juhe/pay?trx_no=" + o.id + "'</script>"
                : "out_trade_no=" + o.id + "&total_amount=" + amount + "&subject=" + o.title;
        return Json.of("order_no", o.id, "trx_no", o.id, "product_name", o.title, "product_type", o.kind,
                "order_amout", amount, "alipay", alipay,
                "appId", "", "app_id", "", "bargainorId", "", "tokenId", o.id, "nonce", Store.md5(o.id.getBytes()),
                "timestamp", String.valueOf(o.created), "pubAcc", "", "package", "Sign=WXPay", "payee_name", "取证专家",
                "original_id", "", "sign", Store.md5((o.id + amount).getBytes()));
    }

    /** The raw OrderRootBean of Recharge/payment and Certificate/payment. */
    static Json orderRoot(Store.Order o, String currencyNum) {
        String time = String.valueOf(o.created);
        return Json.of("result", true, "msg", "订单创建成功", "data", orderData(o), "order", Json.of("id", o.id,
                "member_id", o.memberId, "price", String.format("%.2f", o.price), "currency_num", currencyNum,
                "pay_type", o.payType, "status", o.paid ? "1" : "0", "title", o.title, "description", o.title,
                "target", "a_qzzj", "add_time", time, "update_time", time));
    }

    private static Object payRecharge(Req r) {
        return AccountArea.withMember(r, m -> {
            for (JsonElement e : data("recharge").getAsJsonArray("optionMemu")) {
                JsonObject option = e.getAsJsonObject();
                if (option.get("productId").getAsString().equals(r.s("currency_num"))) {
                    Store.Order o = order(m, "recharge", r.s("currency_num") + "取证币", option.get("discount_price").getAsDouble(), r);
                    return orderRoot(o, r.s("currency_num"));
                }
            }
            return Json.of("result", false, "msg", "充值金额有误");
        });
    }

    private static Object query(Req r, String kind) {
        Store.Order o = Store.db.orders.get(r.s("order_id"));
        if (o == null || !o.kind.equals(kind)) {
            return Json.fail("20001", "订单不存在");
        }
        return o.paid ? Json.ok("支付成功", Json.of()) : Json.fail("20002", "订单未支付");
    }

    /** Test-only (Backend.markOrderPaid): the order is paid; give the member what it bought. */
    static void fulfil(String orderId) {
        Store.Order o = Store.db.orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        if (o.paid) {
            return;
        }
        o.paid = true;
        Store.Member m = Store.db.members.get(o.memberId);
        switch (o.kind) {
            case "recharge":
                int coins = Integer.parseInt(o.params.get("currency_num"));
                m.currency += coins;
                Store.db.bill(m, 3, coins, o.price, 0, "取证币充值", Json.of());
                break;
            case "major":
                m.isMajor = 1;
                Store.db.bill(m, 16, 0, o.price, 0, o.title, Json.of());
                break;
            case "coupon":
                CertArea.addCoupon(m, o);
                Store.db.bill(m, 10, 0, o.price, 0, o.title, Json.of("coupon_num", "1张"));
                break;
            default:
                CertArea.issue(m, o.params);
                Store.db.bill(m, 5, 0, o.price, 0, o.title, Json.of("file_type", o.params.get("file_type"), "file_id", o.params.get("file_id")));
        }
    }

    /**
     * The cost of a save (operate_type 1: by file type, plus a coin a minute for timed files;
     * free while the member has free saves) or an export (operate_type 2: free once paid).
     */
    private static int cost(Req r) {
        JsonObject costs = data("costs");
        if ("2".equals(r.s("operate_type"))) {
            return "1".equals(r.s("is_export")) ? 0 : costs.get("export").getAsInt();
        }
        JsonElement base = costs.getAsJsonObject("save").get(r.s("file_type"));
        return (base == null ? 0 : base.getAsInt()) + costs.get("per_minute").getAsInt() * Math.max(0, r.i("time_length", 0));
    }

    private static boolean freeSave(Store.Member m, Req r) {
        return !"2".equals(r.s("operate_type")) && m.freeSaves > 0;
    }

    /** The cost of a save or export; the result flag says whether the balance covers it (none without a member). */
    private static Object checkCurrency(Req r) {
        Store.Member m = r.member();
        int cost = cost(r);
        int coins = m == null ? 0 : m.currency;
        boolean enough = m != null && (freeSave(m, r) || coins >= cost);
        // Free saves are not free exports.
        return Json.of("result", enough, "code", enough ? "20000" : "20001", "msg", enough ? "余额充足" : "取证币余额不足，请先充值",
                "data", Json.of("storage_num", m == null || "2".equals(r.s("operate_type")) ? 0 : m.freeSaves, "costRule", data("costs").get("rule").getAsString(),
                        "currency", coins, "currencyText", "余额：" + coins + "取证币", "cost", cost,
                        "costText", "本次需要" + cost + "取证币", "tip", enough ? "" : "取证币余额不足，请先充值", "isEnough", enough));
    }

    private static Object spendCurrency(Req r) {
        return AccountArea.withMember(r, m -> {
            boolean export = "2".equals(r.s("operate_type"));
            if (freeSave(m, r)) {
                m.freeSaves--;
            } else {
                int cost = cost(r);
                if (m.currency < cost) {
                    return Json.fail("取证币余额不足，请先充值");
                }
                m.currency -= cost;
                if (cost > 0) {
                    Store.db.bill(m, export ? 14 : 7, -cost, 0, 0, export ? "文件导出" : "文件存证",
                            Json.of("file_type", r.s("file_type"), "file_id", r.s("file_id"), "time_length", r.s("time_length")));
                }
            }
            return Json.ok("支付成功", Json.of("currency", String.valueOf(m.currency)));
        });
    }

    private static Object purchaseTraffic(Req r) {
        return AccountArea.withMember(r, m -> {
            for (JsonElement e : data("traffic").getAsJsonArray("optionMenu")) {
                JsonObject option = e.getAsJsonObject();
                if (option.get("productId").getAsString().equals(r.s("purchase"))) {
                    int cost = option.get("discount_cost").getAsInt();
                    if (m.currency < cost) {
                        return Json.fail("20007", "取证币余额不足，请先充值");
                    }
                    // productId is the traffic in MB; members and bills count bytes.
                    double bytes = option.get("productId").getAsDouble() * 1024 * 1024;
                    m.currency -= cost;
                    m.traffic += bytes;
                    Store.db.bill(m, 4, -cost, 0, bytes, "流量购买", Json.of());
                    return Json.ok("购买成功", Backend.data("traffic"));
                }
            }
            return Json.fail("流量套餐不存在");
        });
    }

    /** status 1 while the member's storage time runs, 0 once it has expired. */
    private static Object diskState(Req r) {
        return AccountArea.withMember(r, m -> {
            boolean valid = m.storeExpire > Store.now();
            return Json.ok(Json.of("status", valid ? 1 : 0, "expire", m.storeExpire, "tip", valid ? ""
                    : "您的云端存储已于" + Store.date(m.storeExpire, "yyyy-MM-dd") + "到期，请续费后继续使用"));
        });
    }

    private static Object payTime(Req r) {
        return AccountArea.withMember(r, m -> {
            for (JsonElement e : data("timestore").getAsJsonArray("menu")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("key").getAsString().equals(r.s("plan_key"))) {
                    int cost = plan.get("cost").getAsInt();
                    if (m.currency < cost) {
                        return Json.fail("取证币余额不足，请先充值");
                    }
                    m.currency -= cost;
                    m.storeExpire = Math.max(m.storeExpire, Store.now()) + plan.get("days").getAsLong() * 86400;
                    Store.db.bill(m, 9, -cost, 0, 0, "存储续期", Json.of("plan_key", plan.get("key").getAsInt()));
                    return Json.ok("购买套餐成功", null);
                }
            }
            return Json.fail("套餐不存在");
        });
    }

    private static Object payMajorAccount(Req r) {
        return AccountArea.withMember(r, m -> {
            for (JsonElement e : data("major_account").getAsJsonArray("MajorAccountCondition")) {
                JsonObject product = e.getAsJsonObject();
                if (product.get("product_type").getAsString().equals(r.s("product_type"))) {
                    Store.Order o = order(m, "major", product.get("name").getAsString(), product.get("price").getAsDouble(), r);
                    return Json.ok("订单创建成功", orderData(o));
                }
            }
            return Json.fail("商品不存在");
        });
    }

    /** The member's bills, newest first, within the ranges asked for (0 or empty: no bound). */
    private static Object bills(Req r) {
        return AccountArea.withMember(r, m -> {
            List<Json> mine = new ArrayList<>();
            for (Json b : Store.db.bills) {
                boolean keep = m.id.equals(b.get("member_id"))
                        && (!r.has("type") || sorted(r.s("type"), b))
                        && within(r, "price", Math.abs((Double) b.get("price")))
                        && within(r, "currency", Math.abs((Integer) b.get("currency")))
                        && within(r, "traffic", Math.abs((Double) b.get("traffic")))
                        && within(r, "date", Long.parseLong((String) b.get("time")));
                if (keep) {
                    mine.add(b);
                }
            }
            return Json.ok(Json.page(mine, r));
        });
    }

    /** The bill list's sort menu: 1 coins, 2 traffic, 3 certificates (bought, coupons, by coupon). */
    private static boolean sorted(String sort, Json b) {
        int type = (Integer) b.get("type");
        switch (sort) {
            case "1":
                return (Integer) b.get("currency") != 0;
            case "2":
                return (Double) b.get("traffic") != 0;
            default:
                return type == 5 || type == 10 || type == 11;
        }
    }

    private static boolean within(Req r, String field, double value) {
        double low = r.d(field + "_start", 0);
        double high = r.d(field + "_end", 0);
        return value >= low && (high <= 0 || value <= high);
    }
}
