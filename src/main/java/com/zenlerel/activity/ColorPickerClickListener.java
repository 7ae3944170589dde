/*
 * Opens the background-colour dialog. It inflates the layout, wires the custom-colour confirm
 * button to a CustomColorConfirmListener, and fills the swatch container with one clickable swatch
 * per entry of the activity's colorPresets. Each swatch carries a PresetColorClickListener that
 * holds its already parsed colour. The built dialog is stored in the activity's colorDialog, so
 * either listener can dismiss it after applying a colour.
 */
package com.zenlerel.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerel.R;
import com.zenlerel.tools.DensityUtil;
import com.zenlerel.ui.bqViewGroup;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final LocalWallpaperInfoActivity activity;

    public ColorPickerClickListener(LocalWallpaperInfoActivity localWallpaperInfoActivity) {
        this.activity = localWallpaperInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.BackgroundColorDialog);
        View root = LayoutInflater.from(this.activity).inflate(R.layout.dialog_background_choose, null);
        EditText colorEditText = (EditText) root.findViewById(R.id.颜色自定义输入框);
        ((TextView) root.findViewById(R.id.颜色自定义确认)).setOnClickListener(new CustomColorConfirmListener(this, colorEditText));
        bqViewGroup bqViewGroup = (bqViewGroup) root.findViewById(R.id.颜色选择容器);
        // One 30dp swatch per preset, centred. A preset that fails to parse
        // throws here.
        for (String hex : this.activity.colorPresets) {
            TextView colorTextView = new TextView(this.activity);
            colorTextView.setText("");
            colorTextView.getLayoutParams();
            colorTextView.setGravity(Gravity.CENTER);
            colorTextView.setWidth(DensityUtil.dpToPx(this.activity, 30.0f));
            colorTextView.setHeight(DensityUtil.dpToPx(this.activity, 30.0f));
            colorTextView.setBackgroundColor(Color.parseColor(hex));
            colorTextView.setTextSize(13.0f);
            // The colour is parsed once here, so the swatch's click handler cannot fail on it.
            colorTextView.setOnClickListener(new PresetColorClickListener(this, Color.parseColor(hex)));
            bqViewGroup.addView(colorTextView);
        }
        builder.setView(root);
        // Set before show() because both child listeners dismiss through activity.colorDialog.
        // Each click builds a new dialog and overwrites the field.
        this.activity.colorDialog = builder.create();
        this.activity.colorDialog.show();
    }
}
