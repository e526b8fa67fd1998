package listener;

/**
 * A recording view told on each tick of the recording timer.
 */
public interface RecordTimeListener {
    void onRecordTimeChanged();
}
