/*
 * Uploads a shared, concurrent set of pending keys on a background thread and drops them only
 * after the server answers with code 200. Each upload works on a snapshot of the set, so callers
 * may keep adding keys while a request runs, and those keys stay pending for the next call. A
 * failed request, an unreadable reply or any other code leaves every key in place for a later
 * retry.
 */
package com.zenlerel.tools;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PendingUploader {
    public static final Set<String> pendingKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void uploadPending(Context context) {
        // When the set is empty, nothing is sent and no thread is started.
        if (pendingKeys.size() > 0) {
            new Thread(new Runnable() {

                public final void run() {
                    HashSet<String> sendKeys = new HashSet<String>();
                    // Only keys in this copy are removed later, so keys added during the request
                    // survive.
                    sendKeys.addAll(PendingUploader.pendingKeys);

                    JSONArray keysArray = new JSONArray();
                    for (String key : sendKeys) {
                        keysArray.put(key);
                    }

                    JSONObject packet = ApiClient.buildRequestJson(context, "");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("", keysArray);
                        packet.put("", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String raw = ApiClient.sendQuery(packet.toString());
                    // A reply equal to the "httpErr" marker is skipped, leaving all keys pending.
                    if (! raw.equals("httpErr")) {
                        try {
                            // Unparseable JSON or a missing code field falls into the catch and
                            // keeps the keys.
                            JSONObject json = new JSONObject(raw);
                            int err = json.getInt("");
                            if (err == 200) {
                                PendingUploader.pendingKeys.removeAll(sendKeys);
                            }
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                }
            }).start();
        }
    }
}
