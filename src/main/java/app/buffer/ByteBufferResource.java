package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import p1.d_2;

public class ByteBufferResource implements d_2 {
    private final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void b() {
    }

    @Override
    public ByteBuffer a() {
        ((Buffer) buffer).position(0);
        return buffer;
    }


    public static class ByteBufferResourceFactory implements d_2.a_2 {

        @Override
        public Class a() {
            return ByteBuffer.class;
        }

        @Override
        public d_2 b(Object data) {
            return createFromBuffer((ByteBuffer) data);
        }

        public d_2 createFromBuffer(ByteBuffer data) {
            return new ByteBufferResource(data);
        }
    }
}
