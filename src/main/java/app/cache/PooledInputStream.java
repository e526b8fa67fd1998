/*
 * Wraps an InputStream in an object taken from a static pool, so wrappers are recycled. obtain
 * takes a pooled instance or creates one and attaches the source, and release detaches the source
 * and returns the wrapper to the pool. The read and skip methods catch IOException, store it in
 * exception and report end of stream or zero bytes, so callers must check getException after
 * reading.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledInputStream extends InputStream {
    /**
     * Shared by all threads; each poll and offer runs while holding the queue's monitor.
     */
    private static final Queue pool = CacheUtils.createQueue(0);
    private InputStream stream;
    private IOException exception;

    PooledInputStream() {

    }

    public static PooledInputStream obtain(InputStream source) {
        Queue queue = pool;
        PooledInputStream pooled;
        synchronized (queue) {
            pooled = (PooledInputStream) queue.poll();
        }

        if (pooled == null) {
            pooled = new PooledInputStream();
        }

        pooled.setStream(source);
        return pooled;
    }

    public IOException getException() {
        return this.exception;
    }

    public int available() throws IOException {
        return this.stream.available();
    }

    public void close() throws IOException {
        this.stream.close();
    }

    public void release() {
        // Clearing exception keeps a past failure from showing to the next user of this wrapper.
        // Once released, the wrapper has no stream until obtain attaches one again.
        this.exception = null;
        this.stream = null;
        Queue queue = pool;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    void setStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    public int read(byte[] buffer) {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            // Returning -1 makes the failure look like end of stream to the caller.
            return -1;
        }
    }

    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    public long skip(long byteCount) {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            return 0L;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return this.stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }
}
