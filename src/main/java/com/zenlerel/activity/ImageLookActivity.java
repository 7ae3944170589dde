/*
 * Full-screen viewer that builds a cover image URL from the cover_id intent extra and loads it
 * through Glide into a zoomable PhotoView. Display and the follow-up save are handled by
 * CoverTarget.
 */
package com.zenlerel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlerel.R;

import base.BaseActivity;

public class ImageLookActivity extends BaseActivity {

    public PhotoView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; the framework refuses it
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_look);

        photoView = findViewById(R.id.图片查看视图);
        photoView.enable();

        // A missing cover_id extra becomes the text null inside the URL.
        String url = "https://img.cover-cdn.example/hwt_cover/540/"+getIntent().getStringExtra("cover_id")+".webp";
        RequestBuilder<Drawable> builder = Glide.with(this).load(url);
        // The target shows the image in photoView, which must already be assigned at this point.
        builder.into(new CoverTarget(this));
    }
}
