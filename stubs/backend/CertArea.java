/*
 * Stand-in for the app's server, certificates and addresses: the certificate rules, the
 * signature upload, certificate and coupon orders, paying with a coupon, the member's
 * certificates (each with a generated PDF), delivery of paper certificates, and mailing
 * addresses (list, add, edit, set default, delete).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CertArea {

    private CertArea() {
    }

    static void register() {
        Backend.routes.put("Certificate/getCertificateInfo", CertArea::certificateInfo);
        Backend.routes.put("Certificate/SearchCoupon", CertArea::searchCoupons);
        Backend.routes.put("Certificate/payment", CertArea::payment);
        Backend.routes.put("Certificate/CouponCertificate", CertArea::payWithCoupon);
        Backend.routes.put("Certificate/doSignatureMark", CertArea::signatureMark);
        Backend.routes.put("Certificate/signTokenPass", CertArea::signaturePass);
        Backend.routes.put("Certificate/myCertList", r -> AccountArea.withMember(r, m -> {
            List<Json> list = new ArrayList<>();
            for (Store.Cert c : Store.db.certs) {
                if (c.memberId.equals(m.id)) {
                    list.add(0, cerInfo(c));
                }
            }
            return Json.ok(list);
        }));
        Backend.routes.put("Certificate/viewCertificateNew", CertArea::view);
        Backend.routes.put("certificate/deliveryInfo", CertArea::delivery);
        Backend.routes.put("address/addressList", r -> AccountArea.withMember(r, m -> Json.ok(Json.page(addresses(m), r))));
        Backend.routes.put("address/editAddress", CertArea::editAddress);
        Backend.routes.put("address/deleteAddress", CertArea::deleteAddress);
    }

    private static JsonObject rules() {
        return Backend.data("certificate").getAsJsonObject();
    }

    /** The certificate type's entry of the rules (price, name, paper or not), or null. */
    private static JsonObject option(String type) {
        for (JsonElement e : rules().getAsJsonArray("optionMenu")) {
            if (e.getAsJsonObject().get("certificate_type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object certificateInfo(Req r) {
        return AccountArea.withMember(r, m -> {
            List<Json> list = addresses(m);
            Json address = list.isEmpty() || !"1".equals(list.get(0).get("is_default")) ? null : list.get(0);
            return Json.ok(Json.of("optionMenu", rules().get("optionMenu"), "payWay", Backend.data("recharge").getAsJsonObject().get("payRechargeWay"),
                    "address", address, "sampleUrl", rules().get("sampleUrl"), "tips", rules().get("tips")));
        });
    }

    /** A file the member may certify: confirmed and theirs; and a signature they uploaded. */
    private static String checkApply(Store.Member m, Req r) {
        Store.FileRec f = Store.db.files.get(r.s("file_id"));
        if (f == null || !f.confirmed || !f.memberId.equals(m.id)) {
            return "文件不存在";
        }
        if (!r.s("sign_key").startsWith("sign/" + m.id + "/") || !Store.db.blobs.containsKey(r.s("sign_key"))) {
            return "请先完成签名";
        }
        return r.has("signer") && r.has("identity") ? null : "请填写姓名和身份证号";
    }

    /** With a file: a certificate order; without: an order for a coupon of that type. */
    private static Object payment(Req r) {
        return AccountArea.withMember(r, m -> {
            JsonObject option = option(r.s("certificate_type"));
            if (option == null) {
                return Json.of("result", false, "msg", "证书类型不存在");
            }
            double price = option.get("price").getAsDouble();
            if (!r.has("file_id")) {
                return PayArea.orderRoot(PayArea.order(m, "coupon", option.get("name").getAsString() + "兑换券", price, r), "");
            }
            String refused = checkApply(m, r);
            if (refused == null && option.get("paper").getAsBoolean() && address(m, r.s("address_id")) == null) {
                refused = "请选择收货地址";
            }
            if (refused != null) {
                return Json.of("result", false, "msg", refused);
            }
            return PayArea.orderRoot(PayArea.order(m, "certificate", option.get("name").getAsString(), price, r), "");
        });
    }

    static void addCoupon(Store.Member m, Store.Order o) {
        Store.Coupon c = new Store.Coupon();
        c.id = Store.db.nextId();
        c.memberId = m.id;
        c.type = o.params.get("certificate_type");
        c.orderId = o.id;
        c.start = Store.now();
        c.end = c.start + rules().get("coupon_days").getAsLong() * 86400;
        Store.db.coupons.add(c);
    }

    private static Json coupon(Store.Coupon c, int status) {
        return Json.of("id", Integer.parseInt(c.id), "member_id", Integer.parseInt(c.memberId),
                "start_time", Store.date(c.start, "yyyy-MM-dd"), "end_time", Store.date(c.used > 0 ? c.used : c.end, "yyyy-MM-dd"),
                "status", status, "certificate_id", c.certId.isEmpty() ? 0 : Integer.parseInt(c.certId), "coupon_order_id", c.orderId,
                "add_time", String.valueOf(c.start), "update_time", String.valueOf(Math.max(c.start, c.used)),
                "file_type", c.fileType, "file_id", c.fileId, "certificate_type", c.type, "isClick", false);
    }

    private static Object searchCoupons(Req r) {
        return AccountArea.withMember(r, m -> {
            List<Json> effect = new ArrayList<>(), used = new ArrayList<>(), expired = new ArrayList<>();
            for (Store.Coupon c : Store.db.coupons) {
                if (c.memberId.equals(m.id)) {
                    if (c.used > 0) {
                        used.add(coupon(c, 1));
                    } else if (c.end > Store.now()) {
                        effect.add(coupon(c, 0));
                    } else {
                        expired.add(coupon(c, 2));
                    }
                }
            }
            return Json.ok(Json.of("effect", effect, "enum", effect.size(), "used", used, "unum", used.size(),
                    "expired", expired, "xnum", expired.size(), "isClick", false));
        });
    }

    private static Object payWithCoupon(Req r) {
        return AccountArea.withMember(r, m -> {
            Store.Coupon coupon = null;
            for (Store.Coupon c : Store.db.coupons) {
                if (c.id.equals(r.s("coupon_id")) && c.memberId.equals(m.id) && c.used == 0 && c.end > Store.now()) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return Json.fail("兑换券不可用");
            }
            String refused = checkApply(m, r);
            if (refused != null) {
                return Json.fail(refused);
            }
            Store.Cert cert = issue(m, r.p);
            coupon.used = Store.now();
            coupon.certId = cert.id;
            coupon.fileType = cert.fileType;
            coupon.fileId = cert.fileId;
            Store.db.bill(m, 11, 0, 0, 0, "兑换券兑换证书", Json.of("method", "兑换券", "file_type", cert.fileType, "file_id", cert.fileId));
            return Json.ok("支付成功", Json.of("member_id", m.id, "file_type", cert.fileType, "file_id", cert.fileId,
                    "version", "2", "signer", cert.signer, "identity", cert.identity, "sign_key", cert.signKey, "type", cert.type,
                    "time", String.valueOf(cert.time), "serial", cert.serial, "audit", "2", "target", "a_qzzj"));
        });
    }

    /** Issues the certificate a paid order or a coupon bought, with its PDF. */
    static Store.Cert issue(Store.Member m, Map<String, String> params) {
        Store.Cert c = new Store.Cert();
        c.id = Store.db.nextId();
        c.memberId = m.id;
        c.type = params.get("certificate_type");
        JsonObject option = option(c.type);
        c.paper = option != null && option.get("paper").getAsBoolean();
        c.signer = params.getOrDefault("signer", "");
        c.identity = params.getOrDefault("identity", "");
        c.signKey = params.getOrDefault("sign_key", "");
        c.fileType = params.getOrDefault("file_type", "");
        c.fileId = params.getOrDefault("file_id", "");
        c.time = Store.now();
        c.serial = "ZS" + Store.date(c.time, "yyyyMMdd") + c.id;
        c.trackingNo = c.paper ? "SF" + c.time + c.id : "";
        Store.FileRec f = Store.db.files.get(c.fileId);
        if (f != null) {
            f.certified = true;
        }
        Store.db.certs.add(c);
        Store.db.blobs.put("cert/" + c.id + ".pdf", pdf("Certificate " + c.serial, "File: " + c.fileType + " " + c.fileId,
                "Hash: " + (f == null ? "" : f.hash), "Serial: " + (f == null ? "" : f.serial), "Issued: " + Store.date(c.time, "yyyy-MM-dd HH:mm:ss")));
        return c;
    }

    /** A certificate as the app's CerInfo bean. */
    private static Json cerInfo(Store.Cert c) {
        Store.FileRec f = Store.db.files.get(c.fileId);
        JsonObject option = option(c.type);
        return Json.of("id", c.id, "member_id", c.memberId, "signer", c.signer, "identity", c.identity, "sign_key", c.signKey,
                "signUrl", Backend.fileUrl(c.signKey), "file_type", c.fileType, "file_type_en", f == null ? c.fileType : f.type.name,
                "file_type_cn", f == null ? "" : f.type.cn, "file_id", c.fileId, "type", c.type, "serial", c.serial,
                "time", String.valueOf(c.time), "audit", "2", "reason", "", "official_seal", Backend.base + "img/seal.png",
                "cert_body", Backend.base + "img/cert_body.png", "ano", f == null ? "" : f.ano, "code", c.serial,
                "file_hash", f == null ? "" : f.hash, "chain_hash", f == null ? "" : Store.sha256(f.ano + f.hash),
                "hhf_number", "", "ghf_number", c.trackingNo, "ghf_time", c.paper ? String.valueOf(c.time) : "",
                "statement", rules().get("statement"), "certUrl", Backend.fileUrl("cert/" + c.id + ".pdf"), "version", 2,
                "name", option == null ? "" : option.get("name").getAsString());
    }

    private static Object view(Req r) {
        for (int i = Store.db.certs.size() - 1; i >= 0; i--) {
            Store.Cert c = Store.db.certs.get(i);
            if (c.fileId.equals(r.s("file_id"))) {
                return Json.ok(cerInfo(c));
            }
        }
        return Json.fail("证书不存在");
    }

    private static Object delivery(Req r) {
        for (Store.Cert c : Store.db.certs) {
            if (c.id.equals(r.s("certificate_id"))) {
                if (!c.paper) {
                    return Json.fail("电子证书无需寄送");
                }
                return Json.ok(Json.of("feature", option(c.type).get("feature").getAsString(), "icon", option(c.type).get("icon").getAsString(),
                        "price", rules().get("delivery_price").getAsString(), "info", Json.of("certificate_id", c.id,
                                "logistics", rules().get("logistics").getAsString(), "tracking_number", c.trackingNo)));
            }
        }
        return Json.fail("证书不存在");
    }

    /** The member's addresses, the default one first (AddressInfo and certification.Address). */
    private static List<Json> addresses(Store.Member m) {
        List<Json> list = new ArrayList<>();
        for (Store.Address a : Store.db.addresses) {
            if (a.memberId.equals(m.id)) {
                Json json = Json.of("address_id", a.id, "id", a.id, "member_id", m.id, "recipient", a.recipient, "phone_num", a.phone,
                        "site", a.site, "is_default", a.isDefault, "update_time", String.valueOf(a.updated));
                list.add("1".equals(a.isDefault) ? 0 : list.size(), json);
            }
        }
        return list;
    }

    private static Store.Address address(Store.Member m, String id) {
        for (Store.Address a : Store.db.addresses) {
            if (a.id.equals(id) && a.memberId.equals(m.id)) {
                return a;
            }
        }
        return null;
    }

    private static Object editAddress(Req r) {
        return AccountArea.withMember(r, m -> {
            Store.Address a = r.has("address_id") ? address(m, r.s("address_id")) : new Store.Address();
            if (a == null) {
                return Json.fail("地址不存在");
            }
            if (a.id == null && (!r.has("recipient") || !r.has("phone") || !r.has("site"))) {
                return Json.fail("请填写完整的收货信息");
            }
            if (a.id == null) {
                a.id = Store.db.nextId();
                a.memberId = m.id;
                a.isDefault = addresses(m).isEmpty() ? "1" : "0";
                Store.db.addresses.add(a);
            }
            a.recipient = r.has("recipient") ? r.s("recipient") : a.recipient;
            a.phone = r.has("phone") ? r.s("phone") : a.phone;
            a.site = r.has("site") ? r.s("site") : a.site;
            if ("1".equals(r.s("is_default"))) {
                for (Store.Address other : Store.db.addresses) {
                    other.isDefault = other.memberId.equals(m.id) && other != a ? "0" : other.isDefault;
                }
                a.isDefault = "1";
            }
            a.updated = Store.now();
            return Json.ok("保存成功", Json.of("address_id", a.id, "recipient", a.recipient, "phone_num", a.phone,
                    "site", a.site, "is_default", a.isDefault, "update_time", String.valueOf(a.updated)));
        });
    }

    /** The app sends only the address id (no member_id). */
    private static Object deleteAddress(Req r) {
        Store.Address a = null;
        for (Store.Address each : Store.db.addresses) {
            a = each.id.equals(r.s("address_id")) ? each : a;
        }
        if (a == null) {
            return Json.fail("地址不存在");
        }
        Store.db.addresses.remove(a);
        for (Store.Address other : Store.db.addresses) {
            if ("1".equals(a.isDefault) && other.memberId.equals(a.memberId)) {
                other.isDefault = "1";
                break;
            }
        }
        return Json.ok("删除成功", null);
    }

    private static Object signatureMark(Req r) {
        return AccountArea.withMember(r, m -> {
            String id = Store.db.nextId();
            String key = "sign/" + m.id + "/" + id + ".png";
            Store.db.signatures.put(id, key);
            return Json.ok(Json.of("sign_key", key, "sign_token", Store.db.token(key), "signature_id", id));
        });
    }

    private static Object signaturePass(Req r) {
        return AccountArea.withMember(r, m -> {
            String key = Store.db.signatures.get(r.s("signature_id"));
            if (key == null || !key.startsWith("sign/" + m.id + "/")) {
                return Json.fail("签名不存在");
            }
            if (!"1".equals(r.s("is_success")) || !Store.db.blobs.containsKey(key)) {
                return Json.fail("签名未上传成功");
            }
            return Json.ok("签名上传成功", Json.of("sign_key", key, "sign_token", "", "signature_id", r.s("signature_id")));
        });
    }

    /** A one-page PDF with the given lines of text. */
    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
