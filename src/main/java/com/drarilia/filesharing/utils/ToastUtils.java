/*
 * Shows text messages from any thread through one shared Toast that is created once and then
 * reused. Each call hops to the main thread before touching it.
 */
package com.drarilia.filesharing.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * One Toast is reused for every message, so a new message replaces the current text instead of
     * queueing. The context and the bottom gravity set by the first call stay in effect.
     */
    private static Toast toast = null;
    /**
     * The handler is bound to the main looper, so posted work runs on the UI thread where the
     * Toast is made and shown.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showTextToast(Context context, String msg){
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息
     */
    public static void showMessage(final Context context, final String msg, final int duration) {
        // The helper thread only posts to the main handler, so callers on any thread return at
        // once.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (toast != null) {
                            toast.setText(msg);
                            toast.setDuration(duration);
                        }else {
                            toast = Toast.makeText(context, msg, duration);
                            toast.setGravity(Gravity.BOTTOM, 0, 100);
                        }
                        toast.show();
                    }
                });

            }
        }).start();
    }
}
