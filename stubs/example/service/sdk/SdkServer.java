/*
 * Stand-in for the SDK's servers at sdk.service.example (sign-in, billing and statistics), the
 * stats server of the common SDK (stats.service.example/stat/...) and the crash-report server
 * (/qdcrash/report.php: a multipart upload is parsed and answered "1"), which are not part of this
 * project. A small HTTP server on a free loopback port of this machine; start()
 * points the JVM's HTTP proxy setting at it, so the fixed host names in the code reach it with no
 * code changed, and it answers by path. Accounts live in memory; statistics are recorded and can
 * be read back with received(path).
 */
package example.service.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import cn.obvifen.sdk.common.utils.SignUtil;

public class SdkServer {
    static final class Account {
        final String name;
        final String uid;
        String password;
        String email = "";
        String phone = "";

        Account(String name, String uid, String password) {
            this.name = name;
            this.uid = uid;
            this.password = password;
        }
    }

    private static HttpServer server;
    static String signKey;
    static final SecureRandom random = new SecureRandom();
    static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<String, List<Map<String, String>>>();

    /**
     * Starts the server once and points http.proxyHost / http.proxyPort at it. Requests signed
     * with a "ticket" are checked against key (none is checked when key is null).
     */
    public static synchronized int start(String key) throws IOException {
        signKey = key;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", SdkServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    /** Every order made from now on counts as paid (a test's own call). */
    public static void payForTest(boolean paid) {
        Billing.payAll = paid;
    }

    /** The card gateway's answer to the next card payments, e.g. 200 (accepted); 104 otherwise. */
    public static void cardGatewayForTest(int code) {
        Billing.cardGateway = code;
    }

    /** The SMS code last sent to phone (the stand-in's SMS gateway), or null. */
    public static String sentSms(String phone) {
        return JsonApi.smsCodes.get(phone);
    }

    /** The accepted requests to path (e.g. "/api/statis_role.php"), oldest first. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String reply;
        byte[] image = null;
        int status = 200;
        String contentType = "text/plain; charset=utf-8";
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            Map<String, String> form;
            if (path.startsWith("/json/") || path.startsWith("/test/json/")) {
                path = "/json";
            } else if (path.startsWith("/pages/")) {
                path = "/pages";
            } else if (path.startsWith("/stat/")) {
                path = "/stat";
            } else if (path.startsWith("/captcha/")) {
                path = "/captcha";
            }
            String query = ex.getRequestURI().getQuery();
            switch (path) {
                case "/json":
                    reply = JsonApi.answer(ex.getRequestURI().getPath().replaceFirst(".*/", ""), new JSONObject(text));
                    break;
                case "/api/charge.php":
                    form = parseForm(text);
                    if (signed(form)) {
                        record(path, form);
                        reply = Billing.charge(form);
                    } else {
                        reply = result(-1, "sign_error");
                    }
                    break;
                case "/pay/tenpay.html":
                    contentType = "text/html; charset=utf-8";
                    reply = Billing.tenpayPage(query == null ? "" : query.replaceFirst("^order=", ""));
                    break;
                case "/qdcrash/report.php":
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    record(path, parseMultipart(body, type.substring(type.indexOf("boundary=") + 9)));
                    reply = "1";
                    break;
                case "/stat":
                    reply = record(ex.getRequestURI().getPath(), parseForm(text));
                    break;
                case "/captcha":
                    contentType = "image/png";
                    image = png(80, 30, ex.getRequestURI().getPath().hashCode());
                    reply = "";
                    break;
                case "/pages":
                    contentType = "text/html; charset=utf-8";
                    reply = "<html><body><h1>" + ex.getRequestURI().getPath() + "</h1></body></html>";
                    break;
                case "/api/user_center.php":
                    form = parseForm(text);
                    reply = signed(form) ? userCenter(form) : result(-1, "sign_error");
                    break;
                case "/api/statistics.php":
                case "/api/statis_role.php":
                    form = parseForm(text);
                    reply = signed(form) ? record(path, form) : result(-1, "sign_error");
                    break;
                default:
                    status = 404;
                    reply = "not found";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] out = image != null ? image : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A PNG of one colour, width x height, the colour taken from rgb's lower 24 bits. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(raw.toByteArray());
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * The parts of a multipart body: a text part as name -> text, a file part as name -> its
     * content and "filename:" + name -> its file name.
     */
    static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<String, String>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (file.find()) {
                    parts.put("filename:" + name.group(1), file.group(1));
                }
            }
        }
        return parts;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** True when no key is set, or the ticket is the request's signature under the key. */
    static boolean signed(Map<String, String> form) {
        return signKey == null || SignUtil.sign(form, signKey).equals(form.get("ticket"));
    }

    static String record(String path, Map<String, String> form) {
        received.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(form);
        return result(0, "ok");
    }

    static String result(int code, String message) {
        return new JSONObject(Map.of("code", code, "message", message)).toString();
    }

    private static String userCenter(Map<String, String> form) {
        String ac = String.valueOf(form.get("ac"));
        String name = form.get("userName");
        String password = form.get("password");
        Account account = name == null ? null : accounts.get(name.toLowerCase());
        switch (ac) {
            case "speed_register":
                Account made = create(freeName(), token(8));
                return login(made, Map.of("plat_user_name", made.name, "pwd", made.password));
            case "register":
                if (name == null || password == null || name.isEmpty() || password.isEmpty()) {
                    return result(-1, "用户名或密码为空");
                }
                if (account != null) {
                    return result(-1, "simple_plat_user_name");
                }
                return login(create(name.toLowerCase(), password), Map.of());
            case "login":
                if (account == null) {
                    return result(-1, "empty_user");
                }
                return account.password.equals(password) ? login(account, Map.of()) : result(-1, "err_user_or_err_pwd");
            case "change_pass":
                if (account == null || !account.password.equals(password)) {
                    return result(-1, "用户名或原密码错误");
                }
                account.password = form.get("newPassword");
                return result(0, "修改成功");
            case "fill_user":
                if (account == null || !account.password.equals(password)) {
                    return result(-1, "用户名或密码错误");
                }
                account.email = form.get("email");
                return result(0, "邮箱绑定成功");
            default:
                return result(-1, "unknown_action");
        }
    }

    /** A user name no account has yet, matching the client's rule ([a-z0-9]{6,20}). */
    static String freeName() {
        String name;
        do {
            name = "qd" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    static synchronized Account create(String name, String password) {
        Account account = new Account(name, String.valueOf(10000 + accounts.size()), password);
        accounts.put(name, account);
        return account;
    }

    /** code 0 with the login as a JSON text: uid, ticket, time (and extra). */
    private static String login(Account account, Map<String, String> extra) {
        JSONObject message = new JSONObject(extra);
        try {
            message.put("uid", account.uid);
            message.put("ticket", token(32));
            message.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result(0, message.toString());
    }

    static String token(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
