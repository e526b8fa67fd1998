package app.sms;

/** How an SMSSDK code request and code check ended, told on the main thread. */
public interface SmsEventListener {
    /** The code was sent. */
    void onGetCodeSuccess();

    /** The code could not be sent. */
    void onGetCodeFailure(String error);

    /** The typed code is right. */
    void onVerifySuccess();

    /** The typed code is wrong. */
    void onVerifyCodeError(String error);
}
