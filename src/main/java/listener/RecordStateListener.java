package listener;

/**
 * A recording view told when recording starts, pauses, resumes or stops.
 */
public interface RecordStateListener {
    void onRecordStateChanged();
}
