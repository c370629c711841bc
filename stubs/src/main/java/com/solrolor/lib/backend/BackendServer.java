// Stands in for the app's backend service (/api/Beauty/...), which cannot be reached: the same endpoints,
// answered from the request and from accounts, orders, channels and files kept in memory. It is also the
// billing side: every account is unpaid; only a test's own Java call on this object grants paid, free or demo.
package com.solrolor.lib.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private static class Account {
        int pricetype = 0;
        int isFree = 1;
        long end = 0;
        long demoSeconds = -1;
    }

    private static class Channel {
        String content = "Notice: welcome.";
        int memotype = 2;
        String memotext = "Try it free";
        String shareurl;
        String sharedata = "Have a look at this app";
        String msgContent = "";
        String oldcontent = "";
    }

    private HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final Map<Integer, String> announcedMd5 = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();

    /** Listens on 127.0.0.1 at a free port; after stop() it may start again (new port, same tables). */
    public BackendServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test-only calls ----

    public synchronized void markPaid(String pkg, String uniqueid, int pricetype, long seconds) {
        Account a = account(pkg, uniqueid);
        a.pricetype = pricetype;
        a.end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }

    public synchronized void markFree(String pkg, String uniqueid) {
        account(pkg, uniqueid).isFree = 0;
    }

    public synchronized void allowDemo(String pkg, String uniqueid, long seconds) {
        account(pkg, uniqueid).demoSeconds = seconds;
    }

    public synchronized void addLogin(String pkg, String uniqueid, String uid, String token) {
        account(pkg, uniqueid);
        logins.put(uid + "/" + token, pkg + "/" + uniqueid);
    }

    public synchronized void setChannel(String pkg, String channelid, String content, int memotype, String memotext,
                                        String shareurl, String sharedata) {
        Channel c = channel(pkg, channelid);
        c.content = content;
        c.memotype = memotype;
        c.memotext = memotext;
        c.shareurl = shareurl;
        c.sharedata = sharedata;
    }

    public synchronized void setMessage(String pkg, String channelid, String content, String oldcontent) {
        Channel c = channel(pkg, channelid);
        c.msgContent = content;
        c.oldcontent = oldcontent;
    }

    public synchronized void putFile(int ftype, byte[] bytes) {
        files.put(ftype, bytes);
    }

    /** Announces md5 for ftype instead of the served file's own, as a bad upload would. */
    public synchronized void announceMd5(int ftype, String md5) {
        announcedMd5.put(ftype, md5);
    }

    /** The requests one endpoint (e.g. "NewSaveOrder") received: JSON body plus query parameters. */
    public synchronized List<JsonObject> requests(String endpoint) {
        List<JsonObject> list = requests.get(endpoint);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized String verificationCode(String username) {
        return codes.get(username);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && path.endsWith(".apk")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(Integer.parseInt(path.substring(7, path.length() - 4)));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            if (!path.startsWith("/api/Beauty/") || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, new byte[0]);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, String> e : query.entrySet()) {
                req.addProperty(e.getKey(), e.getValue());
            }
            String name = path.substring("/api/Beauty/".length());
            JsonObject answer;
            synchronized (this) {
                requests.computeIfAbsent(name, k -> new ArrayList<>()).add(req);
                answer = answer(name, req, query);
            }
            if (answer == null) {
                send(ex, 404, new byte[0]);
            } else {
                send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String name, JsonObject req, Map<String, String> query) {
        switch (name) {
            case "NewOrderInfo":
                return order(account(str(req, "packagename"), str(req, "uniqueid")));
            case "NewOrderInfoAppUser": {
                String key = logins.get(str(req, "uid") + "/" + str(req, "token"));
                return key == null ? state("status", 1) : order(accounts.get(key));
            }
            case "NewSaveOrder":
                return saveOrder(account(str(req, "package"), str(req, "uniqueid")), req.get("type").getAsInt());
            case "ChannelInfoNew": {
                Channel c = channel(query.get("packagename"), query.get("channelid"));
                JsonObject o = state("state", 0);
                o.addProperty("content", c.content);
                o.addProperty("memotype", c.memotype);
                o.addProperty("memotext", c.memotext);
                o.addProperty("shareurl", c.shareurl != null ? c.shareurl : baseUrl() + "/share");
                o.addProperty("sharedata", c.sharedata);
                return o;
            }
            case "GetChannelMsgeInfo": {
                Channel c = channel(query.get("packagename"), query.get("channelid"));
                JsonObject o = state("state", 0);
                o.addProperty("content", c.msgContent);
                o.addProperty("oldcontent", c.oldcontent);
                return o;
            }
            case "GetNewSplashAD": {
                JsonObject o = state("state", 0);
                o.addProperty("isad", 0);
                return o;
            }
            case "GetKfInfo": {
                JsonObject o = state("state", 0);
                o.addProperty("content", "");
                return o;
            }
            case "GetFParams":
            case "SaveError":
                return state("state", 0);
            case "GetVerificationCode":
                codes.put(str(req, "username"), String.valueOf(100000 + (int) (Math.random() * 900000)));
                return state("state", 0);
            case "GetWxOtherfile":
            case "GetOtherfile": {
                int ftype = req.get("ftype").getAsInt();
                byte[] data = files.get(ftype);
                if (data == null) {
                    return state("state", 1);
                }
                JsonObject o = state("state", 0);
                o.addProperty("furl", baseUrl() + "/files/" + ftype + ".apk");
                o.addProperty("md5", announcedMd5.getOrDefault(ftype, md5(data)));
                o.addProperty("usemd5", 0);
                return o;
            }
            default:
                return null;
        }
    }

    private JsonObject saveOrder(Account a, int type) {
        if (type == -1) {
            if (a.demoSeconds < 0) {
                return state("status", 1);
            }
            a.pricetype = 2;
            a.end = System.currentTimeMillis() + a.demoSeconds * 1000;
            a.demoSeconds = -1;  // one demo per account
        } else if (type == -2 && a.isFree != 0) {
            return state("status", 1);
        }
        return order(a);
    }

    private JsonObject order(Account a) {
        long now = System.currentTimeMillis();
        int pricetype = a.pricetype;
        if (pricetype != 1 && pricetype != 4 && a.end != 0 && a.end <= now) {
            pricetype = 5;
        }
        JsonObject o = state("status", 0);
        o.addProperty("paytype", 3);
        o.addProperty("pricetype", pricetype);
        o.addProperty("isFree", a.isFree);
        o.addProperty("isf", 0);
        o.addProperty("mfday", a.end > now ? (a.end - now) / 1000 : -1);
        o.addProperty("enddate", a.end == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.end)));
        JsonArray pay = new JsonArray();
        pay.add(payinfo("Month", 1, "9.9", 2, 30));
        pay.add(payinfo("Quarter", 2, "19.9", 3, 3));
        pay.add(payinfo("Lifetime", 3, "39.9", 5, 10));
        o.add("payinfo", pay);
        for (String k : new String[]{"islogin", "minver", "maxver", "useser", "armtype", "ishh", "ispop"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("pkinfo", "");
        return o;
    }

    private static JsonObject payinfo(String name, int type, String price, int unit, int amount) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("type", type);
        p.addProperty("price", price);
        p.addProperty("unit", unit);
        p.addProperty("amount", amount);
        return p;
    }

    private Account account(String pkg, String uniqueid) {
        return accounts.computeIfAbsent(pkg + "/" + uniqueid, k -> new Account());
    }

    private Channel channel(String pkg, String channelid) {
        return channels.computeIfAbsent(pkg + "/" + channelid, k -> new Channel());
    }

    private static JsonObject state(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
