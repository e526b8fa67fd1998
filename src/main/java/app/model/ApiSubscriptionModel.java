package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * Each fetch method sends the caller's map unchanged to one ApiService request and hands the
 * result to subscribeNoDialog. The callback goes before the lifecycle provider there, unlike in
 * these public signatures.
 */
public class ApiSubscriptionModel extends BaseModel {

    public void fetchQueryList(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteCallAudio(hashMap), callback, provider);
    }

    public void fetchRecordList(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteAudio(hashMap), callback, provider);
    }

    // Routes the request to the endpoint that belongs to the given type code.
    public void dispatchByType(Context context, int type, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        // Code 20 is handled before the switch, so it never reaches either switch below. The
        // accepted codes are 11 to 15, 20 and 25 to 29.
        if (type != 20) {
            switch (type) {
                case 11:
                    fetchRecordList(context, hashMap, provider, callback);
                    break;
                // In this dispatcher code 12 goes to the query list, while in dispatchByAltType it
                // goes to fetchAltType12.
                case 12:
                    fetchQueryList(context, hashMap, provider, callback);
                    break;
                case 13:
                    fetchType13(context, hashMap, provider, callback);
                    break;
                case 14:
                    fetchType14(context, hashMap, provider, callback);
                    break;
                case 15:
                    fetchItem(context, hashMap, provider, callback);
                    break;
                // Codes 25 to 29 are only reached through this default branch. Any other code,
                // such as 16 or 30, matches nothing, so no request is sent and the callback is
                // never invoked.
                default:
                    switch (type) {
                        case 25:
                            fetchDetail(context, hashMap, provider, callback);
                            break;
                        case 26:
                            fetchType26(context, hashMap, provider, callback);
                            break;
                        case 27:
                            fetchType27(context, hashMap, provider, callback);
                            break;
                        case 28:
                            fetchType28(context, hashMap, provider, callback);
                            break;
                        case 29:
                            fetchType29(context, hashMap, provider, callback);
                            break;
                    }
            }
        } else {
            // Code 20 is sent to the order endpoint.
            fetchOrder(context, hashMap, provider, callback);
        }
    }

    public void fetchDetail(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteOtherFile(hashMap), callback, provider);
    }

    public void fetchItem(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteScreenshot(hashMap), callback, provider);
    }

    public void fetchOrder(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteScanDoc(hashMap), callback, provider);
    }

    public void fetchType13(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteScreencap(hashMap), callback, provider);
    }

    public void fetchType27(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deletePhotograph(hashMap), callback, provider);
    }

    public void fetchType14(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteVideo(hashMap), callback, provider);
    }

    public void fetchType26(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteWebFile(hashMap), callback, provider);
    }

    public void fetchType29(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteEcommerceFile(hashMap), callback, provider);
    }

    public void fetchType28(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().deleteShortVideoFile(hashMap), callback, provider);
    }

    /**
     * This is reached from alt code 12. fetchAltType15 also calls its endpoint directly, not
     * through this method.
     */
    public void fetchAltType12(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudScreenshotList(hashMap), callback, provider);
    }

    public void fetchAltType29(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudEcommerceList(hashMap), callback, provider);
    }

    // Routes the request to the alternative endpoint that belongs to the given type code.
    public void dispatchByAltType(Context context, int type, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        // This accepts the same codes as dispatchByType and sends each one to its alt endpoint. An
        // unmatched code again sends nothing and leaves the callback uncalled.
        if (type != 20) {
            switch (type) {
                case 11:
                    fetchAltType11(context, hashMap, provider, callback);
                    break;
                case 12:
                    fetchAltType12(context, hashMap, provider, callback);
                    break;
                case 13:
                    fetchAltType13(context, hashMap, provider, callback);
                    break;
                case 14:
                    fetchAltType14(context, hashMap, provider, callback);
                    break;
                // Code 15 reaches getCloudScreenshotList through fetchAltType15, so alt codes 12 and 15
                // hit one endpoint.
                case 15:
                    fetchAltType15(context, hashMap, provider, callback);
                    break;
                default:
                    // Only codes 25 to 29 are matched here. Every other code falls through
                    // silently.
                    switch (type) {
                        case 25:
                            fetchAltType25(context, hashMap, provider, callback);
                            break;
                        case 26:
                            fetchAltType26(context, hashMap, provider, callback);
                            break;
                        case 27:
                            fetchAltType27(context, hashMap, provider, callback);
                            break;
                        case 28:
                            fetchAltType28(context, hashMap, provider, callback);
                            break;
                        case 29:
                            fetchAltType29(context, hashMap, provider, callback);
                            break;
                    }
            }
        } else {
            fetchAltType20(context, hashMap, provider, callback);
        }
    }

    public void fetchAltType11(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudAudioList(hashMap), callback, provider);
    }

    public void fetchAltType25(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudOtherList(hashMap), callback, provider);
    }

    public void fetchAltType27(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudPhotographList(hashMap), callback, provider);
    }

    // Uses the same endpoint as alt type 12.
    public void fetchAltType15(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudScreenshotList(hashMap), callback, provider);
    }

    public void fetchAltType20(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudScanList(hashMap), callback, provider);
    }

    public void fetchAltType13(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudScreencapList(hashMap), callback, provider);
    }

    public void fetchAltType28(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudShortVideoList(hashMap), callback, provider);
    }

    public void fetchAltType14(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudVideoList(hashMap), callback, provider);
    }

    public void fetchAltType26(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudWebpageList(hashMap), callback, provider);
    }

    /**
     * Neither dispatcher routes to this method or loadFileData, so callers must invoke
     * them by name.
     */
    public void fetchCallRecords(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().getCloudCallList(hashMap), callback, provider);
    }

    public void loadFileData(Context context, HashMap hashMap, LifecycleTransformer provider, ResultCallback callback) {
        this.subscribeNoDialog(context, ApiService.getInstance().isCurrencySpent(hashMap), callback, provider);
    }
}
