// Stand-in for com.androidkun:XTabLayout (not served): material's TabLayout, which has the
// setupWithViewPager, getTabAt and Tab.select that the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
