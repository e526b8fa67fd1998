package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK's Configuration: where an UploadManager keeps resume records.
 */
public final class Configuration {
    public final FileRecorder recorder;
    public final KeyGenerator keyGen;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
        keyGen = builder.keyGen;
    }

    public static class Builder {
        private FileRecorder recorder;
        private KeyGenerator keyGen;

        public Builder recorder(FileRecorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
