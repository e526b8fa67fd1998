package app.sms;

import android.os.Handler;
import android.os.Looper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/** Hands SMSSDK's results, which come on a background thread, to a listener on the main thread. */
public class SmsEventHandler extends EventHandler {
    private final SmsEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmsEventHandler(SmsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        boolean ok = result == SMSSDK.RESULT_COMPLETE;
        String error = data instanceof Throwable ? ((Throwable) data).getMessage() : String.valueOf(data);
        handler.post(() -> {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (ok) {
                    listener.onGetCodeSuccess();
                } else {
                    listener.onGetCodeFailure(error);
                }
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (ok) {
                    listener.onVerifySuccess();
                } else {
                    listener.onVerifyCodeError(error);
                }
            }
        });
    }
}
