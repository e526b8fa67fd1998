/*
 * Public fields for one input clip: file path, PCM path, offset in seconds and a weight.
 */
package com.briretra.qzzj.bean;

public class ComposeInfo {
    public String audioPath; // 音频文件路径
    public String pcmPath;  // pcm路径
    public float offsetSeconds; // 偏移量（秒）
    public float weight;
}
