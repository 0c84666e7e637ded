/*
 * Stand-in for the network library's LoadingDialog, which no registry serves: one plain progress
 * dialog at a time, shown with show(Context) and closed with dismiss(). Written from the app's
 * callers only.
 */
package com.net.retrofit.rx.client.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    /**
     * 显示加载对话框（已有一个时先关闭）
     */
    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭加载对话框，没有时什么也不做
     */
    public static void dismiss() {
        if (dialog == null) return;
        ProgressDialog showing = dialog;
        dialog = null;
        try {
            if (showing.isShowing()) showing.dismiss();
        } catch (IllegalArgumentException e) {
            // Its window went with its activity.
        }
    }
}
