/*
 * Search entry screen: the user types a keyword or taps a past one, and the keyword is saved to
 * the front of a history kept as a JSON array string in preferences. SearchActivity is then opened
 * with that keyword and this screen closes. loadHistory rebuilds the in-memory list and the tag
 * views from preferences. saveHistory builds its new list from that in-memory list, so it relies
 * on loadHistory having run first. The history layout is looked up only when window focus changes,
 * which also triggers the first load.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.ui.bqViewGroup;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchInputActivity extends BaseActivity {
    public EditText inputField;
    public AppCompatImageButton clearButton;
    public AppCompatButton searchButton;
    public AppCompatTextView emptyHistoryView;
    public AppCompatTextView clearHistoryView;
    public bqViewGroup historyLayout;
    /**
     * Holds the entries as last loaded from preferences, newest first; each load replaces it with
     * a new list.
     */
    public ArrayList searchHistory;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_input);

        inputField = (EditText) findViewById(R.id.搜索输入输入框);
        clearButton = (AppCompatImageButton) findViewById(R.id.搜索输入取消);
        // Typed keywords are capped at 10 characters.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        searchButton = (AppCompatButton) findViewById(R.id.搜索输入搜索按钮);
        emptyHistoryView = (AppCompatTextView) findViewById(R.id.搜索输入暂无搜索历史);
        clearHistoryView = (AppCompatTextView) findViewById(R.id.搜索输入清空搜索历史);

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 3 is the IME "search" action
                if (i == 3) {
                    // An empty field still consumes the search action but starts nothing, so the
                    // screen stays open.
                    if (SearchInputActivity.this.inputField.getText().toString().length() > 0) {
                        saveHistory(SearchInputActivity.this.inputField.getText().toString());
                        Intent intent = new Intent();
                        intent.setClass(SearchInputActivity.this, SearchActivity.class);
                        intent.putExtra("搜索内容", SearchInputActivity.this.inputField.getText().toString());
                        SearchInputActivity.this.startActivity(intent);
                        // Zero animations make the switch to results look instant, and finishing
                        // means back from the results does not return here.
                        SearchInputActivity.this.overridePendingTransition(0, 0);
                        SearchInputActivity.this.finish();
                    }
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same path as the keyboard search action: save, open the results,
                // close.
                if (inputField.getText().toString().length() > 0) {
                    saveHistory(inputField.getText().toString());
                    Intent intent = new Intent();
                    intent.setClass(SearchInputActivity.this, SearchActivity.class);
                    intent.putExtra("搜索内容", inputField.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });
        // The keyboard opens with the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain and loss, so the history is reread and redrawn each time,
        // for example after the clear dialog closes. historyLayout must be assigned here before
        // loadHistory touches it.
        historyLayout = (bqViewGroup) findViewById(R.id.搜索输入搜索历史);
        loadHistory();
    }

    /**
     * Reads the stored string and parses it into searchHistory. It then empties historyLayout,
     * refills it with one clickable view per entry, and toggles the empty-history notice.
     */
    public final void loadHistory() {
        searchHistory = new ArrayList();
        // "null" marks an empty or cleared history
        String storedHistory = getSharedPreferences("search_log", Context.MODE_PRIVATE).getString("search_log", "null");
        JSONArray jsonArray;
        if (storedHistory.equals("null")) {
            jsonArray = new JSONArray();
        } else {
            try {
                jsonArray = new JSONArray(storedHistory);
            } catch (JSONException e) {
                e.printStackTrace();
                // A stored value that is not valid JSON stops the load here, before the layout is
                // cleared, so the old views stay on screen while searchHistory stays empty.
                return;
            }
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // If reading one element throws, only that element is skipped and the loop goes on
                // with the rest.
                searchHistory.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        historyLayout.removeAllViews();
        if (searchHistory.size() == 0) {
            emptyHistoryView.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryView.setVisibility(View.GONE);
        }
        Iterator it = searchHistory.iterator();
        while (it.hasNext()) {
            final String item = (String) it.next();
            TextView view = new TextView(SearchInputActivity.this);
            view.setText(item);
            view.setTextColor(-9013642);
            view.setPadding(54, 15, 54, 15);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.search_input_log_bg);
            view.setTextSize(14.0f);
            // Tapping a past entry saves it again, which moves it to the front, and then runs the
            // same search as typing it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchInputActivity.this.saveHistory(item);
                    Intent intent = new Intent();
                    intent.setClass(SearchInputActivity.this, SearchActivity.class);
                    intent.putExtra("搜索内容", item);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
            historyLayout.addView(view);
        }
    }

    /**
     * Builds a new list that starts with keyword and then holds the older entries in their order,
     * skipping any equal to keyword, and writes it back as a JSON array string. For stored [b, a,
     * c] and keyword "a", the result is [a, b, c]. searchHistory itself is not changed.
     */
    public final void saveHistory(String keyword) {
        // Newest entry first, earlier entries follow without duplicates
        ArrayList arrayList = new ArrayList();
        arrayList.add(keyword);
        int keptCount = 0;
        for (int i = 0; i < searchHistory.size(); i++) {
            if (!((String) searchHistory.get(i)).equals(keyword)) {
                keptCount++;
                arrayList.add((String) searchHistory.get(i));
            }
            // keptCount counts only older entries kept, and the loop stops at 11 kept. With 15
            // distinct stored entries, the new one plus 11 older ones are saved, for 12 in total.
            if (keptCount > 10) {
                break;
            }
        }
        JSONArray jsonArray = new JSONArray();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            jsonArray.put((String) it.next());
        }
        // The whole stored string is overwritten; nothing is merged with what was saved before.
        getSharedPreferences("search_log", Context.MODE_PRIVATE).edit().putString("search_log", jsonArray.toString()).apply();
    }
}
