package ad.listener;

/** The user closed a native template ad. */
public interface AdCloseListener {
    void onAdClose();
}
