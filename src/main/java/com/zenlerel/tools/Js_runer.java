/*
 * Runs JavaScript strings in an off-screen WebView. Call init first: it creates the view with
 * JavaScript and DOM storage on and binds a Js_runer_interface as "xm". run loads each script as a
 * javascript: URL, and release destroys the view.
 */
package com.zenlerel.tools;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Js_runer {
    Activity activity;
    WebView webView;
    public void init(Activity activity){
        this.activity=activity;
        webView=new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Js_runer_interface(activity), "xm");

    }
    public void release(){
        webView.destroy();
    }
    public void run( String text){
        webView.loadUrl("javascript:"+text);

    }
    /**
     * After loading text, evaluates getDeviceId() and passes its JSON-encoded result to
     * resultCallback.
     */
    public void run(String text,ValueCallback<String> resultCallback){
        webView.loadUrl("javascript:"+text);
        String javascript = "javascript:getDeviceId()";
        webView.evaluateJavascript(javascript, resultCallback);

    }
}
