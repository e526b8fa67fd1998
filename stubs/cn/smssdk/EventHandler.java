/*
 * Stand-in for MobTech's SMSSDK (cn.smssdk, not served by any registry here): told, on a
 * background thread, how a code request or a code check ended.
 */
package cn.smssdk;

public class EventHandler {
    /**
     * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data: on success
     * Boolean (get) or a HashMap with "country" and "phone" (submit), on error a Throwable.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
