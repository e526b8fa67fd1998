/*
 * Edits 16-bit PCM WAV audio by byte ranges: keeping a time range, joining files, replacing a
 * span, inserting and mixing. Each operation skips a 44-byte header, turns seconds into
 * frame-aligned byte offsets with timeToByteOffset, and streams sample bytes through copyBytes,
 * copyBytesWithVolume or mixSamples into a temporary file. splitAudio writes its own header first;
 * the others hand headerless PCM to WavConverter.pcmToWav and then delete the temporary file.
 * Format values are taken from the first (or only) input Audio. The copy helpers print and swallow
 * their own errors, and an exception reaching an operation's catch makes most operations return
 * before building output.
 */
package app.util;

import app.bootstrap.FileUtils;
import com.briretra.qzzj.bean.Audio;
import com.briretra.qzzj.bean.AudioMsg;
import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static members; being abstract keeps it from being instantiated.
 */
public abstract class AudioEditor {

    /**
     * Scales the whole buffer in place and returns the same array: each byte pair is combined
     * (second byte passed first), multiplied by volume, clamped and split back in the same byte
     * order. Example: a sample of 20000 at volume 2 gives 40000, clamped to 32767.
     */
    private static byte[] scaleSamples(byte[] data, float volume) {
        for (int ii = 0; ii < data.length; ii = ii + 2) {
            int value = (int) (ByteUtils.combine(data[ii + 1], data[ii]) * volume);
            // Without clamping, casting 40000 to short would wrap to -25536 and turn a loud sample
            // into a sign flip.
            if (value > Short.MAX_VALUE) value = Short.MAX_VALUE;
            if (value < Short.MIN_VALUE) value = Short.MIN_VALUE;

            byte[] value2 = ByteUtils.split((short) value);
            data[ii + 1] = value2[0];
            data[ii] = value2[1];
        }
        return data;
    }

    /**
     * Copies up to length bytes from from's current position to to's current position, stopping
     * early at end of file; both file pointers advance. The buffer is min(2048, length) floored at
     * zero, so a zero or negative length writes nothing and leaves on the first pass.
     */
    private static void copyBytes(RandomAccessFile from, RandomAccessFile to, int length) {
        int BUF_LENGTH = 2048;
        byte[] data = new byte[Math.max(0, Math.min(BUF_LENGTH, length))];
        int couter = 0;
        int bytesRead = 0;
        try {
            while ((bytesRead = from.read(data)) != -1) {
                to.write(data, 0, bytesRead);
                couter += bytesRead;
                // bytesRead is reused for the bytes still owed. Example: length 5000 reads 2048,
                // then 2048, then the buffer shrinks to 904 so the last read stops exactly at the
                // span's end.
                bytesRead = length - couter;
                if (bytesRead <= 0) break;
                if (bytesRead < data.length) {
                    data = new byte[bytesRead];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loop as copyBytes, but each chunk goes through scaleSamples first; the whole buffer is
     * scaled while only the bytesRead bytes just read are written.
     */
    private static void copyBytesWithVolume(RandomAccessFile from, RandomAccessFile to, int length, float volume) {
        int BUF_LENGTH = 2048;
        byte[] data = new byte[BUF_LENGTH];
        int couter = 0;
        int bytesRead = 0;
        try {
            while ((bytesRead = from.read(data)) != -1) {
                to.write(scaleSamples(data, volume), 0, bytesRead);
                couter += bytesRead;
                bytesRead = length - couter;
                if (bytesRead <= 0) break;
                if (bytesRead < data.length) {
                    data = new byte[bytesRead];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the pointer just after the header, so the next write to the same file lands directly
     * behind it.
     */
    private static void writeHeader(byte[] header, RandomAccessFile to) {
        try {
            to.seek(0);
            to.write(header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * start and end are seconds (end is compared with milliseconds / 1000). Keeps only that range:
     * a header sized for the span goes into path + ".temp", the span is copied, then the temp file
     * is renamed. Example at 8000 Hz mono 16-bit: start 1, end 3 gives s 16000, e 48000, len
     * 32000, read from byte 16044.
     */
    public static void splitAudio(Audio audio, float start, float end, String toName) {
        AppLog.info("拆分开始时间：" + start + ",拆分停止时间：" + end);
        // Nothing to do when the range is the whole file or is empty or reversed.
        if (start == 0 && end == (audio.getTimeMillis() / 1000f)) return;
        if (start >= end) return;
        String f = audio.getPath();
        String f2 = f + ".temp";
        RandomAccessFile from = null;
        RandomAccessFile to = null;
        try {
            from = new RandomAccessFile(f, "rw");
            to = new RandomAccessFile(f2, "rw");
            int s = timeToByteOffset(start, audio.getSampleRate(), audio.getChannel(), audio.getBitNum());
            int e = timeToByteOffset(end, audio.getSampleRate(), audio.getChannel(), audio.getBitNum());
            int len = e - s;
            byte[] header = WavConverter.createHeader(len, audio.getSampleRate(), audio.getChannel(), audio.getBitNum());
            writeHeader(header, to);
            // The offsets count sample data only, so 44 is added to skip the source header.
            from.seek(s + 44);
            copyBytes(from, to, len);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning skips the rename, so the original file is left in place.
            return;
        } finally {
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With toName the temp file becomes a new file; otherwise the original is deleted and
        // replaced, trimming it in place.
        if (toName != null) {
            FileUtils.renameFile(new File(f2), toName);
            AppLog.info("平均拆分文件的路径：" + toName);
        } else {
            new File(f).delete();
            FileUtils.renameFile(new File(f2), audio.getPath());
        }
    }

    /**
     * Rounds the offset down to a whole frame (bytes per sample times channels) so a seek never
     * lands inside a frame. Example at 44100 Hz, 2 channels, 16 bits: time 0.00003 gives 5 bytes,
     * rounded down to 4.
     */
    private static int timeToByteOffset(float time, int sampleRate, int channel, int bitNum) {
        int bytes = bitNum / 8;
        int base = bytes * channel;
        int len = (int) (time * sampleRate * channel * bytes);
        return (len / base) * base;
    }

    /**
     * Joins the inputs in list order into the output. The format comes from the first element, so
     * an empty list throws at get(0) before any file is opened.
     */
    public static void mergeAudios(List audios, Audio to) {
        Audio a0 = (Audio) audios.get(0);
        int rate = a0.getSampleRate();
        int channel = a0.getChannel();
        int bit_num = a0.getBitNum();
        String fName = to.getPath();
        // String.replace swaps every ".wav" in the path, not only the extension.
        fName = fName.replace(".wav", ".pcm");
        File f = new File(fName);
        DataOutputStream dos = null;
        DataInputStream dis = null;
        try {
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
            int BUF_LENGTH = 2048;
            byte[] data = new byte[BUF_LENGTH];
            Iterator iterator = audios.iterator();
            while (iterator.hasNext()) {
                Audio a = (Audio) iterator.next();
                String s = a.getPath();
                String s2 = s.replace(".wav", ".pcm");
                // Each input's samples are written to a sibling .pcm file, which is then read back
                // and appended.
                WavConverter.wavToPcm(s, s2);
                File f2 = new File(s2);
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(f2)));
                boolean end = false;
                while (!end) {
                    int length = dis.read(data);
                    if (length <= 0) {
                        end = true;
                    } else {
                        dos.write(data, 0, length);
                    }
                }
                dis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The header uses the first input's rate, channels and bit depth, so every input needs
        // that same format for the result to play correctly.
        WavConverter.pcmToWav(fName, to.getPath(), rate, channel, bit_num);
    }

    /**
     * Builds from1's data up to time1, then time2 seconds of from2 scaled by its volume, then the
     * rest of from1. time3 acts as the limit that time1 plus time2 must stay under for the tail to
     * be kept.
     */
    public static void spliceAudio(Audio from1, Audio from2, Audio to, float time1, float time2, float time3) {
        String f1Name = from1.getPath();
        String f2Name = from2.getPath();
        int sampleRate = from1.getSampleRate();
        int channel = from1.getChannel();
        int bitNum = from1.getBitNum();
        String name3 = f1Name + ".tempPcm";
        RandomAccessFile f1 = null;
        RandomAccessFile f2 = null;
        RandomAccessFile f3 = null;
        try {
            f1 = new RandomAccessFile(f1Name, "rw");
            f2 = new RandomAccessFile(f2Name, "rw");
            f3 = new RandomAccessFile(name3, "rw");
            int time1b = timeToByteOffset(time1, sampleRate, channel, bitNum);
            int time2b = timeToByteOffset(time2, sampleRate, channel, bitNum);
            // from2's data size, assuming a 44-byte header.
            int audio2Length = (int) f2.length() - 44;
            f1.seek(44);
            // Reads exactly time1b bytes, since copyBytes shrinks its buffer to the bytes
            // remaining.
            copyBytes(f1, f3, time1b);
            f2.seek(44);
            float volume = from2.getVolume();
            // Example at 44100 Hz stereo 16-bit with time1 2, time2 1, time3 10: 352800 bytes of
            // from1, 176400 of from2, then from1 resumes at byte 44 + 529200.
            if (time1 + time2 < time3) { //时间点 ； 时长 是不能超过音频总时长
                copyBytesWithVolume(f2, f3, time2b, volume);
                // The tail of f1 resumes after the replaced span of time2b bytes.
                // last is sized so the output keeps f1's data length.
                int last = (int)(new File(f1Name).length() - 44 - time1b - time2b);
                if (last > 0) {
                    f1.seek(44 + time1b + time2b);
                    copyBytes(f1, f3, last);
                }
            } else {
                // When the span would reach time3, everything from time1 on is replaced by all of
                // from2, and nothing of from1 follows.
                copyBytesWithVolume(f2, f3, audio2Length, volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (f1 != null) {
                try {
                    f1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f2 != null) {
                try {
                    f2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f3 != null) {
                try {
                    f3.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The headerless PCM gains a header at the output path; reached only when no exception hit
        // the catch above.
        WavConverter.pcmToWav(name3, to.getPath(), sampleRate, channel, bitNum);
        new File(name3).delete();
    }

    /**
     * Builds from1's data up to time1, then all of from2 scaled by its volume, then the rest of
     * from1, so the output grows by from2's length.
     */
    public static void insertAudio(Audio from1, Audio from2, Audio to, float time1) {
        String f1Name = from1.getPath();
        String f2Name = from2.getPath();
        int sampleRate = from1.getSampleRate();
        int channel = from1.getChannel();
        int bitNum = from1.getBitNum();
        String name3 = f1Name + ".tempPcm";
        RandomAccessFile f1 = null;
        RandomAccessFile f2 = null;
        RandomAccessFile f3 = null;
        try {
            f1 = new RandomAccessFile(f1Name, "rw");
            f2 = new RandomAccessFile(f2Name, "rw");
            f3 = new RandomAccessFile(name3, "rw");
            int time1b = timeToByteOffset(time1, sampleRate, channel, bitNum);
            int audio2Length = (int) f2.length() - 44;
            f1.seek(44);
            copyBytes(f1, f3, time1b);
            f2.seek(44);
            copyBytesWithVolume(f2, f3, audio2Length, from2.getVolume());
            // Bytes of from1's data after the insertion point.
            int last = (int)(new File(f1Name).length() - 44 - time1b);
            if (last > 0) {
                f2.seek(44);
                // f1's pointer still sits at 44 + time1b after the first copy, so the tail
                // continues from the insertion point.
                copyBytes(f1, f3, last);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is reported to subscribers through the default EventBus; no output file is
            // built.
            EventBus.getDefault().post((new AudioMsg("audio_action_insert_fail", "删除失败")));
            return;
        } finally {
            if (f1 != null) {
                try {
                    f1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f2 != null) {
                try {
                    f2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f3 != null) {
                try {
                    f3.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WavConverter.pcmToWav(name3, to.getPath(), sampleRate, channel, bitNum);
        new File(name3).delete();
    }
    
    /**
     * Overlays from2 on from1 starting at time1. time2 and time3 reach scaleSamples as gain
     * factors for from1 and from2 in the overlaid span; from2's own volume is not used.
     */
    public static void mixAudio(Audio from1, Audio from2, Audio to, float time1, float time2, float time3) {
        String f1Name = from1.getPath();
        String f2Name = from2.getPath();
        int sampleRate = from1.getSampleRate();
        int channel = from1.getChannel();
        int bitNum = from1.getBitNum();
        String name3 = to.getPath() + ".tempPcm";
        RandomAccessFile f1 = null;
        RandomAccessFile f2 = null;
        RandomAccessFile f3 = null;
        try {
            f1 = new RandomAccessFile(f1Name, "rw");
            f2 = new RandomAccessFile(f2Name, "rw");
            f3 = new RandomAccessFile(name3, "rw");
            int time1b = timeToByteOffset(time1, sampleRate, channel, bitNum);
            int audio2Length = (int) f2.length() - 44;
            f1.seek(44);//原始音频数据
            copyBytes(f1, f3, time1b);
            f2.seek(44);//新加音频数据
            // f1's pointer is at 44 + time1b here, so mixing pairs from2's first bytes with from1
            // at time1.
            mixSamples(f1, f2, f3, audio2Length, time2, time3);
            int last = (int) (f1.getChannel().size() - time1b - audio2Length);//取到最后
            if (last > 0) {
                // The tail resumes right after the overlaid span, whose length equals from2's
                // data.
                f1.seek(44 + time1b + audio2Length);
                copyBytes(f1, f3, last);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (f1 != null) {
                try {
                    f1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f2 != null) {
                try {
                    f2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f3 != null) {
                try {
                    f3.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WavConverter.pcmToWav(name3, to.getPath(), sampleRate, channel, bitNum);
        new File(name3).delete();
    }


    /**
     * Mixes audio2Length bytes of f2 with the matching bytes of f1 and writes the result to f3.
     * data1 and data2 are created and shrunk together, so the mixer always gets arrays of equal
     * length. Example: audio2Length 5000 gives chunks of 2048, 2048 and 904.
     */
    private static void mixSamples(RandomAccessFile f1, RandomAccessFile f2, RandomAccessFile f3, int audio2Length, float time2, float time3) {
        AudioMixer mixer = AudioMixer.createDefault();
        int BUF_LENGTH = 2048;
        byte[] data1 = new byte[BUF_LENGTH];
        byte[] data2 = new byte[BUF_LENGTH];
        int couter = 0;              //bytes count
        int bytesRead = 0;
        try {
            while ((bytesRead = f2.read(data2)) != -1) {
                int read1 = f1.read(data1);
                // Zeroes whatever f1 did not fill; once f1 is exhausted read1 is -1, the fill
                // starts at 0, and from2 mixes against silence.
                Arrays.fill(data1, Math.max(read1, 0), data1.length, (byte) 0);
                data1 = scaleSamples(data1, time2);
                data2 = scaleSamples(data2, time3);
                byte[] mixedSamples = mixer.mix(new byte[][]{data1, data2});
                f3.write(mixedSamples, 0, bytesRead);
                couter += bytesRead;
                bytesRead = audio2Length - couter;
                if (bytesRead <= 0) break;
                // The last chunk shrinks both buffers so neither file is read past the span.
                if (bytesRead < data2.length) { //处理最后一段数据
                    data2 = new byte[bytesRead];
                    data1 = new byte[bytesRead];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
