/*
 * Stand-in for the app's server, config area: server time, version info and the latest version's
 * package (files/app/qzzj.apk), banners, the
 * InitializeQzzj config, the bottom-tab icon config, the ad order list, the web-capture banner,
 * the infringement list, and plain placeholder pictures (img/<name>) for the image addresses the
 * reference data hands out.
 */
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ConfigArea {

    private ConfigArea() {
    }

    static void register() {
        Backend.routes.put("initialize/getServerTimestamp", ConfigArea::serverTime);
        Backend.routes.put("home/index/updateVersion", ConfigArea::version);
        Backend.routes.put("files/app/qzzj.apk", ConfigArea::releasePackage);
        Backend.routes.put("Carousel/getCarousels", r -> Json.ok(Backend.data("banners")));
        Backend.routes.put("Initialize/InitializeQzzj", r -> Json.ok(Backend.data("initialize")));
        Backend.routes.put("Initialize/Iconconfig", r -> Json.ok(Backend.data("iconconfig")));
        Backend.routes.put("Initialize/AdvertisementControllerBak", r -> Json.ok(Backend.data("ad_sort")));
        Backend.routes.put("webpage/pageSetting", r -> Json.ok(Json.of("banner", Backend.data("web_banners"))));
        Backend.routes.put("Cooperation/tortList", r -> Json.ok(Backend.data("tort_list")));
        Backend.routes.put("img/", ConfigArea::picture);
    }

    /** Seconds since the epoch; a photograph gets a fresh anti-forgery code for its watermark. */
    private static Object serverTime(Req r) {
        String code = "photograph".equals(r.s("type")) ? String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)) : "";
        return Json.ok(Json.of("timestamp", String.valueOf(Store.now()), "security_code", code));
    }

    /** The latest version; update_flag "N" when the caller's build is already that one or newer. */
    private static Object version(Req r) {
        JsonObject latest = Backend.data("version").getAsJsonObject();
        Json version = new Json().withAll(latest);
        if (r.i("build", 0) >= latest.get("build").getAsInt()) {
            version.put("update_flag", "N");
        }
        return Json.ok(List.of(version));
    }

    /** The latest version's package: an archive (as an APK is) that names its build. */
    private static Object releasePackage(Req r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("build.txt"));
            zip.write(Backend.data("version").getAsJsonObject().get("build").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Backend.Raw(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** A plain picture in one colour that follows from its name. */
    private static Object picture(Req r) {
        boolean wide = r.path.contains("banner");
        BufferedImage image = new BufferedImage(wide ? 600 : 96, wide ? 240 : 96, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        Arrays.fill(pixels, r.path.hashCode() & 0xFFFFFF | 0x404040);
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Backend.Raw(200, "image/png", out.toByteArray());
    }
}
