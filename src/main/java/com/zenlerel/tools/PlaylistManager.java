/*
 * Keeps an ordered playlist of track ids and the index of the current one, persisted in
 * multi-process shared preferences so several processes can share it. Each change saves the state,
 * stamps it with the current time and broadcasts that stamp, and instances registered by init
 * reload when a broadcast stamp is newer than their own. tracks and indexById must stay in step,
 * so indexById is rebuilt after every insert or removal. Local changes reach the listener through
 * onChanged, and a boolean preference is set whenever the current track id changes.
 */
package com.zenlerel.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u3.PlayItem;

public final class PlaylistManager {
    public Context context;
    public String orderMode = "";
    /**
     * Position of the current track in tracks, or -1 when there is none; persisted after each add
     * or remove.
     */
    public int currentIndex;
    public ArrayList tracks;
    /**
     * Time of the last change this instance made or loaded; broadcasts with an older or equal
     * stamp are ignored.
     */
    public Long lastUpdated;
    public BroadcastReceiver receiver;
    /**
     * Maps each track id to its position in tracks; rebuilt whenever positions shift.
     */
    public HashMap<String, Integer> indexById;
    public PlaylistListener listener = null;

    /**
     * Must run before the instance methods, which rely on the context, tracks and indexById set
     * here.
     */
    public void init(Context context, boolean listenForUpdates) {
        this.context = context;

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        currentIndex = prefs.getInt("", -1);
        orderMode = prefs.getString("", "");
        lastUpdated = prefs.getLong("", 0);
        // currentIndex is read before loadTracks because loadTracks uses it to mark the playing
        // item.
        tracks = loadTracks();
        indexById = buildIndexMap(tracks);

        if (listenForUpdates) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long updated = intent.getLongExtra("", 0);
                    // broadcastUpdate sets lastUpdated before sending, so this instance's own
                    // broadcast carries an equal stamp and triggers no reload; only newer changes
                    // from elsewhere do.
                    if (updated > lastUpdated) {
                        reload();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("");
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Stores the mode, sets a boolean preference and broadcasts; tracks already in the list are
     * not reordered.
     */
    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
        // commit writes synchronously and returns false on failure, in which case apply queues the
        // same write asynchronously; the same pattern guards every write below.
        if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putString("", this.orderMode).commit()) {
            context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putString("", this.orderMode).apply();
        }

        if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).commit()) {
            context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).apply();
        }

        broadcastUpdate();
    }

    /**
     * Returns null for an empty list or an index of -1.
     */
    public PlayItem getCurrentTrack() {
        if (tracks.size() > 0 && currentIndex >= 0)
            return (PlayItem) tracks.get(currentIndex);

        return null;
    }


    public interface PlaylistListener {
        void onChanged();
    }

    /**
     * Makes item the current track, inserting it first if its id is not listed; an id already
     * present is simply selected in place, without reordering or saving the list.
     */
    public void addTrack(PlayItem item) {
        String currentId = "";
        if (tracks.size() > 0 && currentIndex >= 0) {
            currentId = ((PlayItem) tracks.get(currentIndex)).id;
        }

        // All flags are cleared so only the new current track ends up marked as playing.
        for (Object track : tracks) {
            ((PlayItem) track).isPlaying = false;
        }

        if (! indexById.containsKey(item.id)) {
            // Front insert: the new item takes index 0 and every other track shifts up by one.
            if (orderMode.equals("")) {
                tracks.add(0, item);
                currentIndex = 0;
            } else if (orderMode.equals("")) {
                // Inserts right after the current track, or appends when the current is last or
                // absent: with an empty list and current -1, 0 >= 0 appends at index 0; with 3
                // tracks and current 1, the item lands at index 2.
                if (currentIndex + 1 >= tracks.size()) {
                    tracks.add(item);
                    currentIndex = tracks.size() - 1;
                } else {
                    tracks.add(currentIndex + 1, item);
                    currentIndex++;
                }
            } else if (orderMode.equals("")) {
                // nextInt(size + 1) yields 0..size, where size means append; with 3 tracks, a draw
                // of 3 appends at index 3.
                int randomIndex = new Random().nextInt(tracks.size() + 1);
                if (randomIndex >= tracks.size()) {
                    tracks.add(item);
                    currentIndex = tracks.size() - 1;
                } else {
                    tracks.add(randomIndex, item);
                    currentIndex = randomIndex;
                }
            }

            // Positions after the insert point have shifted, so the map is rebuilt before saving.
            indexById = buildIndexMap(tracks);
            saveTracks(tracks);
            ((PlayItem) tracks.get(currentIndex)).isPlaying = true;
        } else {
            currentIndex = indexById.get(item.id);
            ((PlayItem) tracks.get(currentIndex)).isPlaying = true;
        }

        if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putInt("", currentIndex).commit()) {
            context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putInt("", currentIndex).apply();
        }

        broadcastUpdate();

        if (listener != null) listener.onChanged();

        String newId = "";
        if (tracks.size() > 0 && currentIndex >= 0) {
            newId = ((PlayItem) tracks.get(currentIndex)).id;
        }

        // Compared with the id captured before the change, so reselecting the current track sets
        // no flag.
        if (! newId.equals(currentId)) {
            if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).commit()) {
                context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).apply();
            }

            if (listener != null) {
                PlayItem current = (PlayItem) tracks.get(currentIndex);
            }
        }
    }

    /**
     * Removes item if its id is listed and chooses which track becomes current; an unknown id
     * changes nothing.
     */
    public void removeTrack(PlayItem item) {
        String currentId = "";
        if (tracks.size() > 0 && currentIndex >= 0) {
            currentId = ((PlayItem) tracks.get(currentIndex)).id;
        }

        if (indexById.containsKey(item.id)) {
            for (Object track : tracks) {
                ((PlayItem) track).isPlaying = false;
            }

            // If the current track survives, nextId stays its id, so it remains current at its new
            // position.
            String nextId = ((PlayItem) tracks.get(currentIndex)).id;
            // A successor is chosen only when the current track itself is removed and another
            // track remains.
            if (nextId.equals(item.id) && tracks.size() > 1) {
                if (orderMode.equals("") || orderMode.equals("")) {
                    // The sequential successor wraps round: with 4 tracks and current 3 removed,
                    // the track at index 0 becomes next.
                    if (currentIndex + 1 < tracks.size()) {
                        nextId = ((PlayItem) tracks.get(currentIndex + 1)).id;
                    } else {
                        nextId = ((PlayItem) tracks.get(0)).id;
                    }
                } else if (orderMode.equals("")) {
                    Random random = new Random();
                    int nextIndex = currentIndex;
                    // Redraws until a different index comes up; the size check above ensures one
                    // exists, otherwise this would loop forever.
                    while (nextIndex == currentIndex) {
                        nextIndex = random.nextInt(tracks.size());
                    }

                    nextId = ((PlayItem) tracks.get(nextIndex)).id;
                }
            }

            // intValue() forces remove(int) by position rather than remove(Object).
            tracks.remove(indexById.get(item.id).intValue());
            indexById = buildIndexMap(tracks);
            saveTracks(tracks);

            if (tracks.size() > 0) {
                // Looked up by id because removal shifted positions: removing index 1 of 4 while
                // current is 3 moves that track to index 2.
                currentIndex = indexById.get(nextId);
            } else {
                // Removing the only track leaves no current track.
                currentIndex = -1;
            }

            if (currentIndex != -1) {
                ((PlayItem) tracks.get(currentIndex)).isPlaying = true;
            }

            if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putInt("", currentIndex).commit()) {
                context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putInt("", currentIndex).apply();
            }

            broadcastUpdate();

            if (listener != null) listener.onChanged();

            String newId = "";
            if (tracks.size() > 0 && currentIndex >= 0) {
                newId = ((PlayItem) tracks.get(currentIndex)).id;
            }

            if (! newId.equals(currentId)) {
                if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).commit()) {
                    context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).apply();
                }

                if (listener != null) {
                    PlayItem current = (PlayItem) tracks.get(currentIndex);
                }
            }
        }
    }

    /**
     * Only ids are stored, since isPlaying is rebuilt from currentIndex on load. An empty list is
     * stored as an empty string, which loadTracks reads back as no tracks.
     */
    public void saveTracks(List<PlayItem> tracks) {
        String jsonStr = "";

        if (tracks.size() > 0) {
            JSONArray jsonArray = new JSONArray();

            for (PlayItem item : tracks) {
                JSONObject json = new JSONObject();
                try {
                    json.put("", item.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(json);
            }

            jsonStr = jsonArray.toString();
        }

        if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putString("", jsonStr).commit()) {
            context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putString("", jsonStr).apply();
        }

    }

    /**
     * Rebuilds items that hold just an id, marking the one at currentIndex as playing.
     */
    public ArrayList loadTracks() {
        ArrayList tracks = new ArrayList();

        String json = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).getString("", "");
        if (! json.equals("")) {
            // Malformed JSON stops parsing and returns whatever items were read before the error.
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    PlayItem item = new PlayItem();
                    item.id = jsonArray.getJSONObject(i).getString("");

                    if (i == currentIndex) {
                        item.isPlaying = true;
                    } else {
                        item.isPlaying = false;
                    }

                    tracks.add(item);
                }
            } catch (JSONException e) {
                // nothing to do
            }
        }

        return tracks;
    }

    /**
     * A repeated id maps to its last position, since later puts overwrite earlier ones.
     */
    public static HashMap buildIndexMap(List tracks) {
        HashMap map = new HashMap();

        for (int i = 0; i < tracks.size(); i++) {
            map.put(((PlayItem) tracks.get(i)).id, i);
        }

        return map;
    }

    /**
     * Replaces all in-memory state with what is stored, whether this process or another one wrote
     * it.
     */
    public void reload() {
        String currentId = "";
        if (tracks.size() > 0 && currentIndex >= 0) {
            currentId = ((PlayItem) tracks.get(currentIndex)).id;
        }

        // The index is read before loadTracks for the same reason as in init.
        currentIndex = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).getInt("", -1);
        orderMode = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).getString("", "");
        lastUpdated = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).getLong("", 0);
        tracks = loadTracks();
        indexById = buildIndexMap(tracks);

        // The id-change flag is set only when a listener is attached.
        if (listener != null) {
            listener.onChanged();

            String newId = "";
            if (tracks.size() > 0 && currentIndex >= 0) {
                newId = ((PlayItem) tracks.get(currentIndex)).id;
            }

            if (! newId.equals(currentId)) {
                if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).commit()) {
                    context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putBoolean("", true).apply();
                }

                if (currentIndex != -1) {
                    PlayItem current = (PlayItem) tracks.get(currentIndex);
                }
            }
        }
    }

    /**
     * Stamps and persists the change time, then broadcasts it so other instances can compare it
     * against their own lastUpdated.
     */
    public void broadcastUpdate() {
        lastUpdated = System.currentTimeMillis();
        if (! context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putLong("", lastUpdated).commit()) {
            context.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().putLong("", lastUpdated).apply();
        }

        Intent intent = new Intent();
        intent.setAction("");
        intent.putExtra("", lastUpdated);
        context.sendBroadcast(intent);
    }
}
