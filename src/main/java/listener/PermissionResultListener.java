package listener;

/**
 * A recording view told when the screen-capture permission has been answered.
 */
public interface PermissionResultListener {
    void onScreenPermissionResult();
}
