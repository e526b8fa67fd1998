/*
 * Holds fields of a parsed AAC header and derives the header's byte length from extended.
 */
package app.recorder;

/**
 * Filename：app.recorder.HeaderInfo
 * 头文件info类
 */
public class HeaderInfo {
    int extended;
    int padding;
    int count;

    //头部固定7个字节，extended为0时另加2个字节
    int getHeaderSize() {
        int headerSize = 7;
        if (this.extended == 0) {
            headerSize += 2;
        }
        return headerSize;
    }
}
