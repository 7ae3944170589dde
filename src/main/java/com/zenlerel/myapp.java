/*
 * Application subclass that fills static fields read across the app at startup. These are the
 * application context and toast helper, an IWXAPI handle from WXAPIFactory, the playlist manager,
 * a local caching proxy for video, the highest H.264 decoding level found on the device, and a
 * channel tag read from an asset. Startup also resets the stored current play position to 0. The
 * remaining static helpers fetch text over HTTP, decrypt through ApiClient and unpack Base64 gzip
 * text. The static fields are only set in onCreate, so code reading them must run after the
 * application has been created.
 */
package com.zenlerel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecList;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import b4.SourceInfoStorage;

import com.zenlerel.tools.PlaylistManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import j1.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import app.ui2.ToastUtils;

import y3.ProxyCacheConfig;
import y3.ProxyServer;

import z3.DiskUsageStrategy;
import z3.FileNameGenerator;

public class myapp extends Application{
    public static IWXAPI wxapi;
    public static Context context;
    /**
     * Highest AVC level found, times ten, e.g. 41 for level 4.1; it stays 10 when no decoder
     * reports anything higher.
     */
    public static int h264_level;
    public static PlaylistManager play_manager;
    public static ProxyServer proxy;
    public static String versionName = "test";
    /**
     * Replaced in onCreate by the first line of assets/qd.txt, or by an empty string if that file
     * is empty.
     */
    public static String qd = "e";
    //::::::::::::::::::::::::::::::::::::::::::::                                                 :::::::::::::::::::::::::::::::::::::
    //::::::::::::::::::::::::::::::::::::::::::      application初始化开始                          :::::::::::::::::::::::::::::::::::::
    //::::::::::::::::::::::::::::::::::::::::::                                                 :::::::::::::::::::::::::::::::::::::
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ToastUtils.toast = new Toast(this);
        ToastUtils.context = this;
        wxapi = WXAPIFactory.createWXAPI(this, "");
        play_manager = new PlaylistManager();
        play_manager.init(this, true);
        SourceInfoStorage cacheInfoStorage = new SourceInfoStorage(this);
        File cacheRoot = null;
        String state = "";
        try {
            // A NullPointerException here leaves state empty, so the external storage branch is
            // skipped.
            state = Environment.getExternalStorageState();
        }catch (NullPointerException e){
            state = "";
        }
        // The cache root is chosen in order: the external Android/data/<package>/cache folder when
        // storage is mounted and the folder exists or can be made, else getCacheDir(), else a
        // fixed path under /data/data. For example, if mkdirs fails the root is reset to null and
        // the internal cache folder is used.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            cacheRoot = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            cacheRoot = new File(new File(cacheRoot, getPackageName()), "cache");
            if (!cacheRoot.exists()) {
                if (!cacheRoot.mkdirs()) {
                    cacheRoot = null;
                }
            }
        }
        if (cacheRoot == null) {
            cacheRoot = getCacheDir();
        }
        if (cacheRoot == null) {
            String cacheRootPath = "/data/data/" + getPackageName() + "/cache/";
            cacheRoot = new File(cacheRootPath);
        }
        // Video files go into the video-cache subfolder of whichever root was chosen.
        File videoCacheDir = new File(cacheRoot, "video-cache");


        Executors.newSingleThreadExecutor();

        StringUtil headInjector = new StringUtil();

        // UrlCleaner makes URLs that differ only in their query string map to one cached file
        // name.
        FileNameGenerator cleaner = new UrlCleaner();

        DiskUsageStrategy diskUsageStrategy = new DiskUsageStrategy();

// 构建 ProxyCacheConfig
        ProxyCacheConfig config = new ProxyCacheConfig(
                videoCacheDir,
                cleaner,
                diskUsageStrategy,   // 自定义 DiskUsageStrategy
                cacheInfoStorage,
                headInjector
        );


        proxy = new ProxyServer(config);

        // Keys are the one-bit CodecProfileLevel.level values; values are the AVC level times ten.
        // For example 2048 maps to 40 (level 4.0), and both 1 and 2 map to 10. A level that is not
        // a key is passed over.
        HashMap<Integer, Integer> levelMap = new HashMap<>();
        levelMap.put(1, 10);
        levelMap.put(2, 10);
        levelMap.put(4, 11);
        levelMap.put(8, 12);
        levelMap.put(16, 13);
        levelMap.put(32, 20);
        levelMap.put(64, 21);
        levelMap.put(128, 22);
        levelMap.put(256, 30);
        levelMap.put(512, 31);
        levelMap.put(1024, 32);
        levelMap.put(2048, 40);
        levelMap.put(4096, 41);
        levelMap.put(8192, 42);
        levelMap.put(16384, 50);
        levelMap.put(32768, 51);
        levelMap.put(65536, 52);
        levelMap.put(131072, 60);
        levelMap.put(262144, 61);
        levelMap.put(524288, 62);

        // REGULAR_CODECS limits the list to codecs meant for ordinary buffer-to-buffer decoding
        // and encoding.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        int lvl = 10;
        // First pass: for every decoder listing video/avc, keep the largest mapped level among its
        // High profile entries; e.g. a decoder reporting High at 4096 and 8192 raises lvl to 42.
        for (int i = 0; i < mediaCodecInfos.length; i++) {
            MediaCodecInfo mediaCodecInfo = mediaCodecInfos[i];
            if (mediaCodecInfo.isEncoder()) {
                continue;
            }

            Set<String> aimTypesSet = new HashSet<>();
            for (String type : mediaCodecInfo.getSupportedTypes()) {
                aimTypesSet.add(type);
            }
            if (aimTypesSet.contains("video/avc")) {
                CodecCapabilities cap = mediaCodecInfo.getCapabilitiesForType("video/avc");
                for (MediaCodecInfo.CodecProfileLevel level : cap.profileLevels) {
                    if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                        if (levelMap.containsKey(level.level) && levelMap.get(level.level) > lvl) {
                            lvl = levelMap.get(level.level);
                        }
                    }
                }
            }
        }
        // lvl still at 10 means no High profile entry mapped above 10, so a second pass repeats
        // the search over Main profile entries; a device reporting High only at level 1 therefore
        // also falls back to Main.
        if (lvl == 10) {
            for (int i = 0; i < mediaCodecInfos.length; i++) {
                MediaCodecInfo mediaCodecInfo = mediaCodecInfos[i];
                if (mediaCodecInfo.isEncoder()) {
                    continue;
                }

                Set<String> aimTypesSet = new HashSet<>();
                for (String type : mediaCodecInfo.getSupportedTypes()) {
                    aimTypesSet.add(type);
                }
                if (aimTypesSet.contains("video/avc")) {
                    CodecCapabilities cap = mediaCodecInfo.getCapabilitiesForType("video/avc");
                    for (MediaCodecInfo.CodecProfileLevel level : cap.profileLevels) {
                        if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                            // The strict greater-than means only levels above 10 can change the
                            // result.
                            if (levelMap.containsKey(level.level) && levelMap.get(level.level) > lvl) {
                                lvl = levelMap.get(level.level);
                            }
                        }
                    }
                }
            }
        }
        h264_level = lvl;
        //::::::::::::::::::::::::::::::::::::::::::::                                    ::::::::::::::::::::::::::::::::::::::
        //::::::::::::::::::::::::::::::::::::::::::: 读取qd.txt，记录渠道号 ::::::::::::::::::::::::::::::::::::::
        //::::::::::::::::::::::::::::::::::::::::::::                                    ::::::::::::::::::::::::::::::::::::::
        try {
                //通过readQD读取assets下qd.txt文件的渠道信息
                qd = readQD();
            }catch (Exception e){
                // A missing or unreadable qd.txt is rethrown unchecked, which ends application
                // start with that exception.
                throw new RuntimeException(e);
            }
        //重置当前播放时间至0
        SharedPreferences playTimePrefs = getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = playTimePrefs.edit();
        // commit writes synchronously, so the reset is stored before onCreate returns.
        editor.putInt("当前播放时间", 0).commit();
    }
    //读取qd.txt（assets目录下），返回渠道信息
    private String readQD() throws Exception{
        InputStream qd_is = getAssets().open("qd.txt");
        InputStreamReader qd_is_r = new InputStreamReader(qd_is);
        BufferedReader qd_is_r_b = new BufferedReader(qd_is_r);
        StringBuffer sb1 = new StringBuffer("");
        String firstLine;
        firstLine = qd_is_r_b.readLine();
        if(firstLine !=null) {
            sb1.append(firstLine);
        }
        qd_is_r_b.close();
        return sb1.toString();
    }
    public static Context getContext() {
            return context;
        }
    /**
     * Calls ApiClient.decryptAes with the password first and the content second; a
     * GeneralSecurityException becomes the string "err", while other exceptions propagate.
     */
    public static String decrypt(String content,String password){
        try {
            return com.zenlerel.tools.ApiClient.decryptAes(password, content);
        }catch(GeneralSecurityException e){
            return "err";
        }

    }
    /**
     * Sends a GET with a 3 second connect timeout and a 5 second read timeout. On status 200 it
     * returns the body; any other status or any exception returns "httpErr". The finally block
     * closes the reader and disconnects in both cases.
     */
    public static String getHttpText(String urlString) {

            StringBuffer sb = null;
            InputStream is = null;
            BufferedReader br = null;
            URL url = null;
            HttpURLConnection con = null;
            try {
                url = new URL(urlString);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setReadTimeout(5*1000);
                con.setConnectTimeout(3*1000);
                int resCode = con.getResponseCode();
                //判断返回码是不是200
                if(resCode==HttpURLConnection.HTTP_OK){
                    is = con.getInputStream();
                    br = new BufferedReader(new InputStreamReader(is));
                    sb = new StringBuffer();
                    String readLine;
                    // readLine strips line breaks and they are not added back, so a body "a\nb"
                    // comes back as "ab".
                    while ((readLine=br.readLine()) != null) {
                        sb.append(readLine);
                    }
                    return sb.toString();
                }else{
                    return "httpErr";
                }
            }catch (Exception e){
                // The exception is only logged under the tag "gee"; control then falls through to
                // the "httpErr" return after the finally block.
                Log.d("gee", e.toString());
            } finally {
                try {
                    if (br != null){
                        br.close(); }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (con != null){
                    con.disconnect(); }
            }

            return "httpErr";
    }
    /**
     * Undoes Base64 (no-wrap) and then gzip, returning null for null or empty input or on an
     * IOException such as a bad gzip header. A malformed Base64 string makes Base64.decode throw
     * IllegalArgumentException before the try, so that case is not caught here.
     */
    public static String decompressForGzip(String gzipString) {
        if (TextUtils.isEmpty(gzipString))
            return null;

        byte[] bytes = Base64.decode(gzipString, Base64.NO_WRAP);

        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[4096];
            int offset = -1;
            // Copies in 4096-byte chunks; read returns -1 at end of stream, which ends the loop.
            while ((offset = gzipInputStream.read(buffer, 0, 4096)) > 0) {
                byteArrayOutputStream.write(buffer, 0, offset);
            }
            gzipInputStream.close();
            byteArrayInputStream.close();
            byteArrayOutputStream.close();
            // toString turns the collected bytes into text with the platform default charset.
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
