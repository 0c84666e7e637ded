/*
 * Shows a short toast from any thread, using the Context in ContextHolder, which must already be
 * set. On a worker thread the toast is posted to the main looper, so it appears only after the
 * call has returned.
 */
package com.cylenex.spkitty.treasure.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    // 显示短时提示
    public static void show(final String message) {
        // A Toast needs a looper thread. Calls from a worker thread (such as the start screen's
        // timer) are handed to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
