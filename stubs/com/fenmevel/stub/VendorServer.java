// Stand-in for the SDK vendor's server (sign-in, billing, reporting) on loopback; see the class comment.
package com.fenmevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;

/*
 * Stands in for the SDK vendor's server (sign-in, package config, verification codes, billing,
 * reporting): a loopback HTTP server answering the POSTs of com.fenmevel.core.service.* and
 * com.plugin.sdk.persenter.PresenterImpl from its own memory, with the envelope
 * {code, msg, result} (200 = success). The body's "data" is either a JSON object or
 * Base64(RSA blocks) of one, decrypted with the private half of the SDK's public-key asset.
 * There is no SMS: a test reads a sent code with codeFor. Orders stay unpaid until a test calls
 * markPaid. Tests may change the package config in `pkg` before activation.
 */
public class VendorServer {

    /** PKCS#8 private key matching src/main/assets/yl_public_key.txt. */
    private static final String PRIVATE_KEY = "MIIEugIBADANBgkqhkiG9w0BAQEFAASCBKQwggSgAgEAAoIBAQCNcoUF/FrVq8hCzH3oPlwub3WjmW+1x8G1YkLJBSoKpa4v6KVJ1se/J5G/Y8WI4LszNMq+Cj0KBX9Es29rU+NyZ/sVkZSljcYvkTF6VwonbrMX7r6DdIIUQOz8c2mjkiCqlNSMAM31oIEL8wfl5Gw+pyEB/1y51bLowNftOsX12WZQDEG7JOp0qO300tY3W7QkhNxKqC+ULpyMhTjnMNFIP90tpOHXQuXlmrUxXrgpL0AlZAsf+7rwi270mXPYyqzj+N9cXwqMHakagohDGHN9VGIwU016hksKBrWpI7c3poEOZhLbM8EwmUbbUSdpEdBw7V5AtcMxzS/DzR0oMl15AgMBAAECggEAMO/YGhQPETHXnVTGkt1QYzhoyOtC/O9Zk3mlhYrl2r0roKOq2/sVLItyH3dTVmH6ImM3abx9FcSFHa2+9LEXVfOnqPSvKv/7+2UOazdF6hKgn70X6L8cagl0dHsxp0fdSWcoii+VElAvlYTFzMHUuXB1OQ2ydRD8Tw65JfhZmQ7UYBbHC24YXaLdwNlPueclfcw+9qCj9b7TbDFRxEwcsZL0MDZuStEfHehVdcxKd6Dih576FmnB0Sf9ItrSJBPv72cfImq3X4fdIT8DWvSO6CppSmNW92J6ERe928iRs/z0Yw4ssxWlOwKRsgDr1ffOZOuTSLgeHUXJIUje7ZPjiQKBgQDDmME2C+LfzByXoytdinsR/ODVkfS+k+hjBGSQKYBr8gTRwGeCuttfOmnFDAwoCOxWK5aNDblJI6IVejnXhDvlksJkchnWM9NyfKZIrhss9x2B2duOeU3dh5xymF6NXKvVNw2uH9SoBX/ZuCBn2+eeT5Cje1QiRYgXYnXGlJa8UwKBgQC5IOQhrRPMVor9PYuOC7Ugdj92++gA0I1L2yBvDQ/4QH07ZeTZPLOlqSR7BFtvLm1L7RhfxkyO5Z4EKGHypaUcaN2ePKWx9bXN1B7mhe3JWZol8hxp3dHfEuPZe4Fhn73yaA9kYQVyzqe+9ttqrqgJBlsUMCxflKJq7I12V8glgwKBgDwDRmTayMV5ztwHyGpu7svaFvHwUnOW1hprYp+I3EpCe5APxLKrultBhOpcg+5Uro7R2ON2bn8uW7DTS6QAgpAxs0s2Zw7938ak0DBEmzn0qC0LNv5D4cwyq6HNdlVRNbe5qIzgX1MePNgEUo0LP8mnB+3hDTNmuhbSsug29vjZAoGAFIccJMvPTTIveUMwzVBpBi92fBgUsrptYILsxsOZCLsF5+c1iA0eEnl97RIfnWV1gxzIPh578MBvVCCyM7jAZTUPlfM9oE0RmsAxqPgi1NfVqu18zxRkqCqtDzmNsCiJZG67fjLv6roViaxPyjWRtmZ5BPUOho6xr8+JJB05uUcCfyDbIqFfxD8DNTQ2/xtcCfPFHVw/X6bP+xzfiHukI0L2qIuSIHb733ajAW8fnGAQ/BjB0Rz20fo6JBKbNizWQiPLTJhqeE6L6/Y6HFKbsfOQdV+L2niZiihrHf0IcPEjq4bj7YaqE04/TSZK+DUcV0f1dv2ESRoQFg2FNMYlVTc=";
    private static final String SECRET = "stand-in-secret";
    private static final List<String> CODE_TYPES = Arrays.asList("LOGIN", "BIND_PHONe", "UN_BIND_PHONE", "FORGET_PASSWOR");

    /** The package config activation answers (PackageDetailBean JSON); tests may change any field. */
    public final JsonObject pkg;
    /** Known packages: pkgid to gameid. */
    public final Map<String, String> packages = new HashMap<>();
    /** Online seconds after which an unverified or minor user gets 13000 when anti_addiction is 1. */
    public volatile int onlineLimit = 3600;
    /** The client package that force_update's insurl (page/update) serves. */
    private final byte[] clientPackage = new byte[64 * 1024];

    private final HttpServer http;
    private final RSAPrivateKey privateKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonArray> vouchers = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextUid = 10001;

    private static class Account {
        String uid, username, pwdHash, mobile, identity, realname, card;
        int isauth;
        boolean minor, cancelled;
        long online;
    }

    private static class Code {
        String code;
        long expires;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Binds a free loopback port; package "2001" of game "1001" is known. */
    public VendorServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        packages.put("2001", "1001");
        String base = url();
        pkg = JsonParser.parseString("{name:'Demo', status:1, os:0, allow_simulate:1, chid:0,"
                + " allow_acc_reg:1, allow_acc_login:1, show_unbind:'1', show_cancel:1, show_voucher:1, show_gift:0,"
                + " sdk_gift_url:'" + base + "page/gift?', show_service:'1', csturl:'" + base + "page/service?',"
                + " anti_addiction:0, anti_addiction_interval:600, authtype:0,"
                + " protocol:'" + base + "page/protocol', privacy:'" + base + "page/privacy',"
                + " force_update:{status:0, insurl:'" + base + "page/update', insname:'game.apk', insdesc:'新版本'},"
                + " domain:{sdk:'" + base + "', pay:'" + base + "', report:'" + base + "'},"
                + " notice:{enable:0, nologin:0, title:'公告', content:'欢迎来到游戏', show_type:'native',"
                + " notice_weburl:'" + base + "page/notice'},"
                + " sort:0, fst_reg_type:'accpwd', onlinetime:'', app_share:{wx_appid:''},"
                + " wechat_app:{status:0, appid:''}, taptap:{status:0, clientId:'', clientToken:''}}").getAsJsonObject();
    }

    public VendorServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL ending in "/", e.g. for the BaseService system property. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** The unused code last sent to phone for type (a VerifyEnum name), or null. */
    public synchronized String codeFor(String phone, String type) {
        Code code = codes.get(phone + "|" + type);
        return code == null ? null : code.code;
    }

    /** Marks the order paid; false when there is no such order. */
    public synchronized boolean markPaid(String outTradeNo) {
        JsonObject order = orders.get(outTradeNo);
        if (order == null) {
            return false;
        }
        order.addProperty("pay_status", 1);
        order.addProperty("paysn", "P" + outTradeNo);
        order.addProperty("updtime", System.currentTimeMillis() / 1000);
        return true;
    }

    public synchronized String lastOrderNo() {
        String last = null;
        for (String no : orders.keySet()) {
            last = no;
        }
        return last;
    }

    /** Gives the user a voucher (amounts in fen). */
    public synchronized void addVoucher(String uid, int reductionMoney, int satisfyMoney, String expiresDay) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("reduction_money", reductionMoney);
        voucher.addProperty("satisfy_money", satisfyMoney);
        voucher.addProperty("expires_day", expiresDay);
        vouchers.computeIfAbsent(uid, k -> new JsonArray()).add(voucher);
    }

    /** The received role data, reports and events, each with its "path". */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        JsonObject reply;
        byte[] out;
        if (path.equals("page/update")) {
            type = "application/vnd.android.package-archive";
            out = clientPackage;
        } else if (path.startsWith("page/")) {
            type = "text/html; charset=utf-8";
            out = ("<html><body><h3>" + path.substring(5) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                reply = answer(path, params(exchange.getRequestBody()));
            } catch (Fail f) {
                reply = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
            } catch (Exception e) {
                reply = envelope(1001, "参数错误", JsonNull.INSTANCE);
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The common parameters with the (decrypted) data members merged in. */
    private JsonObject params(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buffer.write(b, 0, n);
        }
        JsonObject body = JsonParser.parseString(buffer.toString("UTF-8")).getAsJsonObject();
        JsonElement data = body.remove("data");
        if (data != null && data.isJsonPrimitive()) {
            byte[] encrypted = Base64.getDecoder().decode(data.getAsString());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int block = privateKey.getModulus().bitLength() / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < encrypted.length; i += block) {
                plain.write(cipher.doFinal(encrypted, i, Math.min(block, encrypted.length - i)));
            }
            data = JsonParser.parseString(plain.toString("UTF-8"));
        }
        if (data != null && data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private JsonObject answer(String path, JsonObject p) {
        Account a;
        switch (path) {
            case "system/activateGame": {
                JsonObject config = pkg.deepCopy();
                config.addProperty("id", Integer.parseInt(known(p)));
                config.addProperty("gameid", Integer.parseInt(packages.get(known(p))));
                config.addProperty("pkgbnd", str(p, "pkgbnd"));
                return ok(config);
            }
            case "system/inited": {
                known(p);
                JsonObject protocol = new JsonObject();
                protocol.add("protocol", pkg.get("protocol"));
                protocol.add("privacy", pkg.get("privacy"));
                return ok(protocol);
            }
            case "system/getRandomAccount": {
                JsonObject account = new JsonObject();
                account.addProperty("username", newUsername());
                account.addProperty("password", rand("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 8));
                return ok(account);
            }
            case "system/getVerificationCode": {
                String phone = need(p, "phone");
                if (!phone.matches("1\\d{10}") || !CODE_TYPES.contains(str(p, "type"))) {
                    throw new Fail(1001, "手机号或类型错误");
                }
                Code code = new Code();
                code.code = rand("0123456789", 6);
                code.expires = System.currentTimeMillis() + 5 * 60 * 1000;
                codes.put(phone + "|" + str(p, "type"), code);
                return ok(null, "验证码已发送");
            }
            case "user/accountRegist": {
                String username = need(p, "account");
                checkPassword(need(p, "password"));
                if (!username.matches("[0-9A-Za-z_]{6,20}")) {
                    throw new Fail(1001, "账号格式错误");
                }
                if (find(x -> username.equals(x.username)) != null) {
                    throw new Fail(1002, "账号已存在");
                }
                a = create(username, p.get("password").getAsString());
                return ok(user(a, issue(a), 1));
            }
            case "user/accountLogin": {
                String username = need(p, "account");
                a = find(x -> username.equals(x.username));
                if (a == null || !a.pwdHash.equals(hash(need(p, "password")))) {
                    throw new Fail(1003, "账号或密码错误");
                }
                if (a.cancelled) {
                    throw new Fail(1007, "账号已注销");
                }
                return ok(user(a, issue(a), 0));
            }
            case "user/autoLogin":
                a = auth(p);
                return ok(user(a, str(p, "token"), 0));
            case "user/phoneLogin": {
                String phone = useCode(p, "LOGIN");
                a = find(x -> phone.equals(x.mobile) && !x.cancelled);
                boolean created = a == null;
                if (created) {
                    a = create(newUsername(), rand("abcdefghijkmnpqrstuvwxyz23456789", 12));
                    a.mobile = phone;
                }
                return ok(user(a, issue(a), created ? 1 : 0));
            }
            case "user/wxLogin":
                return ok(external("wx:" + need(p, "code"), true));
            case "user/taptapLogin":
                return ok(external("tap:" + need(p, "kid"), false));
            case "channel/login": {
                JsonObject data;
                try {
                    data = JsonParser.parseString(need(p, "channel_data")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(1001, "渠道数据错误");
                }
                String userid = need(data, "userid");
                JsonObject u = external("ch:" + need(p, "channel_id") + ":" + userid, false);
                JsonObject channelData = new JsonObject();
                channelData.addProperty("access_token", need(data, "token"));
                channelData.addProperty("openid", userid);
                u.add("channel_data", channelData);
                return ok(u);
            }
            case "user/realName": {
                a = auth(p);
                String card = need(p, "idcard");
                if (need(p, "realname").trim().isEmpty() || !card.matches("\\d{17}[\\dXx]")) {
                    throw new Fail(1001, "身份信息有误");
                }
                LocalDate birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                a.realname = str(p, "realname");
                a.card = card;
                a.isauth = 1;
                a.minor = birth.plusYears(18).isAfter(LocalDate.now());
                return ok(null, "认证成功");
            }
            case "system/sendOnline":
                a = auth(p);
                a.online += pkg.get("anti_addiction_interval").getAsInt();
                if (pkg.get("anti_addiction").getAsInt() == 1 && (a.isauth == 0 || a.minor) && a.online >= onlineLimit) {
                    throw new Fail(13000, "您今日的游戏时间已用完，请注意休息");
                }
                return ok(null);
            case "user/cancleAccount": {
                a = auth(p);
                a.cancelled = true;
                String uid = a.uid;
                tokens.values().removeIf(uid::equals);
                return ok(null, "账号已注销");
            }
            case "user/submitData":
            case "report/reportedData":
            case "report/reportedEvent":
                p.addProperty("path", path);
                reports.add(p);
                return ok(null);
            case "usercenter/resetPassword":
                a = auth(p);
                if (!a.pwdHash.equals(hash(need(p, "old_password")))) {
                    throw new Fail(1003, "原密码错误");
                }
                a.pwdHash = hash(checkPassword(need(p, "new_password")));
                return ok(user(a, str(p, "token"), 0), "修改成功");
            case "system/forgetPassword": {
                String phone = useCode(p, "FORGET_PASSWOR");
                a = find(x -> phone.equals(x.mobile) && !x.cancelled);
                if (a == null) {
                    throw new Fail(1001, "该手机号未绑定账号");
                }
                a.pwdHash = hash(checkPassword(need(p, "password")));
                return ok(null, "修改成功");
            }
            case "usercenter/bindPhone": {
                a = auth(p);
                String phone = useCode(p, "BIND_PHONe");
                if (a.mobile != null || find(x -> phone.equals(x.mobile)) != null) {
                    throw new Fail(1001, "该账号或手机号已绑定");
                }
                a.mobile = phone;
                return ok(null, "绑定成功");
            }
            case "usercenter/unbindPhone": {
                a = auth(p);
                String phone = useCode(p, "UN_BIND_PHONE");
                if (!phone.equals(a.mobile)) {
                    throw new Fail(1001, "手机号与账号不符");
                }
                a.mobile = null;
                return ok(null, "解绑成功");
            }
            case "usercenter/userVoucherList":
                a = auth(p);
                return ok(vouchers.getOrDefault(a.uid, new JsonArray()));
            case "pay/getPayOrder":
            case "channel/createOrder": {
                a = auth(p);
                double yuan = p.has("money") ? p.get("money").getAsDouble() : 0;
                if (!(yuan > 0)) {
                    throw new Fail(1001, "金额错误");
                }
                String no = "YL" + System.currentTimeMillis() + (orders.size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("out_trade_no", no);
                order.addProperty("money", String.valueOf(Math.round(yuan * 100)));
                order.addProperty("pay_status", 0);
                order.addProperty("uid", a.uid);
                order.addProperty("pkgbnd", str(p, "pkgbnd"));
                order.addProperty("instime", System.currentTimeMillis() / 1000);
                order.addProperty("updtime", System.currentTimeMillis() / 1000);
                order.addProperty("qzfUrl", url() + "page/pay?out_trade_no=" + no);
                orders.put(no, order);
                return ok(order.deepCopy());
            }
            case "pay/getPayResult": {
                JsonObject order = order(auth(p), p);
                JsonObject result = new JsonObject();
                result.add("status", order.get("pay_status"));
                result.addProperty("money", Float.parseFloat(order.get("money").getAsString()));
                for (String key : new String[]{"uid", "pkgbnd", "paysn", "instime", "updtime"}) {
                    result.add(key, order.get(key));
                }
                return ok(result);
            }
            case "channel/orderNotify":
                return ok(order(auth(p), p).deepCopy());
            default:
                throw new Fail(1001, "未知请求");
        }
    }

    private JsonObject order(Account a, JsonObject p) {
        JsonObject order = orders.get(str(p, "out_trade_no") == null ? "" : str(p, "out_trade_no"));
        if (order == null || !a.uid.equals(order.get("uid").getAsString())) {
            throw new Fail(2001, "订单不存在");
        }
        return order;
    }

    /** The known pkgid of the request; an unknown package fails. */
    private String known(JsonObject p) {
        String pkgid = str(p, "pkgid");
        if (pkgid == null || !packages.containsKey(pkgid)) {
            throw new Fail(1001, "游戏包不存在");
        }
        return pkgid;
    }

    /** Logs in the account of a WeChat, TapTap or channel identity, creating it on first use. */
    private JsonObject external(String identity, boolean givePassword) {
        Account a = find(x -> identity.equals(x.identity));
        boolean created = a == null;
        String password = rand("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 8);
        if (created) {
            a = create(newUsername(), password);
            a.identity = identity;
        } else if (a.cancelled) {
            throw new Fail(1007, "账号已注销");
        }
        JsonObject u = user(a, issue(a), created ? 1 : 0);
        u.addProperty("realpwd", givePassword && created ? password : "");
        return u;
    }

    private Account auth(JsonObject p) {
        Account a = accounts.get(tokens.get(str(p, "token")));
        if (a == null || a.cancelled || !a.uid.equals(str(p, "uid"))) {
            throw new Fail(1004, "登录已失效，请重新登录");
        }
        return a;
    }

    /** Uses up the code sent to the request's phone for type; returns the phone. */
    private String useCode(JsonObject p, String type) {
        String phone = need(p, "phone");
        Code code = codes.get(phone + "|" + type);
        if (code == null || code.expires < System.currentTimeMillis() || !code.code.equals(str(p, "code"))) {
            throw new Fail(1005, "验证码错误或已过期");
        }
        codes.remove(phone + "|" + type);
        return phone;
    }

    private Account create(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.pwdHash = hash(password);
        accounts.put(a.uid, a);
        return a;
    }

    private String issue(Account a) {
        String token = rand("0123456789abcdef", 32);
        tokens.put(token, a.uid);
        return token;
    }

    private JsonObject user(Account a, String token, int isfst) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", a.uid);
        u.addProperty("username", a.username);
        u.addProperty("token", token);
        u.addProperty("sign", hash(a.uid + token + SECRET));
        u.addProperty("isfst", isfst);
        u.addProperty("isauth", a.isauth);
        if (a.isauth == 1) {
            JsonObject auth = new JsonObject();
            auth.addProperty("realname", a.realname);
            auth.addProperty("card", a.card);
            u.add("auth", auth);
        } else {
            u.add("auth", JsonNull.INSTANCE);
        }
        u.addProperty("mobile", a.mobile);
        boolean modal = a.minor && pkg.get("anti_addiction").getAsInt() == 1;
        u.addProperty("anti_addiction_modal", modal ? 1 : 0);
        u.addProperty("anti_addiction_msg", modal ? "您是未成年人，每日游戏时间受限" : "");
        return u;
    }

    private Account find(Predicate<Account> test) {
        for (Account a : accounts.values()) {
            if (test.test(a)) {
                return a;
            }
        }
        return null;
    }

    private String newUsername() {
        while (true) {
            String name = "yl" + rand("abcdefghijkmnpqrstuvwxyz23456789", 8);
            if (find(x -> name.equals(x.username)) == null) {
                return name;
            }
        }
    }

    private String rand(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static String checkPassword(String password) {
        if (!password.matches("[0-9A-Za-z_]{6,18}")) {
            throw new Fail(1001, "密码格式错误");
        }
        return password;
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject p, String key) {
        String value = str(p, key);
        if (value == null || value.isEmpty()) {
            throw new Fail(1001, "缺少参数" + key);
        }
        return value;
    }

    private static JsonObject ok(JsonElement result) {
        return ok(result, "成功");
    }

    private static JsonObject ok(JsonElement result, String msg) {
        return envelope(200, msg, result == null ? JsonNull.INSTANCE : result);
    }

    private static JsonObject envelope(int code, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("result", result);
        return reply;
    }
}
