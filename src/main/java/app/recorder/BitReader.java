/*
 * Reads unsigned values of any bit width from a byte array, most significant bit first, with
 * bitPos giving the next unread bit across calls.
 */
package app.recorder;

/**
 * Filename：app.recorder.BitReader
 * 位解析类
 */
public class BitReader {
    public byte[] data;
    public int bitPos;


    /**
     * 此位置初始下标默认设置第0位。
     * 读取数据保存到该数据中。
     *
     * @param data 待解析的字节数据
     */
    public BitReader(byte[] data) {
        this.data = data;
    }


    /**
     * 读取比特（对bit特性的灵活运用）
     *
     * @param n 需要读取的位数
     * @return 读取结果
     */
    public int readBits(int n) {
        int value = 0;
        int lastByte = data[bitPos / 8];
        // Maps the signed byte to 0..255.
        if (lastByte < 0) {
            lastByte += 256;
        }
        int posInLastByte = bitPos % 8;
        int remainingBitsInLastByte = 8 - posInLastByte;
        if (n <= remainingBitsInLastByte) {//此字节中，可读取完毕
            value = lastByte << bitPos % 8 & 0xff;//清除已读取的高位
            // Example: byte 0xB4 with bitPos 0 and n 3 gives 180 >> 5 = 5 (binary 101), and bitPos
            // becomes 3.
            value = value >> bitPos % 8 + remainingBitsInLastByte - n;//右移得到所需的位
            bitPos += n;//记录位置
        } else {//待读取位数超过此字节剩余位数
            int restReadLength = n - remainingBitsInLastByte;//剩下的待读取数量
            // Reads the rest of this byte, then reads the remaining bits from the following bytes
            // recursively; the bits read must stay inside data.
            value = (readBits(remainingBitsInLastByte) << restReadLength) + readBits(restReadLength);
        }
        return value;
    }
}
