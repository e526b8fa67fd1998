/*
 * Stand-in for the app's server, files area: the two-stage save of each evidence type (the *Mark
 * call creates the record and hands out Qiniu upload tokens, the *TokenPass call with
 * is_success=1 confirms it with hash and serial number), the Qiniu upload itself (qiniu/upload)
 * and downloads (files/<key>), cloud lists, deletes, search, rename, verification, the
 * blockchain lookup, export records and logs, and the relay call with its recordings.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FileArea {

    /** An evidence type: its code in the app, its name on the server and its endpoints. */
    static final class Type {
        final int code;
        final String name, cn, mark, pass, list, delete, idKey, ext;

        Type(int code, String name, String cn, String mark, String pass, String list, String delete, String idKey, String ext) {
            this.code = code;
            this.name = name;
            this.cn = cn;
            this.mark = mark;
            this.pass = pass;
            this.list = list;
            this.delete = delete;
            this.idKey = idKey;
            this.ext = ext;
        }
    }

    static final List<Type> TYPES = List.of(
            new Type(11, "audio", "现场录音", "upload/doAudioMark", "upload/qiniuTokenPass", "Audio/cloudList", "audio/DeleteAudio", "audio_id", "mp3"),
            new Type(12, "callrecord", "通话录音", null, null, "audio/cloudCallList", "audio/DeleteCallAudio", "audio_id", "wav"),
            new Type(13, "screencap", "录屏", "Screencap/doScreencapMark", "Screencap/screencapTokenPass", "Screencap/cloudScreencapList", "Screencap/DeleteScreencap", "screencap_id", "mp4"),
            new Type(14, "video", "视频", "Video/doVideoMark", "Video/videoTokenPass", "Video/cloudVideoList", "Video/DeleteVideo", "video_id", "mp4"),
            new Type(15, "screenshot", "截图", "screenshot/doScreenshotMark", "screenshot/screenshotTokenPass", "screenshot/cloudScreenshotList", "screenshot/DeleteScreenshot", "screenshot_id", "jpg"),
            new Type(20, "scan_doc", "扫描文档", "Scan/doScanMark", "Scan/scanTokenPass", "Scan/cloudScanList", "Scan/DeleteScanDoc", "scan_id", "jpg"),
            new Type(25, "fother", "其他文件", "other_file/doOtherMark", "other_file/otherTokenPass", "other_file/cloudOtherList", "other_file/deleteOtherFile", "file_id", "dat"),
            new Type(26, "web", "网页", "Webpage/doWebMark", "Webpage/webTokenPass", "Webpage/cloudWebpageList", "Webpage/deleteWebFile", "file_id", "jpg"),
            new Type(27, "photograph", "拍照", "Photograph/doPhotographMark", "Photograph/photographTokenPass", "Photograph/cloudPhotographList", "Photograph/DeletePhotograph", "photograph_id", "jpg"),
            new Type(28, "short_video", "短视频", "Short_Video/doShortVideoMark", "Short_Video/ShortVideoTokenPass", "Short_Video/cloudShortVideoList", "Short_Video/deleteShortVideoFile", "file_id", "mp4"),
            new Type(29, "ecommerce", "电商", "Ecommerce/doEcommerceMark", "Ecommerce/EcommercePass", "Ecommerce/cloudEcommerceList", "Ecommerce/deleteEcommerceFile", "file_id", "jpg"));

    private static final List<String> TITLE_KEYS = List.of("audio_title", "video_title", "screencap_title", "img_title", "file_title");

    private FileArea() {
    }

    static void register() {
        for (Type t : TYPES) {
            if (t.mark != null) {
                Backend.routes.put(t.mark, r -> mark(t, r));
                Backend.routes.put(t.pass, r -> pass(t, r));
                Backend.routes.put(t.list, r -> list(t, r));
            }
            Backend.routes.put(t.delete, r -> delete(t, r));
        }
        Backend.routes.put("audio/cloudCallList", FileArea::callList);
        Backend.routes.put("qiniu/upload", FileArea::upload);
        Backend.routes.put("files/", FileArea::download);
        Backend.routes.put("File/search", FileArea::search);
        Backend.routes.put("File/editFile", FileArea::edit);
        Backend.routes.put("verify/serialNoVerification", r -> verify(r, true));
        Backend.routes.put("verify/hashVerification", r -> verify(r, false));
        Backend.routes.put("bq/getAction", FileArea::chainHash);
        Backend.routes.put("export/export", FileArea::export);
        Backend.routes.put("export/uploadLog", r -> log(r, Store.db.uploadLog));
        Backend.routes.put("export/exportLog", r -> log(r, Store.db.exportLog));
        Backend.routes.put("Call/callBridge", FileArea::callBridge);
        Backend.routes.put("Call_Recorder/Callback", FileArea::recorderCallback);
    }

    /** How many confirmed files of this type the member holds (the User *_num fields). */
    static int count(Store.Member m, Type t) {
        return mine(m, t).size();
    }

    /** The member's confirmed files of a type (all types for null), newest first. */
    static List<Store.FileRec> mine(Store.Member m, Type t) {
        List<Store.FileRec> list = new ArrayList<>();
        for (Store.FileRec f : Store.db.files.values()) {
            if (f.confirmed && f.memberId.equals(m.id) && (t == null || f.type == t)) {
                list.add(0, f);
            }
        }
        return list;
    }

    private static Object mark(Type t, Req r) {
        return AccountArea.withMember(r, m -> {
            String title = "";
            for (String key : TITLE_KEYS) {
                title = title.isEmpty() ? r.s(key) : title;
            }
            if (title.isEmpty()) {
                return Json.fail("文件名称不能为空");
            }
            Store.FileRec f = new Store.FileRec();
            f.id = Store.db.nextId();
            f.memberId = m.id;
            f.type = t;
            f.name = title;
            f.key = t.name + "/" + m.id + "/" + f.id + "." + (r.has("fix") ? r.s("fix") : t.ext);
            f.coverKey = f.key + ".cover.jpg";
            f.meta.putAll(r.p);
            Store.db.files.put(f.id, f);
            String token = Store.db.token(f.key, f.coverKey);
            return Json.ok("打标成功", Json.of("qn_key", f.key, "file_id", f.id, t.idKey, f.id, "uploadtoken", token,
                    "audiouploadtoken", token, "imguploadtoken", token, "videouploadtoken", token,
                    "screencapuploadtoken", token, "covertoken", token, "flag", f.coverKey));
        });
    }

    private static Object pass(Type t, Req r) {
        return AccountArea.withMember(r, m -> {
            Store.FileRec f = Store.db.files.get(r.has(t.idKey) ? r.s(t.idKey) : r.s("file_id"));
            if (f == null || f.type != t || !f.memberId.equals(m.id)) {
                return Json.fail("文件不存在");
            }
            byte[] bytes = Store.db.blobs.get(f.key);
            if (!"1".equals(r.s("is_success")) || bytes == null) {
                return Json.fail("文件未上传成功");
            }
            if (!f.confirmed) {
                f.confirmed = true;
                f.hash = Store.md5(bytes);
                f.uptime = Store.now();
                f.serial = "QZ" + Store.date(f.uptime, "yyyyMMdd") + f.id;
                f.ano = "BQ" + f.uptime + f.id;
                Store.db.uploadLog.add(0, uploaded(f));
            }
            return Json.ok("存证成功", Json.of("file_hash", f.hash, "serial_no", f.serial, "is_success", "1",
                    "member_id", m.id, "file_id", f.id, t.idKey, f.id));
        });
    }

    private static Object list(Type t, Req r) {
        return AccountArea.withMember(r, m -> {
            List<Store.FileRec> all = mine(m, t);
            List<Json> items = new ArrayList<>();
            for (Store.FileRec f : Json.page(all, r)) {
                items.add(item(f));
            }
            return Json.ok(Json.of("list", items, "page_count", String.valueOf(Json.pageCount(all, r))));
        });
    }

    private static Object delete(Type t, Req r) {
        List<String> keys = Arrays.asList(r.s("qn_key").split(","));
        int removed = 0;
        for (Store.FileRec f : new ArrayList<>(Store.db.files.values())) {
            boolean owner = !r.has("member_id") || f.memberId.equals(r.s("member_id"));
            if (f.type == t && owner && keys.contains(f.key)) {
                Store.db.files.remove(f.id);
                Store.db.blobs.remove(f.key);
                Store.db.blobs.remove(f.coverKey);
                removed++;
            }
        }
        return removed == 0 ? Json.fail("文件不存在") : Json.ok("删除成功", null);
    }

    /** A file as the app's FileItem bean; its chain hash is left to the blockchain lookup (chainHash). */
    static Json item(Store.FileRec f) {
        Map<String, String> meta = f.meta;
        String url = Backend.fileUrl(f.key);
        String ext = f.key.substring(f.key.lastIndexOf('.') + 1);
        boolean image = ext.equals("jpg") || ext.equals("png");
        byte[] bytes = Store.db.blobs.get(f.key);
        String size = meta.getOrDefault("size", bytes == null ? "0" : String.valueOf(bytes.length));
        Json item = Json.of("file_id", f.id, "fileId", f.id, f.type.idKey, f.id, "type", f.type.name, "fileType", f.type.code,
                "name", f.name, "title", f.name, "qn_key", f.key, "size", size,
                "time_length", meta.getOrDefault("time_length", "0"), "time", String.valueOf(f.uptime),
                "uptime", String.valueOf(f.uptime), "upload_time", String.valueOf(f.uptime),
                "deposit_time", meta.getOrDefault("deposit_time", meta.getOrDefault("proof_time", "")),
                "site", meta.getOrDefault("site", ""), "imei", meta.getOrDefault("imei", ""),
                "description", meta.getOrDefault("description", ""), "remarks", f.remarks,
                "width", meta.getOrDefault("width", ""), "height", meta.getOrDefault("height", ""), "fix", ext,
                "security_code", meta.getOrDefault("security_code", ""), "hash", f.hash, "serial_no", f.serial,
                "ano", f.ano, "chain_hash", "", "is_certified", f.certified ? "1" : "0",
                "cer_version", f.certified ? 2 : 0, "state", "1", "ispass", "1", "url", url, "mUrl", url,
                "play_url", url, "flag", f.coverKey, "export_time", f.exportTime,
                "imgUrl", Store.db.blobs.containsKey(f.coverKey) ? Backend.fileUrl(f.coverKey) : image ? url : "");
        switch (f.type.name) {
            case "audio":
                return item.with("audioUrl", url);
            case "video":
                return item.with("videoUrl", url);
            case "screencap":
                return item.with("screencapUrl", url);
            case "callrecord":
                return item.with("audioUrl", url).with("srcTel", meta.get("srcTel")).with("descTel", meta.get("descTel"))
                        .with("time", Store.date(f.uptime, "yyyy-MM-dd HH:mm:ss")).with("time_length", meta.get("duration"));
            default:
                return item;
        }
    }

    /** Stores the bytes under key if the token allows it; answers key and MD5 hash. */
    private static Object upload(Req r) {
        String key = r.s("key");
        if (!Store.db.tokens.getOrDefault(r.s("token"), java.util.Set.of()).contains(key)) {
            return new Backend.Raw(401, "application/json", "{\"error\":\"invalid upload token\"}".getBytes(StandardCharsets.UTF_8));
        }
        Store.db.blobs.put(key, r.body);
        return Json.of("key", key, "hash", Store.md5(r.body));
    }

    private static Object download(Req r) {
        String key = r.path.substring("files/".length());
        byte[] bytes = Store.db.blobs.get(key);
        if (bytes == null) {
            return new Backend.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String ext = key.substring(key.lastIndexOf('.') + 1);
        String type = ext.equals("jpg") ? "image/jpeg" : ext.equals("png") ? "image/png" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
        return new Backend.Raw(200, type, bytes);
    }

    private static Object search(Req r) {
        return AccountArea.withMember(r, m -> {
            List<Store.FileRec> found = new ArrayList<>();
            for (Store.FileRec f : mine(m, null)) {
                if (f.name.contains(r.s("keyWord")) || f.remarks.contains(r.s("keyWord"))) {
                    found.add(f);
                }
            }
            List<Json> items = new ArrayList<>();
            for (Store.FileRec f : Json.page(found, r)) {
                items.add(item(f));
            }
            return Json.ok(items);
        });
    }

    private static Object edit(Req r) {
        return AccountArea.withMember(r, m -> {
            Store.FileRec f = Store.db.files.get(r.s("fileId"));
            if (f == null || !f.memberId.equals(m.id)) {
                return Json.fail("文件不存在");
            }
            if (r.p.containsKey("name")) {
                if (!r.has("name")) {
                    return Json.fail("文件名称不能为空");
                }
                f.name = r.s("name");
            }
            f.remarks = r.p.containsKey("remarks") ? r.s("remarks") : f.remarks;
            return Json.ok("修改成功", null);
        });
    }

    /** state 1 when a stored file has this hash (and serial number); detail describes it. */
    private static Object verify(Req r, boolean bySerial) {
        Store.FileRec match = null;
        for (Store.FileRec f : Store.db.files.values()) {
            boolean sameSerial = !bySerial || f.serial.equals(r.s("serial_no"));
            if (f.confirmed && sameSerial && f.hash.equalsIgnoreCase(r.s("hash"))) {
                match = f;
            }
        }
        if (match == null) {
            return Json.ok("校验未通过", Json.of("state", 0));
        }
        byte[] bytes = Store.db.blobs.get(match.key);
        return Json.ok("校验通过", Json.of("state", 1, "detail", Json.of("id", match.id, "name", match.name,
                "serial_no", match.serial, "hash", match.hash, "ano", match.ano, "imei", match.meta.getOrDefault("imei", ""),
                "is_certified", match.certified ? "1" : "0", "size", String.valueOf(bytes == null ? 0 : bytes.length),
                "time", String.valueOf(match.uptime), "type_cn", match.type.cn, "type_en", match.type.name)));
    }

    /** The blockchain proof of an attestation number (DiscoverData.bq_base_url + getAction). */
    private static Object chainHash(Req r) {
        for (Store.FileRec f : Store.db.files.values()) {
            if (f.confirmed && f.ano.equals(r.s("attestation_no"))) {
                return Json.ok(Json.of("data", Json.of("blockchain_hash", Store.sha256(f.ano + f.hash))));
            }
        }
        return Json.fail("存证编号不存在");
    }

    private static Object export(Req r) {
        return AccountArea.withMember(r, m -> {
            Store.FileRec f = Store.db.files.get(r.s("file_id"));
            if (f == null || !f.confirmed || !f.memberId.equals(m.id)) {
                return Json.fail("文件不存在");
            }
            f.exportTime = String.valueOf(Store.now());
            Store.db.exportLog.add(0, item(f).with("member_id", m.id));
            return Json.ok("导出成功", null);
        });
    }

    /** An upload-history entry: the file, with its upload time as the entry's time. */
    private static Json uploaded(Store.FileRec f) {
        return item(f).with("member_id", f.memberId).with("export_time", String.valueOf(f.uptime));
    }

    private static Object log(Req r, List<Json> log) {
        return AccountArea.withMember(r, m -> {
            List<Json> mine = new ArrayList<>();
            for (Json j : log) {
                // an upload entry answers its file as it stands now (the same file ages and expires)
                Store.FileRec f = log == Store.db.uploadLog ? Store.db.files.get(j.get("file_id")) : null;
                if (m.id.equals(j.get("member_id"))) {
                    mine.add(f == null ? j : uploaded(f));
                }
            }
            return Json.ok(Json.of("list", Json.page(mine, r), "page_count", String.valueOf(Json.pageCount(mine, r))));
        });
    }

    private static Object callList(Req r) {
        return AccountArea.withMember(r, m -> {
            List<Store.FileRec> all = new ArrayList<>();
            for (Store.FileRec f : mine(m, TYPES.get(1))) {
                if (!r.has("descTel") || r.s("descTel").equals(f.meta.get("descTel"))) {
                    all.add(f);
                }
            }
            List<Json> items = new ArrayList<>();
            for (Store.FileRec f : Json.page(all, r)) {
                String size = String.valueOf(Store.db.blobs.getOrDefault(f.key, new byte[0]).length);
                items.add(Json.of("id", f.id, "member_id", Integer.parseInt(m.id), "srcTel", f.meta.get("srcTel"),
                        "descTel", f.meta.get("descTel"), "duration", f.meta.get("duration"), "fileName", f.name,
                        "fileSize", size, "fsize", size, "requestTime", Store.date(f.uptime, "yyyy-MM-dd HH:mm:ss"),
                        "hangupTime", f.meta.get("hangupTime"), "audioUrl", Backend.fileUrl(f.key), "qn_key", f.key,
                        "hash", f.hash, "serial_no", f.serial, "ano", f.ano, "chain_hash", "",
                        "is_certified", f.certified ? "1" : "0", "site", "", "imei", "", "callDetailId", f.id, "profileId", m.id));
            }
            return Json.ok(Json.of("page_count", Json.pageCount(all, r), "list", items));
        });
    }

    /**
     * The relay call: the platform bridges mobileNo to vCalleeNbr. line "1" means the platform
     * calls the user back; otherwise the app dials call_back_number.
     */
    private static Object callBridge(Req r) {
        return AccountArea.withMember(r, m -> {
            if (!r.has("mobileNo") || !r.has("vCalleeNbr")) {
                return Json.fail("主叫或被叫号码为空");
            }
            if (m.currency < Backend.data("call").getAsJsonObject().get("cost_per_minute").getAsInt()) {
                return Json.fail("取证币余额不足，请先充值");
            }
            return Json.ok("发起回拨请求成功", null).with("line", Backend.data("call").getAsJsonObject().get("line").getAsString())
                    .with("call_back_number", Backend.data("call").getAsJsonObject().get("number").getAsString());
        });
    }

    /**
     * The relay platform reports a finished call: member_id, srcTel, descTel, duration in seconds
     * as parameters and the recording's bytes as the raw body. The recording is stored as a call-record file and
     * the minutes are charged (as far as the balance goes).
     */
    private static Object recorderCallback(Req r) {
        Store.Member m = r.member();
        if (m == null) {
            return Json.fail("用户不存在");
        }
        int seconds = r.i("duration", 0);
        Store.FileRec f = new Store.FileRec();
        f.id = Store.db.nextId();
        f.memberId = m.id;
        f.type = TYPES.get(1);
        f.key = "callrecord/" + m.id + "/" + f.id + ".wav";
        f.name = "通话录音_" + r.s("descTel");
        f.meta.put("srcTel", r.s("srcTel"));
        f.meta.put("descTel", r.s("descTel"));
        f.meta.put("duration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        f.meta.put("time_length", String.valueOf(seconds * 1000L));
        f.uptime = Store.now() - seconds;
        f.meta.put("hangupTime", Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss"));
        f.confirmed = true;
        byte[] recording = r.form ? new byte[0] : r.body;
        Store.db.blobs.put(f.key, recording);
        f.hash = Store.md5(recording);
        f.serial = "QZ" + Store.date(f.uptime, "yyyyMMdd") + f.id;
        f.ano = "BQ" + f.uptime + f.id;
        Store.db.files.put(f.id, f);
        int cost = Math.min(m.currency, (seconds + 59) / 60 * Backend.data("call").getAsJsonObject().get("cost_per_minute").getAsInt());
        m.currency -= cost;
        Store.db.bill(m, 1, -cost, 0, 0, "通话录音", Json.of("file_type", "callrecord", "file_id", f.id,
                "file_name", f.name, "time_length", String.valueOf(seconds * 1000L)));
        return Json.ok(Json.of("code", "0000", "codeInfo", "成功", "data", Json.of("file_id", f.id)));
    }
}
