/*
 * Lets Glide reread a ByteBuffer from its start: rewindAndGet moves the same buffer instance back
 * to position 0 and returns it, cleanup does nothing, and the nested factory, which reports
 * ByteBuffer as its data class, wraps each buffer it is given in a new rewinder.
 */
package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public class ByteBufferResource implements DataRewinder {
    private final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }


    public static class ByteBufferResourceFactory implements DataRewinder.Factory {

        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder build(Object data) {
            return createFromBuffer((ByteBuffer) data);
        }

        public DataRewinder createFromBuffer(ByteBuffer data) {
            return new ByteBufferResource(data);
        }
    }
}
