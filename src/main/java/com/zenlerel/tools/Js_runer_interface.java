package com.zenlerel.tools;

import android.app.Activity;

/**
 * The object that Js_runer hands to its scripts as "xm"; it holds the activity they run for.
 */
public class Js_runer_interface {
    public final Activity activity;

    public Js_runer_interface(Activity activity) {
        this.activity = activity;
    }
}
