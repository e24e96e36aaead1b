// Stand-in for the app's report server and SMS gateway, which cannot be had. JDK 17 only, state in memory.
// Run: java stubs/ReportServer.java PORT. The app's proxy setting (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT) sends http://reports.example/api/<command> here. An SMS is printed to stdout.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ReportServer {
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> codes = new HashMap<>();                 // tel/type -> code
    static final Map<String, String> tokens = new HashMap<>();                // token -> tel
    static final Map<Integer, Map<String, String>> reports = new TreeMap<>(); // id -> fields
    static final Map<Integer, Map<String, byte[]>> photos = new HashMap<>();  // id -> pos -> jpeg
    static final List<String> POS = List.of("F", "B", "L", "R", "X");
    static final List<String> SIDE = List.of("正面", "背面", "左侧面", "右侧面", "附加照片");
    static final String STR = "\"(?:[^\"\\\\\\x00-\\x1f]|\\\\[\"\\\\/bfnrt]|\\\\u\\p{XDigit}{4})*+\"";
    static final String NUM = "-?\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?";
    static final String PAIR = "\\s*(" + STR + ")\\s*:\\s*(" + STR + "|true|false|null|" + NUM + ")\\s*";
    static final Pattern OBJECT = Pattern.compile("\\s*\\{(?:" + PAIR + "(?:," + PAIR + ")*+|\\s*)}\\s*");
    static final Pattern PAIRS = Pattern.compile(PAIR);
    static int nextId = 1;
    static byte[] homePng;

    public static void main(String[] args) throws Exception {
        var image = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 360; x++) image.setRGB(x, y, 0x4A90D9);
        var png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        homePng = png.toByteArray();
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", ReportServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("ReportServer listening on " + port);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            dispatch(ex);
        } catch (IllegalArgumentException e) {
            json(ex, fail("请求格式错误"));
        } finally {
            ex.close();
        }
    }

    static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), cmd = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> query = new HashMap<>();
        for (String pair : Objects.requireNonNullElse(ex.getRequestURI().getRawQuery(), "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) query.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "reports.example");
        String base = "http://" + host + "/api/";
        switch (cmd) {
            case "home.png" -> send(ex, 200, "image/png", homePng);
            case "activity.html" -> html(ex, "<h1>活动介绍</h1><p>拍下正面、背面、左侧面、右侧面四张照片并提交资料，即可获得体态报告。</p>");
            case "myReport" -> html(ex, myReport(query.getOrDefault("tel", "").trim()));
            case "photo" -> {
                byte[] jpeg = photo(toInt(query.get("id")), query.get("pos"));
                if (jpeg == null) send(ex, 404, "text/plain; charset=utf-8", "照片不存在".getBytes(UTF_8));
                else send(ex, 200, "image/jpeg", jpeg);
            }
            case "indexPic.json" -> json(ex, reply(0, "", "\"data\":{\"url\":" + quote(base + "home.png")
                    + ",\"huodongUrl\":" + quote(base + "activity.html") + "}"));
            case "upload.json", "reUpload.json" -> json(ex, upload(cmd.equals("reUpload.json"),
                    parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"))));
            case "sendSMSCode.json", "login.json", "logout.json", "reportSubmit.json" -> {
                Map<String, String> in = parseJson(new String(body, UTF_8));
                json(ex, switch (cmd) {
                    case "sendSMSCode.json" -> sendCode(in);
                    case "login.json" -> login(in);
                    case "logout.json" -> logout(in);
                    default -> submit(in);
                });
            }
            default -> send(ex, 404, "application/json; charset=utf-8", fail("未知的请求：" + cmd).getBytes(UTF_8));
        }
    }

    static synchronized String sendCode(Map<String, String> in) {
        String tel = field(in, "tel"), type = field(in, "type");
        if (tel.isEmpty()) return fail("请输入手机号");
        if (type.isEmpty()) return fail("缺少验证码类型");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(tel + "/" + type, code);
        System.out.println("SMS to " + tel + ": 您的验证码是" + code + "，请勿泄露。");
        System.out.flush();
        return reply(0, "验证码已发送", null);
    }

    static synchronized String login(Map<String, String> in) {
        String tel = field(in, "tel");
        if (tel.isEmpty() || !field(in, "code").equals(codes.get(tel + "/" + field(in, "type")))) return fail("验证码错误");
        String token = new BigInteger(130, RANDOM).toString(36);
        tokens.put(token, tel);
        return reply(0, "登录成功", "\"token\":" + quote(token));
    }

    static synchronized String logout(Map<String, String> in) {
        return tokens.remove(field(in, "token")) == null ? fail("未登录或登录已失效") : reply(0, "已退出登录", null);
    }

    static synchronized String submit(Map<String, String> in) {
        String tel = field(in, "tel");
        if (tel.isEmpty()) return fail("请输入手机号");
        if (!field(in, "code").equals(codes.get(tel + "/2"))) return fail("验证码错误");
        if (field(in, "name").isEmpty()) return fail("请输入受检人姓名");
        Map<String, String> report = new HashMap<>();
        for (String key : List.of("tel", "name", "gender", "bornTime", "description", "height", "weight", "total")) {
            report.put(key, field(in, key));
        }
        int id = nextId++;
        reports.put(id, report);
        photos.put(id, new HashMap<>());
        return reply(0, "", "\"data\":{\"id\":" + id + "}");
    }

    static synchronized String upload(boolean replace, Map<String, String> parts) {
        String pos = parts.getOrDefault("pos", "").trim(), file = parts.get("file");
        Map<String, byte[]> set = photos.get(toInt(parts.get("id")));
        if (!POS.contains(pos)) return fail("照片位置错误");
        if (file == null || file.isEmpty()) return fail("缺少照片文件");
        if (set == null) return fail("报告不存在");
        if (replace && !set.containsKey(pos)) return fail("原照片不存在");
        set.put(pos, file.getBytes(ISO_8859_1));
        return reply(0, "上传成功", null);
    }

    static synchronized byte[] photo(int id, String pos) {
        return photos.getOrDefault(id, Map.of()).get(pos);
    }

    static synchronized String myReport(String tel) {
        var html = new StringBuilder("<h1>我的报告</h1><p>手机号：" + esc(tel) + "</p>");
        for (var e : reports.entrySet()) {
            Map<String, String> r = e.getValue();
            if (!r.get("tel").equals(tel)) continue;
            int id = e.getKey();
            String gender = r.get("gender"), height = r.get("height");
            long cm = height.matches("\\d+(\\.\\d+)?") ? Math.round(Double.parseDouble(height)) : 0;
            html.append("<div><h2>报告 ").append(id).append("</h2><p>姓名：").append(esc(r.get("name")))
                    .append("</p><p>性别：").append(gender.equals("0") ? "女" : gender.equals("1") ? "男" : esc(gender))
                    .append("</p><p>出生日期：").append(esc(r.get("bornTime")))
                    .append("</p><p>身高：").append(esc(height)).append(" 厘米</p><p>体重：")
                    .append(esc(r.get("weight"))).append(" 公斤</p>");
            for (int i = 0; i < POS.size(); i++) {
                String pos = POS.get(i);
                boolean has = photos.get(id).containsKey(pos);
                if (pos.equals("X") && !has) continue;
                html.append("<p>").append(SIDE.get(i)).append("</p>").append(has
                        ? "<img src=\"photo?id=" + id + "&amp;pos=" + pos + "\" width=\"160\">" : "<p>未上传</p>");
                if (!pos.equals("X")) html.append("<button onclick=\"bodyyoung.takepicture('" + pos + "," + id + ","
                        + cm + "')\">重拍" + SIDE.get(i) + "</button>");
            }
            html.append("</div>");
        }
        if (html.indexOf("<div>") < 0) html.append("<p>暂无报告</p>");
        return html.append("<button onclick=\"bodyyoung.logout()\">退出登录</button>").toString();
    }

    /** One flat JSON object (string, number, true/false/null values) as strings; null values are left out. */
    static Map<String, String> parseJson(String text) {
        if (!OBJECT.matcher(text).matches()) throw new IllegalArgumentException("not a flat JSON object");
        Map<String, String> m = new HashMap<>();
        for (Matcher p = PAIRS.matcher(text); p.find(); ) {
            String v = p.group(2);
            if (!v.equals("null")) m.put(unquote(p.group(1)), v.startsWith("\"") ? unquote(v) : v);
        }
        return m;
    }

    static String unquote(String s) {
        return Pattern.compile("\\\\(u\\p{XDigit}{4}|.)").matcher(s.substring(1, s.length() - 1)).replaceAll(r -> {
            String e = r.group(1);
            int at = "bfnrt".indexOf(e);
            return Matcher.quoteReplacement(e.length() > 1 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : at >= 0 ? "\b\f\n\r\t".substring(at, at + 1) : e);
        });
    }

    /** Multipart/form-data parts by name. The body is read as ISO-8859-1 (one char a byte), so files stay intact. */
    static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(Objects.requireNonNullElse(contentType, ""));
        if (!b.find()) throw new IllegalArgumentException("no boundary");
        String data = "\r\n" + new String(body, ISO_8859_1), delim = "\r\n--" + b.group(1);
        Map<String, String> parts = new HashMap<>();
        for (int at = data.indexOf(delim); at >= 0; ) {
            int start = at + delim.length(), next = data.indexOf(delim, start), headEnd = data.indexOf("\r\n\r\n", start);
            if (data.startsWith("--", start)) return parts;
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(data.substring(start, headEnd).getBytes(ISO_8859_1), UTF_8);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (name.find()) parts.put(name.group(1), data.substring(headEnd + 4, next));
            at = next;
        }
        throw new IllegalArgumentException("unterminated multipart body");
    }

    static String fail(String message) {
        return reply(1, message, null);
    }

    static String reply(int retcode, String message, String extra) {
        return "{\"retcode\":" + retcode + ",\"message\":" + quote(message) + (extra == null ? "" : "," + extra) + "}";
    }

    static String quote(String s) {
        var b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
        }
        return b.append('"').toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String field(Map<String, String> in, String key) {
        return in.getOrDefault(key, "").trim();
    }

    static int toInt(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : -1;
    }

    static void html(HttpExchange ex, String content) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + content + "</body></html>").getBytes(UTF_8));
    }

    static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
