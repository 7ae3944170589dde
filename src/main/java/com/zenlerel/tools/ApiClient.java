/*
 * Keeps one encrypted session with a single HTTP endpoint and sends queries over it. handshake
 * makes a 128-character random key, RSA-encrypts it and posts it. It AES-decrypts the reply with
 * that key and passes the result to xmSecurity.getNetWorkId to get the session id. The static
 * fields hold this session for every caller in the process. The three send methods re-handshake
 * when needed, AES-encrypt the query, post it with the session id in header "s", then AES-decrypt
 * and gunzip the reply. Any failure comes back as the string "httpErr".
 */
package com.zenlerel.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper: there are no instances, and all session state lives in the public static
 * fields below.
 */
public final class ApiClient {

    /**
     * Set only by a successful handshake and sent as header "s" with every query; it is empty
     * until then.
     */
    public static String sessionId = "";
    /**
     * The random key that handshake sent under RSA; every query and reply is AES-encrypted with a
     * key hashed from it by deriveAesKey.
     */
    public static String sessionKey = "";
    /**
     * Wall-clock milliseconds of the last successful handshake; the send methods compare the
     * current time against it to decide when the session is too old.
     */
    public static long handshakeTime;
    /**
     * True after a successful handshake; cleared when a handshake fails and when sendQuery or
     * sendQueryRetry get ERROR:BADID.
     */
    public static boolean connected;
    /**
     * Passed as the CBC IV to all three AES methods, so both ends must use these same 16 bytes,
     * which is one AES block.
     */
    public static final byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Default endpoint; each request first looks up the system property zenlerel.api and uses this
     * only when the property is unset.
     */
    private static final String BASE_URL = "https://api.wallpaper.example";
    private static final String PATH_API = "/api";

    /**
     * Builds, but does not send, a request object from two private preference files; missing
     * entries become "". v is fixed at 1. A JSONException is only printed, so the returned object
     * may be partly filled.
     */
    public static JSONObject buildRequestJson(Context activity, String path) {
        JSONObject json = new JSONObject();
        try {
            SharedPreferences deviceInfo = activity.getSharedPreferences("设备", Context.MODE_PRIVATE);
            SharedPreferences userInfo = activity.getSharedPreferences("用户", Context.MODE_PRIVATE);
            json.put("设备id", deviceInfo.getString("设备id", ""));
            json.put("token", userInfo.getString("token", ""));
            json.put("v", 1);
            json.put("路径", path);
            json.put("随机码", FileUtils.randomString(32));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // Sends a fresh random session key, RSA-encrypted, and stores the session id the server answers with.
    public static boolean handshake() {
        // The key is made before connecting, and sessionKey is replaced only after the reply
        // decrypts, so a failed attempt leaves the old key and id in place.
        String newKey = FileUtils.randomString(128);

        try {
            URL url = new URL(System.getProperty("zenlerel.api", BASE_URL) + PATH_API);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            // Short timeouts here (3 s read, 2 s connect) compared with the 60 s read timeout in
            // sendQuery.
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(2000);
            conn.connect();

            // A RuntimeException from rsaEncrypt is caught by the catch below, so a key or cipher
            // failure just makes handshake return false.
            String encryptedBody = rsaEncrypt(newKey);

            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8"));
            out.write(encryptedBody);
            out.close();

            if (conn.getResponseCode() == 200) {
                // Lines are joined without separators; Base64.DEFAULT decoding in decryptAes
                // ignores the dropped line breaks.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String body = "", line;

                while ((line = in.readLine()) != null) body += line;

                // The reply is Base64 AES ciphertext under the new key. If it does not decrypt,
                // the exception skips the four assignments and handshake returns false.
                sessionId = xmSecurity.getNetWorkId(decryptAes(newKey, body));
                sessionKey = newKey;
                handshakeTime = System.currentTimeMillis();
                connected = true;
                return true;

            }
        } catch (Exception ignored) {
        }

        // Reached on a non-200 status or any exception; only connected changes, and the previous
        // sessionId and sessionKey stay as they were.
        connected = false;
        return false;
    }

    /**
     * The public key comes from the system property zenlerel.key, or else the embedded Base64
     * X.509 text. Key parsing errors propagate as checked exceptions. Cipher errors are wrapped in
     * a RuntimeException whose message includes the plaintext. NO_WRAP returns the result as a
     * single line.
     */
    public static String rsaEncrypt(String data) throws NoSuchAlgorithmException, InvalidKeySpecException {

        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(System.getProperty("zenlerel.key",
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUKLSjg+n2eDtXDk7JAsJyhk" +
                                "cqRq4kbSQDkRGuPe1tvUvoby2dSxjlurmX8toOTT0Dr8MH3kO5gssULac6zgj8CW" +
                                "JJWJF7B98ymxImymwxAdHWxPkamAol2Ucm7NxB5aBrRTm7wkCLIM2EeZXSL4Nx1N" +
                                "jbdKmmKPbUGdV4TSCuDQIDAQAB"), Base64.DEFAULT)));

        try {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The modulus bit length sets the block size used by rsaChunkedFinal.
            return Base64.encodeToString(rsaChunkedFinal(cipher, data.getBytes("UTF-8"),
                    publicKey.getModulus().bitLength()), Base64.NO_WRAP);

        } catch (Exception e) {
            throw new RuntimeException("加密字符串[" + data + "]时遇到异常", e);
        }
    }

    /**
     * Splits the input into blocks of keyLength/8 - 11 bytes, the PKCS#1 v1.5 padding overhead. It
     * runs doFinal on each block and concatenates the outputs. Example with a 1024-bit modulus:
     * blocks are 117 bytes, so 128 single-byte characters become blocks of 117 and 11 bytes and
     * 256 output bytes. Empty input skips the loop and returns an empty array.
     */
    public static byte[] rsaChunkedFinal(Cipher cipher, byte[] bytes, int keyLength) {
        // 加解密阀值
        int MAX_ENCRYPT_BLOCK = keyLength / 8 - 11;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0, i = 0;
        byte[] buf;
        // 对数据分段加解密
        try {
            while (bytes.length > offSet) {
                if (bytes.length - offSet > MAX_ENCRYPT_BLOCK) {
                    buf = cipher.doFinal(bytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    buf = cipher.doFinal(bytes, offSet, bytes.length - offSet);
                }
                out.write(buf, 0, buf.length);
                i++;
                // The offset comes from the block count, so every block but the last is exactly
                // MAX_ENCRYPT_BLOCK long.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
        } catch (Exception e) {
            throw new RuntimeException("加解密阀值为[" + MAX_ENCRYPT_BLOCK + "]的数据时发生异常", e);
        }

        byte[] data = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * SHA-256 of the key gives a 32-byte AES-256 key. Base64.DEFAULT output has line breaks every
     * 76 characters, and they go into the request body unchanged.
     */
    public static String encryptAes(String key, String text) throws GeneralSecurityException {
        try {
            SecretKeySpec skeySpec = deriveAesKey(key);
            byte[] data = text.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            return android.util.Base64.encodeToString(cipher.doFinal(data), android.util.Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Mirrors encryptAes. A wrong key or damaged ciphertext fails on padding and surfaces as a
     * GeneralSecurityException.
     */
    public static String decryptAes(String key, String text) throws GeneralSecurityException {
        try {
            SecretKeySpec skeySpec = deriveAesKey(key);
            byte[] data = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] buf = cipher.doFinal(data);
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Returns raw bytes rather than text, because query replies are gzip data that gunzip decodes
     * afterwards.
     */
    public static byte[] decryptAesBytes(String key, String text) throws GeneralSecurityException {
        try {
            SecretKeySpec skeySpec = deriveAesKey(key);
            byte[] data = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Any string, of any length, maps to a 32-byte key, so both sides only need the same string.
     */
    public static SecretKeySpec deriveAesKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] keyBytes = key.getBytes("UTF-8");
        sha.update(keyBytes, 0, keyBytes.length);
        return new SecretKeySpec(sha.digest(), "AES");
    }

    /**
     * Inflates in 256-byte chunks and decodes as UTF-8. Null, empty or non-gzip input returns
     * null, so the send methods can return null as well as "httpErr".
     */
    public static String gunzip(byte[] data) {
        if (data == null || data.length == 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        try {
            InputStream in = new GZIPInputStream(input);
            byte[] buff = new byte[256];
            int n = 0;
            while ((n = in.read(buff)) >= 0) {
                out.write(buff, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Handshakes first if needed and uses a 60 s read timeout. On ERROR:BADID it clears connected,
     * which makes sendQueryNoRetry run a fresh handshake and try once more.
     */
    public static String sendQuery(String query) {

        // 10,500,000 ms is 175 minutes; an older session is renewed before sending.
        if (!connected || System.currentTimeMillis() - handshakeTime > 10500000L)
            if (!handshake()) return "httpErr";

        String body;

        try {
            body = encryptAes(sessionKey, query);
        } catch (GeneralSecurityException ignored) {
            return "httpErr";
        }

        try {
            URL url = new URL(System.getProperty("zenlerel.api", BASE_URL) + PATH_API);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            conn.setRequestProperty("s", sessionId);
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(2000);
            conn.connect();

            //发送请求
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8"));
            out.write(body);

            out.close();

            if (conn.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String bodyResult = "", lineRead;

                while ((lineRead = in.readLine()) != null) {
                    bodyResult += lineRead;
                }

                // The BADID marker is checked before decryption because the server sends it as
                // plain text.
                if (bodyResult.equals("ERROR:BADID")) {
                    connected = false;
                    return sendQueryNoRetry(query);
                }

                // A decrypt failure is caught below and returns "httpErr"; a reply that is not
                // gzip returns null.
                return gunzip(decryptAesBytes(sessionKey, bodyResult));
            }
        } catch (Exception ignored) {
        }

        return "httpErr";
    }

    /**
     * Same flow with a 3 s read timeout. ERROR:BADID returns "httpErr" without clearing connected,
     * so this method never recurses.
     */
    public static String sendQueryNoRetry(String query) {

        if (!connected || System.currentTimeMillis() - handshakeTime > 10500000L)
            if (!handshake()) return "httpErr";

        String body;

        try {
            body = encryptAes(sessionKey, query);
        } catch (GeneralSecurityException ignored) {
            return "httpErr";
        }

        try {
            URL url = new URL(System.getProperty("zenlerel.api", BASE_URL) + PATH_API);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            conn.setRequestProperty("s", sessionId);
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(2000);
            conn.connect();

            //发送请求
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8"));
            out.write(body);

            out.close();

            if (conn.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String bodyResult = "", lineRead;

                while ((lineRead = in.readLine()) != null) {
                    bodyResult += lineRead;
                }

                // No retry at this level; the next call still reuses the same session until it
                // expires.
                if (bodyResult.equals("ERROR:BADID")) {
                    return "httpErr";
                }

                return gunzip(decryptAesBytes(sessionKey, bodyResult));
            }
        } catch (Exception ignored) {
        }

        return "httpErr";
    }

    /**
     * Same as sendQuery except for the 3 s read timeout; ERROR:BADID also falls back once to
     * sendQueryNoRetry.
     */
    public static String sendQueryRetry(String query) {

        if (!connected || System.currentTimeMillis() - handshakeTime > 10500000L)
            if (!handshake()) return "httpErr";

        String body;

        try {
            body = encryptAes(sessionKey, query);
        } catch (GeneralSecurityException ignored) {
            return "httpErr";
        }

        try {
            URL url = new URL(System.getProperty("zenlerel.api", BASE_URL) + PATH_API);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            conn.setRequestProperty("s", sessionId);
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(2000);
            conn.connect();

            //发送请求
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8"));
            out.write(body);

            out.close();

            if (conn.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String bodyResult = "", lineRead;

                while ((lineRead = in.readLine()) != null) {
                    bodyResult += lineRead;
                }

                if (bodyResult.equals("ERROR:BADID")) {
                    connected = false;
                    return sendQueryNoRetry(query);
                }

                return gunzip(decryptAesBytes(sessionKey, bodyResult));
            }
        } catch (Exception ignored) {
        }

        return "httpErr";
    }
}
