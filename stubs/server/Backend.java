package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the wallpaper backend that com.zenlerel.tools.ApiClient talks to (it cannot be
 * had): an HTTP server on 127.0.0.1 with an RSA key pair of its own. A POST to /api without the
 * "s" header is a handshake: the body is the session key, RSA-encrypted with the public key
 * (base64), and the answer is the new session id, AES-encrypted with that key. Any other POST
 * carries a session id in "s" ("ERROR:BADID" when unknown) and a query AES-encrypted with the
 * session's key; the answer is gzipped JSON, AES-encrypted. AES as ApiClient does it: the key
 * is SHA-256 of the session key, CBC, a zero IV, base64.
 * Queries are answered from the JSON data file it is started with: a list per path ("路径"),
 * or per user (an object keyed by token) where a path's list is the user's own; the writes that
 * the file declares change it (answer()).
 */
public final class Backend implements HttpHandler {
    private static final int PAGE = 10;
    private final KeyPair keys;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final File dataFile;
    private final JSONObject store;
    private final HttpServer http;

    private Backend(int port, File dataFile) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        this.dataFile = dataFile;
        store = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this);
    }

    public static Backend start(int port, File dataFile) throws Exception {
        Backend backend = new Backend(port, dataFile);
        backend.http.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // The public key, X.509 in base64, as ApiClient reads it.
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = exchange.getRequestHeaders().getFirst("s");
        byte[] answer;
        try {
            if (id == null) {
                String key = rsaDecrypt(body);
                id = UUID.randomUUID().toString();
                sessions.put(id, key);
                answer = aes(Cipher.ENCRYPT_MODE, key, id.getBytes(StandardCharsets.UTF_8));
            } else if (!sessions.containsKey(id)) {
                answer = "ERROR:BADID".getBytes(StandardCharsets.UTF_8);
            } else {
                String key = sessions.get(id);
                String query = new String(aes(Cipher.DECRYPT_MODE, key, body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                answer = aes(Cipher.ENCRYPT_MODE, key, gzip(answer(new JSONObject(query)).toString()));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    // A path that the data file's "路径" declares reads or writes the list it names ("列表",
    // default the path itself; a list keyed by token is the user's own). "写": "添加" adds the
    // item of "数据", or merges it into the item with the same "键" (default "id", else taken from
    // the query, as "token"), filling what it lacks from "新项" ("#" gives a fresh value) and from
    // the item with that key in the list "取自", and setting "新值" anew; "写": "删除" removes the
    // item with that key that matches "数据". "验证" names a list one of whose items must match
    // "数据" in every field (the codes a phone was sent); "核对" maps a field of "数据" to a list
    // and a field: the item to be written, with that field taken from "数据", must be in the list
    // (the old password, or the code sent to the user's phone). What is sent only to be checked
    // is not stored. A read answers the items whose fields match the string fields of "数据" (but
    // "返回标签", the offset to go on from), a page at a time, or the first alone where "一项" is
    // set; "状态" sets fields of each to whether the user's own list holds one of its ids.
    // "备注" and "未找到" are the answers' remarks.
    private synchronized JSONObject answer(JSONObject query) throws Exception {
        JSONObject data = query.optJSONObject("数据");
        if (data == null) data = new JSONObject();
        String path = query.optString("路径"), token = query.optString("token");
        JSONObject rule = store.optJSONObject("路径") == null ? null : store.getJSONObject("路径").optJSONObject(path);
        if (rule == null) rule = new JSONObject();
        String missing = rule.optString("未找到"), done = rule.optString("备注");
        Object list = store.opt(rule.optString("列表", path));
        if (list instanceof JSONObject) {
            JSONObject perUser = (JSONObject) list;
            list = perUser.opt(token);
            if (list == null && rule.has("写") && !token.isEmpty()) {
                perUser.put(token, list = new JSONArray());
            }
            if (list == null) return reply(403, "请先登录");
        }
        if (!(list instanceof JSONArray) || path.isEmpty()) return reply(404, "未知路径");
        JSONArray items = (JSONArray) list;
        JSONObject proof = rule.has("验证") ? check(store.optJSONArray(rule.getString("验证")), data) : null;
        if (rule.has("验证") && proof == null) return reply(201, missing);
        if (rule.has("写")) {
            String keyName = rule.optString("键", "id");
            String key = data.has(keyName) ? data.optString(keyName) : query.optString(keyName);
            boolean remove = rule.getString("写").equals("删除");
            int at = -1;
            for (int i = 0; i < items.length() && !key.isEmpty(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (key.equals(item.optString(keyName)) && (!remove || matches(item, data))) at = i;
            }
            JSONObject item = at < 0 ? new JSONObject() : items.getJSONObject(at);
            JSONObject checks = rule.optJSONObject("核对");
            for (Iterator<String> it = checks == null ? Collections.emptyIterator() : checks.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONArray against = checks.getJSONArray(k);
                JSONObject probe = new JSONObject(item.toString()).put(against.getString(1), data.remove(k));
                if (check(store.optJSONArray(against.getString(0)), probe) == null) return reply(201, missing);
            }
            for (Iterator<String> it = proof == null ? Collections.emptyIterator() : proof.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals(keyName) && !item.has(k)) data.remove(k);
            }
            if (remove) {
                if (at < 0) return reply(201, missing);
                items.remove(at);
            } else {
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!k.isEmpty()) item.put(k, data.get(k));
                }
                put(item, rule.optJSONObject("新项"), false);
                put(item, find(store.optJSONArray(rule.optString("取自")), keyName, key), false);
                put(item, rule.optJSONObject("新值"), true);
                if (at < 0) items.put(item);
            }
            save();
            return reply(200, done).put("数据", item);
        }
        JSONArray page = new JSONArray();
        String tag = data.optString("返回标签");
        int from = tag.isEmpty() ? 0 : Integer.parseInt(tag), seen = 0;
        for (int i = 0; i < items.length() && page.length() < PAGE; i++) {
            if (matches(items.optJSONObject(i), data) && seen++ >= from) page.put(own(rule.optJSONObject("状态"), items.get(i), token));
        }
        if (page.length() == 0) return reply(201, missing);
        if (rule.optBoolean("一项")) return reply(200, done).put("数据", page.get(0));
        return reply(200, done).put("数据", page).put("返回标签", String.valueOf(from + page.length()));
    }

    // Puts the fields of "from" into the item ("#" gives a fresh value): all, or those it lacks.
    private static void put(JSONObject item, JSONObject from, boolean all) throws Exception {
        for (Iterator<String> it = from == null ? Collections.emptyIterator() : from.keys(); it.hasNext(); ) {
            String k = it.next();
            if (all || !item.has(k)) item.put(k, "#".equals(from.get(k)) ? UUID.randomUUID().toString().substring(0, 8) : from.get(k));
        }
    }

    // A copy of the item with each field of "状态" set to whether the user's own list that it
    // names holds an item whose id is the item's field that it names.
    private Object own(JSONObject state, Object item, String token) throws Exception {
        if (state == null) return item;
        JSONObject copy = new JSONObject(item.toString());
        for (Iterator<String> it = state.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONObject lists = store.optJSONObject(state.getJSONArray(k).getString(0));
            String id = copy.optString(state.getJSONArray(k).getString(1));
            copy.put(k, find(lists == null ? null : lists.optJSONArray(token), "id", id) != null);
        }
        return copy;
    }

    // An item matches when each visible string field of "数据" that it has holds the same value.
    private static boolean matches(JSONObject item, JSONObject data) {
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.isEmpty() || k.equals("返回标签") || !(data.opt(k) instanceof String)) continue;
            if (item == null || item.has(k) && !data.optString(k).equals(item.optString(k))) return false;
        }
        return true;
    }

    // The first item of the list that has each of its fields in "数据" with the same value.
    private static JSONObject check(JSONArray list, JSONObject data) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            boolean all = true;
            for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                String k = it.next();
                all &= item.optString(k).equals(data.optString(k, null));
            }
            if (all) return item;
        }
        return null;
    }

    // The first item of the list whose field "name" holds the value.
    private static JSONObject find(JSONArray list, String name, String value) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(name))) return list.getJSONObject(i);
        }
        return null;
    }

    private void save() throws Exception {
        Files.write(dataFile.toPath(), store.toString(1).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject reply(int code, String remark) throws Exception {
        return new JSONObject().put("状态码", code).put("备注", remark);
    }

    // ApiClient encrypts in blocks of (key bytes - 11), each giving one key-sized block.
    private String rsaDecrypt(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] data = Base64.getMimeDecoder().decode(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) out.write(cipher.doFinal(data, off, 128));
        return out.toString(StandardCharsets.UTF_8);
    }

    // Encrypts to base64, or decrypts from base64.
    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, "AES"), new IvParameterSpec(new byte[16]));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encode(cipher.doFinal(data));
        return cipher.doFinal(Base64.getMimeDecoder().decode(data));
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
