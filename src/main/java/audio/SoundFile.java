package audio;

/**
 * Holder of a decoded recording for the waveform views; nothing reads it yet.
 */
public class SoundFile {
}
