package app.buffer;

import app.cache.h_2;

import r1.u_2;

public class ByteArrayResource implements u_2 {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = (byte[]) h_2.d(data);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public Class b() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {

    }
}
