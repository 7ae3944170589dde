package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("search_log", Context.MODE_PRIVATE).getString("search_log", null);
    }

    static void setHistory(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("search_log", Context.MODE_PRIVATE).edit().putString("search_log", json).commit();
    }

    // The screen as the user sees it: shown, with window focus (which loads the history).
    static SearchInputActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchInputActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    static void assertOpensSearchWith(SearchInputActivity activity, String word) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(word, next.getStringExtra("搜索内容"));
        assertTrue(activity.isFinishing());
    }

    // The home page's search button opens this screen; a word typed and searched is kept first in
    // the history and opens SearchActivity; next time its chip is shown, and a tap on it searches it again.
    @Test
    public void wordTypedIsKeptShownAndSearchedAgain() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.首页搜索按钮).performClick();
        Intent toInput = shadowOf(index).getNextStartedActivity();
        SearchInputActivity input = open(toInput);
        assertEquals(View.VISIBLE, input.emptyHistoryView.getVisibility());
        input.inputField.setText("山水");
        input.searchButton.performClick();
        assertEquals("[\"山水\"]", history());
        assertOpensSearchWith(input, "山水");

        input = open(toInput);
        input.inputField.setText("星空");
        input.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[\"星空\",\"山水\"]", history());
        assertOpensSearchWith(input, "星空");

        input = open(toInput);
        assertEquals(View.GONE, input.emptyHistoryView.getVisibility());
        assertEquals(2, input.historyLayout.getChildCount());
        TextView chip = (TextView) input.historyLayout.getChildAt(1);
        assertEquals("山水", chip.getText().toString());
        chip.performClick();
        assertEquals("[\"山水\",\"星空\"]", history());
        assertOpensSearchWith(input, "山水");
    }

    // An empty word searches nothing, by button or keyboard; the back button closes the screen.
    @Test
    public void emptyWordIsIgnored() {
        SearchInputActivity input = open(new Intent());
        input.searchButton.performClick();
        input.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(input).getNextStartedActivity());
        assertNull(history());
        assertFalse(input.isFinishing());
        input.clearButton.performClick();
        assertTrue(input.isFinishing());
    }

    // History rules: the word goes first, its older copy is dropped, and at most 11 older words
    // follow it (12 in all); a history that is not JSON shows no chips and is overwritten.
    @Test
    public void historyKeepsNewestFirstWithoutRepeatsUpTo12() {
        StringBuilder old = new StringBuilder("[");
        for (int i = 0; i < 15; i++) {
            old.append(i == 0 ? "" : ",").append("\"w").append(i).append('"');
        }
        setHistory(old.append(']').toString());
        SearchInputActivity input = open(new Intent());
        assertEquals(15, input.historyLayout.getChildCount());
        input.inputField.setText("w5");
        input.searchButton.performClick();
        assertEquals("[\"w5\",\"w0\",\"w1\",\"w2\",\"w3\",\"w4\",\"w6\",\"w7\",\"w8\",\"w9\",\"w10\",\"w11\"]", history());

        setHistory("not json");
        input = open(new Intent());
        assertEquals(0, input.historyLayout.getChildCount());
        input.inputField.setText("海");
        input.searchButton.performClick();
        assertEquals("[\"海\"]", history());
    }

    // Clearing asks first: cancel keeps the history, confirm empties it and the list at once.
    @Test
    public void clearHistoryAsksThenEmptiesIt() {
        setHistory("[\"山水\",\"星空\"]");
        SearchInputActivity input = open(new Intent());
        input.clearHistoryView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("[\"山水\",\"星空\"]", history());
        assertEquals(2, input.historyLayout.getChildCount());

        input.clearHistoryView.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("null", history());
        assertEquals(0, input.historyLayout.getChildCount());
        assertEquals(View.VISIBLE, input.emptyHistoryView.getVisibility());
    }
}
