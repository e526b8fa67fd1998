/*
 * Wraps an input stream so that, after mark, reads and skips stop once the mark's read limit has
 * been used up, and reset lifts that cap again. The field limit holds the bytes still allowed;
 * clampToLimit shrinks each request to it, and consumeLimit subtracts what was actually read or
 * skipped.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no cap is active; any other value is the remaining allowance in
     * bytes.
     */
    private int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    private long clampToLimit(long requested) {
        // Returns -1 when the allowance is used up, otherwise the smaller of the request and the
        // allowance; e.g. limit 5 and request 8 gives 5, and with no cap the request passes
        // through unchanged.
        return this.limit == 0 ? -1L : (this.limit != Integer.MIN_VALUE && requested > (long) this.limit ? (long) this.limit : requested);
    }

    private void consumeLimit(long consumed) {
        if (this.limit != Integer.MIN_VALUE) {
            // A -1 from end of stream is not subtracted, since subtracting it would raise the
            // allowance by one.
            if (consumed != -1L) {
                this.limit = (int) ((long) this.limit - consumed);
            }
        }
    }

    // 读取可读取的数据长度
    public int available() throws IOException {
        int currentLimit = this.limit;
        return currentLimit == Integer.MIN_VALUE ? super.available() : Math.min(currentLimit, super.available());
    }

    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // From here on, reads are capped at readLimit bytes until reset is called.
        this.limit = readLimit;
    }

    public int read() throws IOException {
        if (this.clampToLimit(1L) == -1L) {
            return -1;
        } else {
            int result = super.read();
            this.consumeLimit(1L);
            return result;
        }
    }

    public synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    public long skip(long byteCount) throws IOException {
        long toSkip = this.clampToLimit(byteCount);
        if (toSkip == -1L) {
            return 0L;
        } else {
            long skipped = super.skip(toSkip);
            this.consumeLimit(skipped);
            return skipped;
        }
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int toRead = (int) this.clampToLimit((long) byteCount);
        if (toRead == -1) {
            return -1;
        } else {
            int read = super.read(buffer, byteOffset, toRead);
            this.consumeLimit((long) read);
            return read;
        }
    }
}
