/*
 * Shows a web page from the "网页地址" intent extra under the title from "标题名称", with a back button
 * that closes the screen. JavaScript is on, caching is off, and NoRedirectWebViewClient keeps
 * links inside the WebView. The page loads only when an active Wi-Fi or mobile connection is
 * found; otherwise an indefinite "加载失败" snackbar appears.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.google.android.material.snackbar.Snackbar;

import base.BaseActivity;

//网页操作界面
public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public AppCompatImageButton backButton;
    public AppCompatTextView titleText;



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置浅色状态栏
        setContentView(R.layout.activity_web_view);

        backButton = findViewById(R.id.网页返回);
        titleText = findViewById(R.id.网页标题名称);
        webView = findViewById(R.id.网页容器);





        titleText.setText(getIntent().getStringExtra("标题名称"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        WebSettings settings;
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许JS运行
        // Fixes the page's text zoom at 100 percent.
        webView.getSettings().setTextZoom(100);

        NoRedirectWebViewClient webViewClient = new NoRedirectWebViewClient();
        webView.setWebViewClient(webViewClient);//禁止跳转第三方应用
        webView.setVerticalScrollBarEnabled(true);//显示垂直滚动条


        settings = webView.getSettings();//进行一某些设置，例如是否可用Javascript，是否保存表单数据等。
        // With LOAD_NO_CACHE, every load goes to the network, which is why a connection is checked
        // before loading.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载时不缓存




        //0无网络，1移动网络，2WIFI
        int what = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // A null or unconnected network leaves what at 0. A connected type other than "WIFI" or
        // "MOBILE", such as ethernet, also ends at 0.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String typeName = activeNetInfo.getTypeName();
            if(typeName.equalsIgnoreCase("WIFI"))what = 2;
            else
                if(typeName.equalsIgnoreCase("MOBILE"))what=1;
                else
                    what = 0;
        }





        // When what is 0, the page is never requested, and the snackbar stays until it is
        // dismissed.
        if(what==0){
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), "加载失败", Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setBackgroundColor(0xFF6B88F8);
            snackbar.show();
        }else{
            // For both Wi-Fi (2) and mobile (1), the same URL is loaded; the two values are not
            // handled differently.
            webView.loadUrl(getIntent().getStringExtra("网页地址"));
        }




    }

}
