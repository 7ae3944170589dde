/*
 * Shows the installation package list in a RecyclerView and drives its edit and delete actions.
 * Each row is bound from the shared items list with version, MD5, size and a formatted upload
 * time. Tapping a row opens a two-entry chooser: entry 0 opens the edit dialog, whose confirm
 * button goes through ApkEditSubmitListener to ApkEditTask, and entry 1 starts ApkDeleteTask. The
 * holder's item, dialog and activity are the state these helpers read. The tasks mutate the items
 * list or its objects and call notifyDataSetChanged on this adapter from the UI thread.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.ApkInfo;

/**
 * 安装包管理列表
 * 创建、显示安装包列表
 */
public final class ApkManageAdapter extends RecyclerView.Adapter {

    // 安装包信息列表
    public final List<ApkInfo> items;

    // 保存调用this所属的创建者Activity
    public final Activity activity;

    /**
     * ApkManageAdapter构造方法
     *
     * @param items:    安装包信息列表
     * @param activity: Activity
     */
    public ApkManageAdapter(Activity activity, List<ApkInfo> items) {
        // The list is kept by reference, so changes made by the tasks or the caller appear once
        // notifyDataSetChanged is called.
        this.items = items;
        this.activity = activity;
    }

    /**
     * 设置适配器显示的项目数量
     *
     * @return 安装包信息列表项目数量
     */
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 获取当前Holder
        final ApkViewHolder apkViewHolder = (ApkViewHolder) holder;
        // 为apkViewHolder赋值
        apkViewHolder.position = position;
        // Item and position are reset on every bind, so a reused holder points at its new package;
        // the tasks copy item when they are built to keep the clicked one.
        apkViewHolder.item = items.get(position);
        // 设置安装包版本号
        apkViewHolder.versionText.setText(apkViewHolder.item.version);
        // 设置安装包MD5值
        apkViewHolder.md5Text.setText(apkViewHolder.item.md5);
        // 设置安装包大小
        apkViewHolder.sizeText.setText(apkViewHolder.item.size);
        // 设置安装包上传时间
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is taken as milliseconds since the epoch and formatted in the device's default
        // time zone; for example, 0 shows as 1970-01-01 00:00:00 in UTC.
        Date date = new Date();
        date.setTime(apkViewHolder.item.time);
        apkViewHolder.timeText.setText(simpleDateFormat.format(date));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the activity is
        // passed on for dialogs and toasts.
        return new ApkViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_manage_apk, viewGroup, false), activity);
    }

    /**
     * Holds a row's views plus the mutable item, dialog and position that binding and the edit
     * action fill in. The click listener is attached once at creation and reads these fields only
     * when clicked.
     */
    public final class ApkViewHolder extends RecyclerView.ViewHolder {

        // 安装包版本号
        public final AppCompatTextView versionText;
        // 安装包MD5值
        public final AppCompatTextView md5Text;
        // 安装包大小
        public final AppCompatTextView sizeText;
        // 安装包上传时间
        public final AppCompatTextView timeText;

        // 保存调用该Holder的创建者Activity
        public final Activity activity;

        // 该Holder所属的适配器
        public final ApkManageAdapter adapter = ApkManageAdapter.this;

        // 保存安装包信息
        public ApkInfo item;

        // 保存安装包编辑弹窗
        public AlertDialog dialog;

        // 保存当前安装包在列表中的索引
        public int position;

        /**
         * Registering the row listener here, not in onBindViewHolder, avoids a new listener per
         * bind; it acts on whatever item the holder has when tapped.
         */
        public ApkViewHolder(View view, Activity activity) {
            super(view);
            // 保存Activity
            this.activity = activity;
            // 安装包版本号
            this.versionText = view.findViewById(R.id.安装包管理列表子项版本);
            // 安装包MD5值
            this.md5Text = view.findViewById(R.id.安装包管理列表子项md5);
            // 安装包大小
            this.sizeText = view.findViewById(R.id.安装包管理列表子项大小);
            // 安装包上传时间
            this.timeText = view.findViewById(R.id.安装包管理列表子项时间);
            // 列表子项根布局
            RelativeLayout relativeLayout = view.findViewById(R.id.安装包管理列表子项根布局);
            // 点击列表子项事件监听
            relativeLayout.setOnClickListener(new ApkItemClickListener(this));
        }

        /**
         * 安装包列表子项点击事件监听
         */
        public final class ApkItemClickListener implements View.OnClickListener {
            private final ApkViewHolder viewHolder;

            public ApkItemClickListener(ApkViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            /**
             * 安装包列表子项点击事件
             *
             * @param view: 安装包列表子项
             */
            @Override
            public final void onClick(View view) {
                // The chooser's entry order matters: ApkActionDialogListener maps index 0 to edit
                // and index 1 to delete.
                AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.activity, R.style.NoShadowDialog);
                ApkActionDialogListener listener = new ApkActionDialogListener(this);
                builder.setItems(new String[]{"", ""}, listener);
                // Dismissing the chooser by back or an outside tap triggers neither action.
                builder.setCancelable(true);
                builder.create().show();
            }

            /**
             * 安装包列表子项点击事件弹窗按钮点击事件
             */
            public final class ApkActionDialogListener implements DialogInterface.OnClickListener {
                private final ApkItemClickListener itemListener;

                public ApkActionDialogListener(ApkItemClickListener itemListener) {
                    this.itemListener = itemListener;
                }

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // i is the index of the tapped entry in the array given to setItems.
                    if (i == 0) {
                        // 编辑安装包
                        AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.activity);
                        builder.setView(R.layout.dialog_edit_apk);
                        // The dialog is kept on the holder so that ApkEditTask can close it after
                        // a successful save; each new edit replaces the reference.
                        viewHolder.dialog = builder.create();
                        // show() has to come before the findViewById calls, because an AlertDialog
                        // installs its content view when first shown and earlier lookups return
                        // null.
                        viewHolder.dialog.show();
                        // 弹窗安装包ID
                        final TextView idInput = viewHolder.dialog.findViewById(R.id.安装包编辑弹窗id);
                        // 弹窗安装包版本号
                        final AppCompatEditText versionInput = viewHolder.dialog.findViewById(R.id.安装包编辑弹窗版本);
                        // 弹窗安装包MD5
                        final AppCompatEditText md5Input = viewHolder.dialog.findViewById(R.id.安装包编辑弹窗md5);
                        // 弹窗安装包大小
                        final AppCompatEditText sizeInput = viewHolder.dialog.findViewById(R.id.安装包编辑弹窗大小);
                        // 弹窗确定按钮
                        final AppCompatButton submitButton = viewHolder.dialog.findViewById(R.id.安装包编辑弹窗确定);
                        // 设置编辑弹窗中的安装包ID
                        idInput.setText(viewHolder.item.id);
                        // 设置编辑弹窗中的安装包版本号
                        versionInput.setText(viewHolder.item.version);
                        // 设置编辑弹窗中的安装包MD5
                        md5Input.setText(viewHolder.item.md5);
                        // 设置编辑弹窗中的安装包大小
                        sizeInput.setText(viewHolder.item.size);
                        // 弹窗确定按钮点击时间监听
                        submitButton.setOnClickListener(new ApkEditSubmitListener(viewHolder, versionInput, md5Input, sizeInput));
                    } else if (i == 1) {
                        // 删除安装包
                        new Thread(new ApkDeleteTask(viewHolder)).start();
                    }
                }

            }
        }
    }
}
