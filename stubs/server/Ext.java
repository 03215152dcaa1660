/*
 * Part of the stand-in server (see StandInServer): the outside services the app calls at fixed
 * addresses (AMap geocoder, Weibo user API, WeChat OAuth and user info, NetEase SMS), served under
 * /ext/...; the captcha pages; image upload and the served files (uploads, generated solid-colour
 * PNGs for seed avatars, covers, snapshots, banners, gifts and tasks); the banner's web page.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import server.Backend.User;
import server.StandInServer.Req;
import server.StandInServer.Res;

import static server.Backend.abs;
import static server.Backend.fail;
import static server.Backend.route;
import static server.Backend.str;

/**
 * The geocoder, Weibo and WeChat routes answer from fixed tables and generated data, not from the
 * real services, so they accept input the real services would refuse.
 */
public final class Ext {
    /** Places the geocoder knows: province, city, district, adcode, latitude, longitude. */
    static final String[][] CITIES = {{"浙江省", "杭州市", "西湖区", "330106", "30.2741", "120.1551"},
            {"上海市", "上海市", "黄浦区", "310101", "31.2304", "121.4737"},
            {"北京市", "北京市", "东城区", "110101", "39.9042", "116.4074"},
            {"广东省", "广州市", "天河区", "440106", "23.1291", "113.2644"},
            {"广东省", "深圳市", "福田区", "440304", "22.5431", "114.0579"},
            {"四川省", "成都市", "锦江区", "510104", "30.5728", "104.0668"}};
    /** SMS app keys and secrets as the app's screens send them. */
    static final Map<String, String> SMS_KEYS = Map.of("YOUR_APP_KEY", "YOUR_APP_SECRET", "YOUR_NETEASE_APP_KEY", "YOUR_NETEASE_APP_SECRET");
    static final Map<String, String> wxTokens = new HashMap<>();
    static final List<byte[]> uploads = new ArrayList<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static final Set<String> challenges = new HashSet<>();
    static int smsSent;

    private Ext() {
    }

    static void place(User u, int city) {
        String[] c = CITIES[city];
        u.city = c[1];
        u.lat = Double.parseDouble(c[4]);
        u.lng = Double.parseDouble(c[5]);
    }

    /** Reads a regeo answer the app uploaded into the caller's place; answers what was read. */
    static Map<String, Object> located(Map<String, Object> regeo, User u) {
        Object rc = regeo.get("regeocode"), ac = rc instanceof Map ? ((Map<?, ?>) rc).get("addressComponent") : null;
        if (!(ac instanceof Map)) throw fail(400, 10006, "bad location");
        Map<?, ?> a = (Map<?, ?>) ac;
        Object city = a.get("city") instanceof String ? a.get("city") : a.get("province");
        Object sn = a.get("streetNumber"), loc = sn instanceof Map ? ((Map<?, ?>) sn).get("location") : null;
        String[] ll = String.valueOf(loc).split(",");
        if (u != null && ll.length == 2) {
            u.city = String.valueOf(city);
            u.lng = Double.parseDouble(ll[0]);
            u.lat = Double.parseDouble(ll[1]);
        }
        return Json.obj("city", city, "location", loc);
    }

    static byte[] png(String name) throws Exception {
        Matcher m = Pattern.compile("(\\d+)x(\\d+)$").matcher(name);
        boolean sized = m.find();
        int w = sized ? Math.min(1024, Integer.parseInt(m.group(1))) : 128, h = sized ? Math.min(1024, Integer.parseInt(m.group(2))) : 128;
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The file part of a multipart body (the whole body when it is not multipart). */
    static byte[] filePart(Req req) {
        String ct = String.valueOf(req.header("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b < 0) return req.body;
        String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        for (int pos = text.indexOf(boundary); pos >= 0; ) {
            int head = text.indexOf("\r\n\r\n", pos), end = head < 0 ? -1 : text.indexOf("\r\n" + boundary, head + 4);
            if (end < 0) break;
            String h = text.substring(pos, head);
            if (h.contains("filename=") || h.contains("name=\"image\"")) return Arrays.copyOfRange(req.body, head + 4, end);
            pos = end + 2;
        }
        throw fail(400, 10006, "no image part");
    }

    static void register() {
        route("GET", "/ext/amap/v3/geocode/regeo", req -> {
            String[] ll = str(req, "location").split(",");
            double lng, lat;
            try {
                lng = Double.parseDouble(ll[0]);
                lat = Double.parseDouble(ll[1]);
            } catch (RuntimeException e) {
                return Res.json(Json.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
            }
            // Unlike AMap's regeo, which resolves the actual point, any parseable location here is
            // snapped to the nearest of the six CITIES by squared degree distance; for example
            // location=120.2,30.3 lies about 0.05 degrees from the first entry and answers 西湖区 in
            // 杭州市.
            String[] c = CITIES[0];
            double best = Double.MAX_VALUE;
            for (String[] x : CITIES) {
                double d = Math.pow(lat - Double.parseDouble(x[4]), 2) + Math.pow(lng - Double.parseDouble(x[5]), 2);
                if (d < best) {
                    best = d;
                    c = x;
                }
            }
            Map<String, Object> ac = Json.obj("country", "中国", "province", c[0], "city", c[0].equals(c[1]) ? new ArrayList<>() : c[1],
                    "district", c[2], "adcode", c[3], "township", "", "streetNumber", Json.obj("street", "", "number", "", "location", lng + "," + lat));
            return Res.json(Json.obj("status", "1", "info", "OK", "infocode", "10000",
                    "regeocode", Json.obj("formatted_address", c[0] + (c[0].equals(c[1]) ? "" : c[1]) + c[2], "addressComponent", ac)));
        });
        route("GET", "/ext/weibo/2/users/show.json", req -> {
            String uid = str(req, "uid");
            // Unlike the Weibo API, which checks the token, any nonempty uid and access_token give
            // a made-up profile whose follower and friend counts are the uid's length times 7 and
            // 3.
            if (uid.isEmpty() || str(req, "access_token").isEmpty()) {
                return Res.json(400, Json.obj("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json"));
            }
            return Res.json(Json.obj("id", uid, "idstr", uid, "screen_name", "微博用户" + uid, "name", "微博用户" + uid,
                    "profile_image_url", abs("/img/avatar/wb" + uid.hashCode() + "_128x128.png"), "gender", "m",
                    "description", "", "verified", false, "location", "浙江 杭州", "followers_count", uid.length() * 7, "friends_count", uid.length() * 3));
        });
        route("GET", "/ext/weixin/sns/oauth2/access_token", req -> {
            String code = str(req, "code");
            // Unlike WeChat, which takes only codes it issued, any code of the form wxcode_ plus
            // at least one character is exchanged, and the token stays in wxTokens for the life of
            // the process whatever expires_in says.
            if (!code.startsWith("wxcode_") || code.length() == 7) return Res.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
            String openid = "openid_" + code.substring(7), token = "wxat_" + Backend.rand(8);
            wxTokens.put(token, openid);
            return Res.json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt_" + Backend.rand(8),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "union_" + code.substring(7)));
        });
        route("GET", "/ext/weixin/sns/userinfo", req -> {
            String openid = str(req, "openid");
            if (!openid.equals(wxTokens.get(str(req, "access_token")))) return Res.json(Json.obj("errcode", 40003, "errmsg", "invalid openid"));
            String name = openid.substring(7);
            return Res.json(Json.obj("openid", openid, "nickname", name, "sex", 1, "province", "Zhejiang", "city", "Hangzhou",
                    "country", "CN", "headimgurl", abs("/img/avatar/wx_" + name + "_128x128.png"), "privilege", new ArrayList<>(),
                    "unionid", "union_" + name));
        });
        route("POST", "/ext/netease/sms/sendcode.action", req -> {
            String secret = SMS_KEYS.get(String.valueOf(req.header("AppKey"))), nonce = req.header("Nonce"), time = req.header("CurTime");
            String sum = String.valueOf(req.header("CheckSum")), mobile = str(req, "mobile");
            boolean ok = secret != null && nonce != null && time != null && sum.equalsIgnoreCase(Backend.sha1(secret + nonce + time));
            try {
                ok |= secret != null && sum.equalsIgnoreCase(Backend.sha1(secret + nonce + (Long.parseLong(time) + 1)));
            } catch (RuntimeException e) {
                // CurTime not a number: only the exact checksum counts
            }
            if (!ok) return Res.json(Json.obj("code", 414, "msg", "checksum error"));
            if (!mobile.matches("1\\d{10}")) return Res.json(Json.obj("code", 414, "msg", "bad mobile"));
            String code = String.format("%04d", Backend.RND.nextInt(10000));
            Backend.smsCodes.put(mobile, code);
            return Res.json(Json.obj("code", 200, "msg", ++smsSent, "obj", code));
        });
        StandInServer.Handler captcha = req -> {
            if (!str(req, "second").isEmpty()) {
                // GtDialog posts the slider position (0..100); near the right end passes and uses the challenge up.
                String challenge = str(req, "challenge");
                if (!challenges.contains(challenge) || Backend.intParam(req, "offset", 0) < 90) return Res.json(Json.obj("success", 0));
                challenges.remove(challenge);
                return Res.json(Json.obj("success", 1, "validate", Backend.hmac(challenge).substring(0, 32)));
            }
            String challenge = Backend.rand(16);
            challenges.add(challenge);
            return Res.json(Json.obj("success", 1, "gt", Backend.hmac("gt").substring(0, 32), "challenge", challenge));
        };
        route("GET", "/v1/mob/index\\.php", captcha);
        route("POST", "/v1/mob/index\\.php", captcha);
        route("POST", "/v1/common/upload/image", req -> {
            byte[] f = filePart(req);
            if (f.length == 0) throw fail(400, 10006, "empty image");
            uploads.add(f);
            String ext = f.length > 1 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 ? "jpg" : "png";
            return Res.text(abs("/uploads/" + uploads.size() + "." + ext));
        });
        route("GET", "/uploads/(\\d+)\\.(png|jpg)", req -> {
            int n = Integer.parseInt(req.group(1));
            if (n < 1 || n > uploads.size()) throw fail(404, 404, "no such file");
            return new Res(200, req.group(2).equals("jpg") ? "image/jpeg" : "image/png", uploads.get(n - 1));
        });
        route("GET", "/img/(\\w+)/([\\w.-]+)\\.png", req -> {
            String key = req.group(1) + "/" + req.group(2);
            if (!images.containsKey(key)) images.put(key, png(req.group(2)));
            return new Res(200, "image/png", images.get(key));
        });
        route("GET", "/web/notice\\.html", req -> new Res(200, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>活动公告</title></head><body><h3>活动公告</h3><p>现在有 "
                        + Rooms.live().size() + " 个直播间正在直播，快去看看吧。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }
}
