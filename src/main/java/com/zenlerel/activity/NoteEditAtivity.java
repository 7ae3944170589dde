/*
 * Shows a bottom-anchored note editor dialog over an otherwise empty activity, filled from the
 * note preferences entry chosen by the intent's type extra. onNewIntent stores each new intent so
 * onResume reads the latest one, but onResume builds the dialog only while dialog is null. The
 * back, save and dismiss listeners receive this activity and work through noteEditText.
 */
package com.zenlerel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenlerel.R;

import listener.NoteBackClickListener;
import listener.NoteSaveClickListener;
import listener.NoteDismissListener;

public class NoteEditAtivity extends Activity {
    //笔记类型
    public String noteType = "";
    //ui
    public EditText noteEditText;
    //编辑弹窗
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the intent that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //弹窗还在时（如熄屏后亮屏）不再新建
        if(dialog != null) return;
        //获取意图
        noteType = getIntent().getStringExtra("type");
        //弹窗
        dialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.activity_note_edit_dialog, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.note_edit_animStyle);
        //宽度全屏，高度自适应
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //弹出输入法
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The soft input mode is set before show(), so the keyboard opens as the dialog appears.
        dialog.show();
        //编辑框
        noteEditText = contentView.findViewById(R.id.笔记编辑文本框);
        // A type of small loads text1 and any other value loads text2, both defaulting to empty
        // text; a missing type extra leaves noteType null, and this call then throws.
        if(noteType.equals("small")){
            noteEditText.setText(getSharedPreferences("note",MODE_PRIVATE).getString("text1",""));
        }else{
            noteEditText.setText(getSharedPreferences("note",MODE_PRIVATE).getString("text2",""));
        }
        //光标移到尾部
        noteEditText.setSelection(noteEditText.getText().length());
        //返回按钮
        ImageButton back = contentView.findViewById(R.id.笔记编辑返回);
        back.setOnClickListener(new NoteBackClickListener(this));
        //确定按钮
        ImageButton save = contentView.findViewById(R.id.笔记编辑确定);
        save.setOnClickListener(new NoteSaveClickListener(this));
        //弹窗关闭
        dialog.setOnDismissListener(new NoteDismissListener(this));

    }
}
