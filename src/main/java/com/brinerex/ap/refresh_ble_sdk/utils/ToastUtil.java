/*
 * Shows toast messages from any thread, and each call cancels the previous toast held in
 * sLastToast before making a new one. On the main thread the toast is shown directly. On other
 * threads the text is posted, tagged long or short, to a Handler on the main looper, which builds
 * and shows it there. The public showRFToast switch suppresses new toasts when false.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Message codes that tell the handler which duration to use.
     */
    private static final int LONG_FLAG = 1;
    private static final int SHORT_FLAG = 2;

    /**
     * The most recent toast made; both entry points and the handler write it so the next call can
     * cancel it.
     */
    private static Toast sLastToast = null;

    public static boolean showRFToast = true;

    /**
     * 显示一个长时toast
     */
    public static void makeLongToast(String s) {
        // Null or empty text returns before anything is cancelled.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if(!showRFToast){
            return;
        }
        // 如果有，则先消除吐司
        if (sLastToast != null) {
            sLastToast.cancel();
            sLastToast = null;
        }
        Log.d("SignUpActivity", "in UI -> " + isInUIThread());
        if (isInUIThread()) {
            sLastToast = Toast.makeText(ContextUtil.getContext(), s, Toast.LENGTH_LONG);
            if (sLastToast != null) {
                sLastToast.show();
            }
        } else {
            // Toast creation is handed to mHandler, so sLastToast is set only when the handler
            // runs.
            mHandler.obtainMessage(LONG_FLAG, 0, 0, s).sendToTarget();
        }

    }

    /**
     * 显示一个短时toast
     */
    public static void makeShortToast(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if(!showRFToast){
            return;
        }
        // 如果有，则先消除吐司
        if (sLastToast != null) {
            sLastToast.cancel();
            sLastToast = null;
        }

        if (isInUIThread()) {
            sLastToast = Toast.makeText(ContextUtil.getContext(), s, Toast.LENGTH_SHORT);
            if (sLastToast != null) {
                sLastToast.show();
            }
        } else {
            mHandler.obtainMessage(SHORT_FLAG, 0, 0, s).sendToTarget();
        }

    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. msg.what picks the
     * duration and msg.obj carries the text.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            String s = (String) msg.obj;
            if (TextUtils.isEmpty(s)) {
                return;
            }

            switch (flag) {
                case LONG_FLAG:
                    sLastToast = Toast.makeText(ContextUtil.getContext(), s, Toast.LENGTH_LONG);
                    break;
                case SHORT_FLAG:
                    sLastToast = Toast.makeText(ContextUtil.getContext(), s, Toast.LENGTH_SHORT);
                    break;
            }
            if (sLastToast != null) {
                sLastToast.show();
            }
        }
    };

    private static boolean isInUIThread() {
        // A thread without a looper gets null here, so it counts as off the UI thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Setting false makes later calls return before they cancel the current toast.
     */
    public static void setShowRFToast(boolean show){
        ToastUtil.showRFToast = show;
    }
}
