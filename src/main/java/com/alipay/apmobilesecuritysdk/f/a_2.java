/*
 * Stores and reads encrypted string values in two places: a named SharedPreferences file, and a
 * JSON object kept per store key. That JSON is read back through StringUtil.readStored and written
 * out both as a system property and as a file under external storage. Every value goes through
 * CipherUtil with the key from CipherUtil.getKey, encrypted on write and decrypted on read. The
 * two String-keyed overloads lock on the class, so one thread's read-modify-write of the JSON
 * object cannot interleave with another's. Blank arguments make every method return null or do
 * nothing, and every Throwable is caught.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

import j1.PrefsWriter;
import j1.StringUtil;
import l1.CipherUtil;
import m2.FileUtils;

public class a_2 {
    /**
     * Returns the decrypted preference value, or null when the context is null, either name is
     * blank, the entry is missing or blank, or decryption throws.
     */
    public static String a(Context context, String prefsName, String key) {
        if(context != null && !StringUtil.isBlank(prefsName) && !StringUtil.isBlank(key)) {
            try {
                // The empty default sends a missing key into the blank
                // check below.
                String stored = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
                if(StringUtil.isBlank(stored)) {
                    return null;
                } else {
                return CipherUtil.decrypt(CipherUtil.getKey(), stored);
                }
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the JSON text stored for storeKey, takes its field named key and decrypts it; returns
     * null for blank arguments, blank stored text, a blank field or any failure.
     */
    public static String a(String storeKey, String key) {
        synchronized(a_2.class) {
            if(!StringUtil.isBlank(storeKey) && !StringUtil.isBlank(key)) {
                try {
                    String value = StringUtil.readStored(storeKey);
                    if(StringUtil.isBlank(value)) {
                        return null;
                    } else {
                    // getString throws when key is absent from the object, which lands in the
                    // catch below and yields null.
                    value = (new JSONObject(value)).getString(key);
                    if(StringUtil.isBlank(value)) {
                        return null;
                    } else {
                    value = CipherUtil.decrypt(CipherUtil.getKey(), value);
                    return value;
                    }
                    }
                } catch (Throwable e) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Encrypts value and hands a one-entry map to PrefsWriter for the named preferences file; it
     * returns silently on a null context or blank names and drops any failure.
     */
    public static void a(Context context, String prefsName, String key, String value) {
        if(StringUtil.isBlank(prefsName) || StringUtil.isBlank(key) || context == null) {
            return;
        }

        try {
            value = CipherUtil.encrypt(CipherUtil.getKey(), value);
            HashMap values = new HashMap();
            values.put(key, value);
            PrefsWriter.write(context, prefsName, values);
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Puts the encrypted value into the JSON read from storeKey, then stores that JSON as the system
     * property storeKey and in the external file for it. All errors are swallowed.
     */
    public static void a(String storeKey, String key, String value) {
        synchronized (a_2.class) {
            if(StringUtil.isBlank(storeKey) || StringUtil.isBlank(key)) {
                return;
            }

            try {
                String stored = StringUtil.readStored(storeKey);
                JSONObject json = new JSONObject();
                // Blank stored text, or text that does not parse as JSON, starts a fresh object,
                // so the write still goes ahead but earlier entries are lost.
                if(StringUtil.isNotBlank(stored)) {
                    try {
                json = new JSONObject(stored);
                } catch (Exception e) {
                json = new JSONObject();
            }
            }

                // Entries under other keys are kept and an existing entry under key is replaced,
                // so several keys share one JSON object per storeKey.
                json.put(key, CipherUtil.encrypt(CipherUtil.getKey(), value));
                String text = json.toString();

                try {
                    // Wrapped in its own try so a refusal here does not stop the file write below.
                    System.setProperty(storeKey, text);
                } catch (Throwable e) {
                    ;
                }

                if(FileUtils.canUseExternalStorage()) {
                    // key is reused to hold the relative path, e.g. storeKey "abc" gives
                    // ".SystemConfig/abc" under the external storage root.
                    key = ".SystemConfig" + File.separator + storeKey;

                    try {
                    if(FileUtils.canUseExternalStorage()) {
                        File file = new File(Environment.getExternalStorageDirectory(), key);
                        // mkdirs creates the parent folder on the first write; FileWriter then
                        // replaces the file's whole contents with the new JSON text.
                        file.getParentFile().mkdirs();
                        FileWriter writer = new FileWriter(file);
                        writer.write(text);
                        writer.close();
                    }
                    } catch (Exception e) {
                        ;
                    }
                }

        } catch (Throwable e) {
                ;
            }

        }
    }
}
