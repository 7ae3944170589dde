package com.zenlerel.tools;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u3.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    static PlayItem item(String id) {
        PlayItem item = new PlayItem();
        item.id = id;
        return item;
    }

    static String ids(PlaylistManager m) {
        StringBuilder b = new StringBuilder();
        for (Object o : m.tracks) b.append(((PlayItem) o).id).append(((PlayItem) o).isPlaying ? "*" : "").append(' ');
        return b.toString().trim() + " @" + m.currentIndex;
    }

    // In the order mode it starts with (""), a new wallpaper goes to the front and plays; one
    // already listed plays where it is. Removing another keeps the playing item current, removing
    // the playing one passes on to the next (or the first after the last), and an emptied list
    // has no current item.
    @Test
    public void addAndRemoveKeepTheCurrentItem() {
        PlaylistManager m = new PlaylistManager();
        m.init(RuntimeEnvironment.getApplication(), false);
        m.addTrack(item("a"));
        m.addTrack(item("b"));
        m.addTrack(item("c"));
        assertEquals("c* b a @0", ids(m));
        m.addTrack(item("b"));
        assertEquals("c b* a @1", ids(m));
        m.removeTrack(item("c"));
        assertEquals("b* a @0", ids(m));
        m.removeTrack(item("b"));
        assertEquals("a* @0", ids(m));
        m.addTrack(item("d"));
        m.addTrack(item("a"));
        m.removeTrack(item("a"));
        assertEquals("d* @0", ids(m));
        m.removeTrack(item("x"));
        assertEquals("d* @0", ids(m));
        m.removeTrack(item("d"));
        assertEquals(" @-1", ids(m));
        assertNull(m.getCurrentTrack());
        assertFalse(m.indexById.containsKey("d"));
        assertTrue(m.tracks.isEmpty());
    }
}
