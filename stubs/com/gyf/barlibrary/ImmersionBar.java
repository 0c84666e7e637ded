/*
 * Stand-in for the ImmersionBar status-bar library, which no registry serves: a plain builder
 * that, on init(), colours the status bar, lets the content fit below the system bars and, with
 * keyboardEnable, resizes the window for the soft keyboard. Written from the app's callers only.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class ImmersionBar {

    private Activity activity;
    private boolean keyboardEnable = false;
    private boolean fitsSystemWindows = false;
    private int statusBarColorRes = 0;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * 软键盘弹出时调整窗口大小，避免遮挡底部输入框
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /**
     * 内容布局位于系统栏之下
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * @param colorRes 状态栏颜色资源
     */
    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public void init() {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (statusBarColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (fitsSystemWindows) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
                root.requestApplyInsets();
            }
        }
    }

    public void destroy() {
        activity = null;
    }
}
