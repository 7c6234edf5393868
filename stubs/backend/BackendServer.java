// Stands in for the app's backend server (not available): a small working replacement that serves
// albums, courses, prices, VIP codes, coupons, users, the WeChat QR image, orders and the WeChat code
// login from data.json beside it, in the JSON shapes of the app's beans. Runs alone (main) or in-process.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static State sState;

    /** Port from args[0] or 8090, on the loopback address. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        log("backend listening on " + baseUrl());
    }

    /** Starts with fresh state from data.json; port 0 takes a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        sState = new State(loadData());
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/api/", BackendServer::api);
        sServer.createContext("/files/", BackendServer::files);
        sExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        sServer.setExecutor(sExecutor);
        sServer.start();
        return sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
        }
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:8090/ */
    public static synchronized String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + sServer.getAddress().getPort() + "/";
    }

    /** The last captcha sent to a phone (what the SMS would carry), for tests. */
    public static String captchaOf(String phone) {
        synchronized (sState) {
            return sState.captchas.get(phone);
        }
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    private static Data loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
    }

    // ---- HTTP ----

    private static void api(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        log(ex.getRequestMethod() + " /api/" + path + " " + p);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()) + "/";
        Map<String, Object> answer;
        try {
            synchronized (sState) {
                answer = ok(sState.handle(path, p, base));
            }
            if (path.equals("course/list")) {
                answer.put("albumName", ((Map<?, ?>) answer.get("data")).remove("albumName")); // CourseListEntity.albumName
            }
        } catch (ApiError e) {
            answer = new LinkedHashMap<>();
            answer.put("statusCode", e.code);
            answer.put("errorMsg", e.getMessage());
            answer.put("timeStamp", System.currentTimeMillis() / 1000);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void files(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        log("GET /files/" + name);
        if (name.startsWith("video/") && !isCourse(name.substring("video/".length()).split("/")[0])) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.startsWith("video/") && name.endsWith("/master.m3u8")) {
            String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\nseg0.ts\n#EXT-X-ENDLIST\n";
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.startsWith("video/") && name.endsWith(".ts")) {
            // Placeholder video bytes: four MPEG-TS null packets.
            byte[] ts = new byte[188 * 4];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 2] = (byte) 0xFF;
                ts[i + 3] = 0x10;
                java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xFF);
            }
            send(ex, 200, "video/mp2t", ts);
            return;
        }
        InputStream in = name.contains("..") ? null : BackendServer.class.getResourceAsStream("files/" + name);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream i = in) {
            send(ex, 200, "image/png", readAll(i));
        }
    }

    private static boolean isCourse(String courseId) {
        for (Album a : sState.data.albums) {
            for (Course c : a.courses) if (c.courseId.equals(courseId)) return true;
        }
        return false;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : new String[]{query, body}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", 200);
        m.put("data", data);
        m.put("errorMsg", null);
        m.put("timeStamp", System.currentTimeMillis() / 1000);
        return m;
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- data.json ----

    static class Data {
        String applicationId;
        List<Album> albums;
        List<Price> prices;
        String couponPriceId;
        double couponPrice;
        List<Code> vipCodes;
        List<Code> coupons;
        Map<String, String> qrcode;
        Map<String, String> wechat;
    }

    static class Album {
        String caId, caName, caSchoolYearId, cover;
        int caNo;
        List<Course> courses;
    }

    static class Course {
        String courseId, courseName;
        int courseNo;
        long courseDuratio;
    }

    static class Price {
        String afpId, afpTitle;
        int afpNo, afpDuration;
        double afpOriginalPrice, afpPrice;
    }

    /** A VIP code (days of VIP) or a coupon; state valid, expired or used. */
    static class Code {
        String code, state;
        int days;
    }

    /** A user as UserDoBean / UserInfoEntity.DataBean carry it; transient fields stay on the server. */
    static class User {
        String userId, userNickName = "", userPortraitUrl = "", userPhone = "", userSchoolYear = "", userApplicationId;
        int userSex = 1;
        long userValidityTime, userCreateTime, userUpdateTime;
        boolean userIsDeleted;
        transient String wxOpenId;
        transient boolean hasCoupon;
    }

    // ---- the work ----

    static class State {
        final Data data;
        final SecureRandom random = new SecureRandom();
        final Map<String, User> users = new LinkedHashMap<>();      // userId -> user
        final Map<String, String> tokens = new HashMap<>();         // utId -> userId
        final Map<String, String> captchas = new HashMap<>();       // phone -> captcha
        final Map<String, Map<String, Object>> wxTokens = new HashMap<>(); // openId -> thirdTokenDo
        final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
        int nextUser = 1, nextOrder = 1;

        State(Data data) {
            this.data = data;
        }

        Object handle(String path, Map<String, String> p, String base) throws ApiError {
            switch (path) {
                case "user/sendCaptcha": {
                    String phone = need(p, "phone");
                    if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
                    String captcha = String.format("%06d", random.nextInt(1000000));
                    captchas.put(phone, captcha);
                    log("[sms] captcha for " + phone + ": " + captcha);
                    return "SUCCESS";
                }
                case "user/login": {
                    String phone = need(p, "phone");
                    String captcha = captchas.get(phone);
                    if (captcha == null || !captcha.equals(p.get("captcha"))) throw new ApiError(401, "验证码错误");
                    captchas.remove(phone);
                    User user = null;
                    for (User u : users.values()) if (phone.equals(u.userPhone)) user = u;
                    if (user == null) {
                        user = newUser();
                        user.userPhone = phone;
                    }
                    String utId = token();
                    tokens.put(utId, user.userId);
                    Map<String, Object> tokenDo = new LinkedHashMap<>();
                    tokenDo.put("utId", utId);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("userDo", user);
                    d.put("userTokenDo", tokenDo);
                    return d;
                }
                case "user/info": {
                    String userId = p.containsKey("utId") && tokens.containsKey(p.get("utId")) ? tokens.get(p.get("utId")) : p.get("userId");
                    return user(userId);
                }
                case "user/update": {
                    User u = user(p.get("userId"));
                    if (notEmpty(p.get("userNickName"))) u.userNickName = p.get("userNickName");
                    if (notEmpty(p.get("userSex"))) u.userSex = Integer.parseInt(p.get("userSex"));
                    if (notEmpty(p.get("userSchoolYear"))) u.userSchoolYear = p.get("userSchoolYear");
                    u.userUpdateTime = System.currentTimeMillis();
                    return u;
                }
                case "user/delete": {
                    User u = user(p.get("userId"));
                    users.remove(u.userId);
                    tokens.values().removeIf(u.userId::equals);
                    if (u.wxOpenId != null) wxTokens.remove(u.wxOpenId);
                    return "SUCCESS";
                }
                case "vip/convertCode": {
                    User u = user(p.get("userId"));
                    Code c = code(data.vipCodes, need(p, "code"), "兑换码");
                    c.state = "used";
                    long now = System.currentTimeMillis();
                    u.userValidityTime = Math.max(now, u.userValidityTime) + c.days * DAY_MS;
                    log("user " + u.userId + " converted VIP code " + c.code + " (+" + c.days + " days)");
                    return u;
                }
                case "vip/convertCoupon": {
                    User u = user(p.get("userId"));
                    Code c = code(data.coupons, need(p, "code"), "优惠券");
                    c.state = "used";
                    u.hasCoupon = true;
                    log("user " + u.userId + " converted coupon " + c.code);
                    return u;
                }
                case "app/qrcode": {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("id", data.qrcode.get("id"));
                    d.put("applicationId", data.applicationId);
                    d.put("scene", data.qrcode.get("scene"));
                    d.put("wxQrcodeUrl", base + "files/" + data.qrcode.get("file"));
                    return d;
                }
                case "course/albums": {
                    String gradeId = need(p, "gradeId");
                    List<Object> list = new ArrayList<>();
                    for (Album a : data.albums) {
                        if (!a.caSchoolYearId.equals(gradeId)) continue;
                        long total = 0;
                        for (Course c : a.courses) total += c.courseDuratio;
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("caId", a.caId);
                        m.put("caName", a.caName);
                        m.put("caNo", a.caNo);
                        m.put("caSchoolYearId", a.caSchoolYearId);
                        m.put("caCoverImageUrl", base + "files/" + a.cover);
                        m.put("caTotalNumber", a.courses.size());
                        m.put("caTotalDuration", total);
                        list.add(m);
                    }
                    return page(list);
                }
                case "course/list": {
                    String albumId = need(p, "albumId");
                    for (Album a : data.albums) {
                        if (!a.caId.equals(albumId)) continue;
                        List<Object> list = new ArrayList<>();
                        for (Course c : a.courses) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("courseId", c.courseId);
                            m.put("courseCourseAlbumId", a.caId);
                            m.put("courseCourseAlbumName", a.caName);
                            m.put("courseName", c.courseName);
                            m.put("courseNo", c.courseNo);
                            m.put("courseDuratio", c.courseDuratio);
                            m.put("courseCoverImageUrl", base + "files/" + a.cover);
                            // The app appends "/master.m3u8".
                            m.put("courseVideoUrl", base + "files/video/" + c.courseId);
                            list.add(m);
                        }
                        Map<String, Object> d = page(list);
                        d.put("albumName", a.caName); // api() moves it beside data
                        return d;
                    }
                    throw new ApiError(404, "专辑不存在");
                }
                case "pay/prices": {
                    List<Object> list = new ArrayList<>();
                    for (Price pr : data.prices) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("afpId", pr.afpId);
                        m.put("afpNo", pr.afpNo);
                        m.put("afpTitle", pr.afpTitle);
                        m.put("afpDuration", pr.afpDuration);
                        m.put("afpOriginalPrice", pr.afpOriginalPrice);
                        m.put("afpPrice", pr.afpPrice);
                        m.put("afpApplicationId", data.applicationId);
                        m.put("afpIsDeleted", false);
                        list.add(m);
                    }
                    return list;
                }
                case "pay/order": {
                    User u = user(p.get("userId"));
                    Price price = null;
                    for (Price pr : data.prices) if (pr.afpId.equals(p.get("priceId"))) price = pr;
                    if (price == null) throw new ApiError(404, "价格不存在");
                    double amount = Double.parseDouble(need(p, "price"));
                    boolean couponPrice = u.hasCoupon && price.afpId.equals(data.couponPriceId) && amount == data.couponPrice;
                    if (amount != price.afpPrice && !couponPrice) throw new ApiError(400, "价格不符");
                    String orderId = String.format("M%08d", nextOrder++);
                    Map<String, Object> order = new LinkedHashMap<>();
                    order.put("orderId", orderId);
                    order.put("userId", u.userId);
                    order.put("priceId", price.afpId);
                    order.put("price", amount);
                    order.put("payType", p.get("payType"));
                    order.put("state", "NOTPAY"); // no billing here: nothing ever marks an order paid
                    orders.put(orderId, order);
                    log("order " + orderId + ": user " + u.userId + " " + price.afpTitle + " " + amount);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("appid", data.wechat.get("appid"));
                    d.put("partnerid", data.wechat.get("partnerid"));
                    d.put("prepayid", "wx" + orderId);
                    d.put("noncestr", token().substring(0, 16));
                    d.put("package", "Sign=WXPay");
                    d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    d.put("sign", md5("appid=" + d.get("appid") + "&noncestr=" + d.get("noncestr") + "&package=Sign=WXPay&partnerid="
                            + d.get("partnerid") + "&prepayid=" + d.get("prepayid") + "&timestamp=" + d.get("timestamp")).toUpperCase());
                    d.put("orderId", orderId);
                    return d;
                }
                case "pay/orderState": {
                    Map<String, Object> order = orders.get(p.get("orderId"));
                    if (order == null) throw new ApiError(404, "订单不存在");
                    return order;
                }
                case "wx/login": {
                    // Stand-in of WeChat sign-in: the code names a WeChat user.
                    String openId = "o" + md5(need(p, "code")).substring(0, 27);
                    User user = null;
                    for (User u : users.values()) if (openId.equals(u.wxOpenId)) user = u;
                    if (user == null) {
                        user = newUser();
                        user.wxOpenId = openId;
                    }
                    long now = System.currentTimeMillis();
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("loginType", "wechat");
                    t.put("createTime", now);
                    t.put("accessToken", token());
                    t.put("expireIn", 7200);
                    t.put("userId", user.userId);
                    t.put("wxOpenId", openId);
                    t.put("refreshToken", token());
                    t.put("updateTime", now);
                    wxTokens.put(openId, t);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("thirdTokenDo", t);
                    d.put("userDo", user);
                    return d;
                }
                case "wx/checkToken": {
                    Map<String, Object> t = wxTokens.get(p.get("wxOpenId"));
                    if (t == null || !t.get("accessToken").equals(p.get("accessToken")) || !t.get("userId").equals(p.get("userId"))) {
                        throw new ApiError(401, "token已失效");
                    }
                    return "SUCCESS";
                }
                default:
                    throw new ApiError(404, "no such api: " + path);
            }
        }

        User newUser() {
            User u = new User();
            u.userId = String.valueOf(10000 + nextUser++);
            u.userApplicationId = data.applicationId;
            u.userCreateTime = u.userUpdateTime = System.currentTimeMillis();
            users.put(u.userId, u);
            log("new user " + u.userId);
            return u;
        }

        User user(String userId) throws ApiError {
            User u = userId == null ? null : users.get(userId);
            if (u == null) throw new ApiError(404, "用户不存在");
            return u;
        }

        Code code(List<Code> codes, String text, String type) throws ApiError {
            for (Code c : codes) {
                if (!c.code.equals(text)) continue;
                if ("expired".equals(c.state)) throw new ApiError(2401, type + "已过期");
                if ("used".equals(c.state)) throw new ApiError(2402, type + "已被兑换");
                return c;
            }
            throw new ApiError(2404, type + "不存在");
        }

        Map<String, Object> page(List<Object> list) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("draw", null);
            d.put("recordsTotalPage", 1);
            d.put("data", list);
            return d;
        }

        String token() {
            return new java.math.BigInteger(130, random).toString(32);
        }
    }

    private static String need(Map<String, String> p, String key) throws ApiError {
        if (!notEmpty(p.get(key))) throw new ApiError(400, "缺少参数 " + key);
        return p.get(key);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
