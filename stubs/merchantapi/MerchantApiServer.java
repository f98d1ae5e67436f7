// Stand-in for the shop's merchant HTTP API (every https://<host>/MerchantApi/... URL of the app), not the real service.
// It listens on 127.0.0.1 (a free port) as the JVM's HTTP and HTTPS proxy (http(s).proxyHost / http(s).proxyPort): a
// CONNECT is answered by TLS with a certificate for the app's API hosts, made by keytool once a run, and the API answers
// over HTTPS alone. It dispatches by the path after /MerchantApi/ whatever the host, keeps the data of seed.json (beside
// this class) in memory for the run and answers {"code","msg","data","hasnext"}; any other path (goods pictures, the
// avatar) answers a small PNG.
package merchantapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MerchantApiServer {
    private static final int PAGE = 10;
    private static final String[] HOSTS = {"api.example", "api.shop.example", "kuaidian.example", "merchant-api.example", "merchant.example"};
    private static KeyStore keys;
    private static final List<String> ORDER_TYPES = Arrays.asList("wait", "distribution", "distributioned", "finished", "rejected");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<String> tokens = new HashSet<>();
    private final ServerSocket socket;
    private SSLContext tls;
    private final JsonObject db;
    private final JsonObject merchant;
    private long nextId;

    /** Starts a stand-in with fresh seed data on 127.0.0.1 and a free port; its threads are daemons. */
    public static MerchantApiServer start() {
        try {
            MerchantApiServer s = new MerchantApiServer();
            daemon(s::serve);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** A socket factory for the app's HTTPS that trusts this stand-in's certificate (and the hosts it names) alone. */
    public static SSLSocketFactory trustingSocketFactory() {
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("merchantapi", keys().getCertificate("merchantapi"));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(null, tmf.getTrustManagers(), null);
            return c.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key and self-signed certificate of the API hosts, made by the JDK's keytool on first use. */
    private static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
        if (keys == null) {
            Path dir = Files.createTempDirectory("merchantapi"), file = dir.resolve("keys.p12");
            StringBuilder names = new StringBuilder();
            for (String h : HOSTS) names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(h);
            try {
                Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "merchantapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=merchant API stand-in", "-ext", names.toString(), "-storetype", "PKCS12",
                        "-keystore", file.toString(), "-storepass", "stand-in", "-keypass", "stand-in")
                        .redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                k.load(in, "stand-in".toCharArray());
            }
            keys = k;
        }
        return keys;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "merchantapi");
        t.setDaemon(true);
        t.start();
    }

    private MerchantApiServer() throws IOException {
        try (InputStream in = MerchantApiServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        merchant = db.getAsJsonObject("merchant");
        prepare();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys(), "stand-in".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Turns the seed's relative times into Unix seconds, fills defaults and builds the orders' goods. */
    private void prepare() {
        long now = now(), today = today();
        for (Map.Entry<String, JsonElement> list : db.entrySet()) {
            for (JsonElement e : list.getValue().isJsonArray() ? list.getValue().getAsJsonArray() : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                    if (f.getKey().endsWith("time") && v.matches("[-+~]\\d+")) {
                        long n = Long.parseLong(v.substring(1));
                        long t = v.charAt(0) == '+' ? now + n : v.charAt(0) == '-' ? now - n : Math.max(today, now - n);
                        f.setValue(new JsonPrimitive(String.valueOf(t)));
                    }
                }
                nextId = Math.max(nextId, Long.parseLong(s(o, "id")) + 1);
            }
        }
        for (JsonObject g : all("goods")) {
            def(g, "pic", "http://img.shop.example/goods/" + s(g, "id") + ".png");
            def(g, "origin_price", s(g, "sell_price"));
            def(g, "sort", s(g, "id"));
            def(g, "sales", "0");
            def(g, "line_status", "Y");
            fixStatus(g);
        }
        for (JsonObject c : all("common")) {
            def(c, "pic", "http://img.shop.example/common/" + s(c, "id") + ".png");
            def(c, "sell_price", s(c, "origin_price"));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (JsonObject o : all("orders")) {
            def(o, "freight", s(merchant, "freight"));
            def(o, "remark", "");
            def(o, "reason", "");
            def(o, "ease_mob_id", "buyer" + s(o, "id"));
            o.addProperty("order_no", day.format(new Date(Long.parseLong(s(o, "create_time")) * 1000)) + String.format("%04d", Long.parseLong(s(o, "id"))));
            BigDecimal sum = new BigDecimal(s(o, "freight"));
            JsonArray goods = new JsonArray();
            for (JsonElement item : o.remove("items").getAsJsonArray()) {
                JsonObject g = find("goods", item.getAsJsonArray().get(0).getAsString()), x = new JsonObject();
                String num = item.getAsJsonArray().get(1).getAsString();
                x.addProperty("id", s(g, "id"));
                x.addProperty("goods_name", s(g, "title"));
                x.addProperty("guige", s(g, "guige"));
                x.addProperty("num", num);
                x.addProperty("sell_price", s(g, "sell_price"));
                x.addProperty("pic", s(g, "pic"));
                goods.add(x);
                sum = sum.add(new BigDecimal(s(g, "sell_price")).multiply(new BigDecimal(num)));
            }
            o.add("goods", goods);
            o.addProperty("origin", money(sum));
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                daemon(() -> serve(c));
            } catch (IOException ignored) {
            }
        }
    }

    /** One request per connection, read by hand: the app's GET URLs carry raw (not URL-encoded) UTF-8 and spaces. */
    private void serve(Socket c) {
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                length = h.toLowerCase().startsWith("content-length:") ? Integer.parseInt(h.substring(15).trim()) : length;
            }
            if (line.startsWith("CONNECT ")) { // an HTTPS request: the tunnel's TLS ends here, then one request as below
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
                t.setUseClientMode(false);
                serve(t);
                return;
            }
            byte[] body = in.readNBytes(length);
            // "GET http://host/MerchantApi/Order/index?type=wait&... HTTP/1.1", or an origin-form target
            String target = line.substring(line.indexOf(' ') + 1, Math.max(line.indexOf(' ') + 1, line.lastIndexOf(' ')));
            int q = target.indexOf('?'), i = target.indexOf("/MerchantApi/");
            String path = q < 0 ? target : target.substring(0, q), type = "application/json; charset=utf-8";
            byte[] out;
            if (i < 0 || (q >= 0 && i > q)) {
                out = png(path.hashCode());
                type = "image/png";
            } else if (!(s instanceof SSLSocket)) { // the API answers over HTTPS alone
                JsonObject r = answer("请使用HTTPS", null);
                r.addProperty("code", "1");
                out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> p = new HashMap<>();
                form(p, q < 0 ? new byte[0] : target.substring(q + 1).getBytes(StandardCharsets.ISO_8859_1));
                form(p, body);
                out = gson.toJson(respond(path.substring(i + 13), p)).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            o.write(out);
            o.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private synchronized JsonObject respond(String api, Map<String, String> p) {
        try {
            return call(api, p);
        } catch (IllegalArgumentException e) {
            JsonObject r = answer(e instanceof NumberFormatException ? "参数格式错误" : e.getMessage(), null);
            r.addProperty("code", "1");
            return r;
        } catch (RuntimeException e) {
            JsonObject r = answer("服务器错误: " + e, null);
            r.addProperty("code", "1");
            return r;
        }
    }

    /** Query strings and form bodies; GET values come as the app wrote them (not always URL-encoded). */
    private static void form(Map<String, String> p, byte[] b) {
        for (String kv : new String(b, StandardCharsets.UTF_8).split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private JsonObject call(String api, Map<String, String> p) {
        if (!p.containsKey("sig")) { // its key is a hidden placeholder: only its presence is checked
            throw fail("缺少参数: sig");
        }
        if (api.equals("Public/login")) {
            if (!need(p, "user_name").equals(s(merchant, "user_name")) || !need(p, "password").equals(s(merchant, "password"))) {
                throw fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            JsonObject d = pick(merchant, "ease_mob_id", "ease_mob_password");
            d.addProperty("token", token);
            return answer("登录成功", d);
        }
        if (!tokens.contains(p.get("token"))) {
            throw fail("登录已失效,请重新登录");
        }
        switch (api) {
            case "User/GetUserInfo": {
                JsonObject d = merchant.deepCopy();
                d.remove("password");
                return answer("获取成功", d);
            }
            case "User/updateUserInfo":
                return updateUser(p);
            case "User/GetBusiness":
                return answer("获取成功", pick(merchant, "business_status", "opentime", "reason"));
            case "User/notice":
                return page(list("notices", o -> true), p);
            case "User/Getfeedback":
                return page(list("feedback", o -> empty(p.get("type")) || p.get("type").equals(s(o, "type"))), p);
            case "Order/index": {
                String type = need(p, "type");
                if (!ORDER_TYPES.contains(type)) {
                    throw fail("订单类型错误");
                }
                return page(list("orders", o -> type.equals(s(o, "type"))), p);
            }
            case "Order/GetOrders":
                return answer("获取成功", find("orders", need(p, "id")));
            case "Order/updateOrderStatus": {
                JsonObject o = find("orders", need(p, "id"));
                String st = need(p, "status");
                String from = st.equals("2") ? "wait" : st.equals("3") ? "distribution" : "";
                if (!from.equals(s(o, "type"))) {
                    throw fail("当前订单状态不能进行此操作");
                }
                o.addProperty("type", st.equals("2") ? "distribution" : "distributioned");
                return answer(st.equals("2") ? "已开始配送" : "订单已送达", null);
            }
            case "Order/updateOrderrefuse": {
                JsonObject o = find("orders", need(p, "id"));
                String reason = need(p, "reason");
                if (!s(o, "type").equals("wait")) {
                    throw fail("只能拒绝待处理的订单");
                }
                o.addProperty("type", "rejected");
                o.addProperty("reason", reason);
                return answer("已拒单", null);
            }
            case "Goods/getGoodsCategory":
                return answer("获取成功", db.get("categories"));
            case "Goods/getGoods": {
                List<JsonObject> l = list("goods", g -> matches(g, p, "status", "line_status", "cate_fid", "cid"));
                if ("sort".equals(p.get("order"))) {
                    l.sort(Comparator.comparingLong(g -> Long.parseLong(s(g, "sort"))));
                }
                return page(l, p);
            }
            case "Goods/updateSort": {
                need(p, "cate_fid");
                JsonObject g = find("goods", need(p, "id"));
                long min = all("goods").stream().mapToLong(x -> Long.parseLong(s(x, "sort"))).min().orElse(0);
                g.addProperty("sort", String.valueOf(min - 1));
                return answer("已置顶", null);
            }
            case "Goods/getCommonGoods":
                return page(list("common", g -> matches(g, p, "cate_fid", "cid")), p);
            case "Goods/addGoods":
                need(p, "title");
                return addGoods(new JsonObject(), p);
            case "Goods/addCommonGoods":
                return addGoods(pick(find("common", need(p, "id")), "title", "guige", "pic", "origin_price", "cate_fid", "cid"), p);
            case "Goods/updateGoods": {
                JsonObject g = find("goods", need(p, "id")), t = g.deepCopy();
                copy(p, t);
                fixStatus(t);
                t.entrySet().forEach(e -> g.add(e.getKey(), e.getValue()));
                return answer("修改成功", null);
            }
            case "Goods/deleteGoods":
                db.getAsJsonArray("goods").remove(find("goods", need(p, "id")));
                return answer("删除成功", null);
            case "Goods/updateline": {
                JsonObject g = find("goods", need(p, "id"));
                String line = need(p, "line_status");
                if (!line.equals("Y") && !line.equals("N")) {
                    throw fail("line_status参数错误");
                }
                g.addProperty("line_status", line);
                return answer(line.equals("Y") ? "已上架" : "已下架", null);
            }
            case "Express/index":
                return page(list("express", o -> true), p);
            case "Express/GetExpress":
                return answer("获取成功", db.get("companies"));
            case "Express/addExpress": {
                JsonObject x = new JsonObject();
                x.addProperty("numbers", need(p, "numbers"));
                x.addProperty("name", need(p, "express_name"));
                x.addProperty("express_name", p.get("express_name"));
                x.addProperty("phone", need(p, "phone"));
                x.addProperty("in_time", String.valueOf(now()));
                x.addProperty("out_time", "0");
                x.addProperty("status", "0");
                x.addProperty("id", String.valueOf(nextId++));
                db.getAsJsonArray("express").add(x);
                return answer("添加成功", null);
            }
            case "Express/confirm": {
                JsonObject x = find("express", need(p, "id"));
                if (!s(x, "status").equals("0")) {
                    throw fail("该快递已送达");
                }
                x.addProperty("status", "1");
                x.addProperty("out_time", String.valueOf(now()));
                return answer("已确认送达", null);
            }
            case "Express/delete":
                db.getAsJsonArray("express").remove(find("express", need(p, "id")));
                return answer("删除成功", null);
            case "Finance/index":
                return answer("获取成功", finance());
            case "Finance/Withdraw": {
                BigDecimal balance = new BigDecimal(s(finance(), "accountmoney"));
                if (balance.signum() <= 0) {
                    throw fail("没有可提现的余额");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(nextId++));
                c.addProperty("origin", money(balance));
                c.addProperty("status", "0");
                c.addProperty("create_time", String.valueOf(now()));
                db.getAsJsonArray("cash").add(c);
                return answer("提现申请已提交", null);
            }
            case "Finance/Cashrecord":
                return page(list("cash", o -> true), p);
            default:
                throw fail("接口不存在: " + api);
        }
    }

    private JsonObject updateUser(Map<String, String> p) {
        String type = need(p, "type");
        switch (type) {
            case "notice":
                need(p, "notice");
                break;
            case "business":
                need(p, "business_status");
                merchant.addProperty("opentime", unix(p.get("open_time")));
                merchant.addProperty("reason", p.getOrDefault("reason", ""));
                break;
            case "user_info":
                merchant.addProperty("name", need(p, "realname"));
                need(p, "mobile");
                need(p, "address");
                break;
            case "time": {
                String[] t = need(p, "business_time").split("[-:]");
                if (t.length != 4) {
                    throw fail("营业时间格式错误");
                }
                p.put("business_time", String.format("%02d:%02d-%02d:%02d", Integer.parseInt(t[0].trim()), Integer.parseInt(t[1].trim()),
                        Integer.parseInt(t[2].trim()), Integer.parseInt(t[3].trim())));
                break;
            }
            case "freight":
                break;
            default:
                throw fail("type参数错误");
        }
        p.remove("type");
        p.remove("open_time");
        copy(p, merchant);
        return answer("保存成功", type.equals("time") ? pick(merchant, "business_time") : null);
    }

    private JsonObject addGoods(JsonObject g, Map<String, String> p) {
        need(p, "sell_price");
        need(p, "kucun");
        p.remove("id");
        copy(p, g);
        g.addProperty("id", String.valueOf(nextId++));
        def(g, "guige", "");
        def(g, "cate_fid", "");
        def(g, "cid", "");
        def(g, "pic", "http://img.shop.example/goods/" + s(g, "id") + ".png");
        def(g, "origin_price", s(g, "sell_price"));
        def(g, "sales", "0");
        def(g, "line_status", "Y");
        g.addProperty("sort", String.valueOf(all("goods").stream().mapToLong(x -> Long.parseLong(s(x, "sort"))).max().orElse(0) + 1));
        g.addProperty("create_time", String.valueOf(now()));
        fixStatus(g);
        db.getAsJsonArray("goods").add(g);
        return answer("添加成功", null);
    }

    /** status: "2" sold out (no stock), "1" on discount (sell_price below origin_price), else "0". */
    private static void fixStatus(JsonObject g) {
        BigDecimal sell = new BigDecimal(s(g, "sell_price")), origin = new BigDecimal(s(g, "origin_price"));
        g.addProperty("status", new BigDecimal(s(g, "kucun")).signum() <= 0 ? "2" : sell.compareTo(origin) < 0 ? "1" : "0");
    }

    /** Today's turnover and order count (orders placed today, not rejected), income (delivered orders), balance. */
    private JsonObject finance() {
        long today = today();
        BigDecimal turnover = BigDecimal.ZERO, income = BigDecimal.ZERO, out = BigDecimal.ZERO, todayOut = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject o : all("orders")) {
            BigDecimal v = new BigDecimal(s(o, "origin"));
            if (!s(o, "type").equals("rejected") && Long.parseLong(s(o, "create_time")) >= today) {
                turnover = turnover.add(v);
                count++;
            }
            if (s(o, "type").equals("distributioned") || s(o, "type").equals("finished")) {
                income = income.add(v);
            }
        }
        for (JsonObject c : all("cash")) {
            out = out.add(new BigDecimal(s(c, "origin")));
            todayOut = Long.parseLong(s(c, "create_time")) >= today ? todayOut.add(new BigDecimal(s(c, "origin"))) : todayOut;
        }
        JsonObject f = new JsonObject();
        f.addProperty("Tdayturnover", money(turnover));
        f.addProperty("Tdayordercount", String.valueOf(count));
        f.addProperty("Tdaytransfer", money(todayOut));
        f.addProperty("accountinput", money(income));
        f.addProperty("accountmoney", money(income.subtract(out)));
        return f;
    }

    private JsonObject answer(String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("msg", msg);
        r.add("data", data == null ? new JsonPrimitive("") : data);
        r.addProperty("hasnext", "0");
        return r;
    }

    /** A page of ten after the item last_id (from the start without it); hasnext "1" while more remain. */
    private JsonObject page(List<JsonObject> l, Map<String, String> p) {
        int from = 0;
        if (!empty(p.get("last_id"))) {
            from = l.size();
            for (int i = 0; i < l.size(); i++) {
                from = s(l.get(i), "id").equals(p.get("last_id")) ? i + 1 : from;
            }
        }
        JsonArray a = new JsonArray();
        l.subList(from, Math.min(l.size(), from + PAGE)).forEach(a::add);
        JsonObject r = answer("获取成功", a);
        r.addProperty("hasnext", from + PAGE < l.size() ? "1" : "0");
        return r;
    }

    /** The named list's items passing f, newest (highest id) first. */
    private List<JsonObject> list(String name, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (f.test(o)) {
                l.add(o);
            }
        }
        l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "id"))).reversed());
        return l;
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> l = new ArrayList<>();
        db.getAsJsonArray(name).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : all(name)) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        throw fail("数据不存在或已删除");
    }

    /** keyword in the title and each named field equal to its parameter, where given. */
    private static boolean matches(JsonObject g, Map<String, String> p, String... fields) {
        if (!empty(p.get("keyword")) && !s(g, "title").contains(p.get("keyword"))) {
            return false;
        }
        for (String f : fields) {
            if (!empty(p.get(f)) && !p.get(f).equals(s(g, f))) {
                return false;
            }
        }
        return true;
    }

    private static void copy(Map<String, String> p, JsonObject o) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("sig") && !e.getKey().equals("id")) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.addProperty(k, s(o, k));
        }
        return r;
    }

    private static String need(Map<String, String> p, String key) {
        if (empty(p.get(key))) {
            throw fail("缺少参数: " + key);
        }
        return p.get(key);
    }

    private static IllegalArgumentException fail(String msg) {
        return new IllegalArgumentException(msg);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void def(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** open_time as the pause screen sends it ("yyyy-MM-dd HH:mm") in Unix seconds; "0" when unreadable. */
    private static String unix(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return time != null && time.matches("\\d+") ? time : "0";
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** A 32x32 PNG of one colour picked from the seed number. */
    private static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 32; y++) {
                z.write(0);
                for (int x = 0; x < 32; x++) {
                    z.write(new byte[]{(byte) (seed | 0x80), (byte) (seed >> 8 | 0x80), (byte) (seed >> 16 | 0x80)});
                }
            }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(type.getBytes(StandardCharsets.ISO_8859_1));
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
