/*
 * Builds sine tones into one buffer through writeTone, then writes the header and the samples into
 * a second buffer, because the header needs the final sample length. All multi-byte values are
 * written little-endian.
 */
package com.dramerio.media;

import java.io.ByteArrayOutputStream;

/**
 * 声波配网：把配网数据编码成一段 WAV 音频（16 位单声道 PCM）。
 * 每个字节拆成高低两个半字节，每个半字节对应一个单音（1000Hz + 值 * 200Hz），
 * 数据前后各加一段起止音。
 */
public class StringConvertSoundUtils {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 50 ms at 44100 Hz is 2205 samples, so 4410 bytes per tone.
     */
    private static final int TONE_MS = 50;
    private static final int START_FREQ = 800;
    private static final int BASE_FREQ = 1000;
    private static final int STEP_FREQ = 200;
    private static final StringConvertSoundUtils mInstance = new StringConvertSoundUtils();

    public static StringConvertSoundUtils getInstance() {
        return mInstance;
    }

    /**
     * 返回完整的 WAV 文件字节；没有数据时返回空数组
     */
    public byte[] stringConvertSound(byte[] data, int length) {
        // Returns an empty array, not a header-only WAV. Only the first length bytes of data are
        // encoded.
        if (data == null || length <= 0) {
            return new byte[0];
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        writeTone(pcm, START_FREQ);
        for (int i = 0; i < length; i++) {
            // The mask keeps four bits after the sign-extending shift. Example: 0x3A gives 1000 +
            // 3 * 200 = 1600 Hz, then 1000 + 10 * 200 = 3000 Hz.
            writeTone(pcm, BASE_FREQ + ((data[i] >> 4) & 0x0F) * STEP_FREQ);
            writeTone(pcm, BASE_FREQ + (data[i] & 0x0F) * STEP_FREQ);
        }
        writeTone(pcm, START_FREQ);
        // For n bytes of data this is (2n + 2) * 4410 bytes.
        byte[] samples = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        writeHeader(wav, samples.length);
        wav.write(samples, 0, samples.length);
        return wav.toByteArray();
    }

    private void writeTone(ByteArrayOutputStream out, int freq) {
        int count = SAMPLE_RATE * TONE_MS / 1000;
        for (int i = 0; i < count; i++) {
            // Amplitude is 80 percent of full scale; each sample is written low byte first.
            short v = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
            out.write(v & 0xFF);
            out.write((v >> 8) & 0xFF);
        }
    }

    private void writeHeader(ByteArrayOutputStream out, int dataLen) {
        writeString(out, "RIFF");
        // The RIFF size is the file length minus the 8 bytes of this id and this field.
        writeInt(out, 36 + dataLen);
        writeString(out, "WAVE");
        writeString(out, "fmt ");
        // A fmt chunk of 16 bytes: format 1 (PCM), 1 channel, the sample rate, then byte rate and
        // block align for 2-byte mono samples, and 16 bits per sample.
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeString(out, "data");
        writeInt(out, dataLen);
    }

    private void writeString(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Writes the low byte of each char, enough for these ASCII tags.
            out.write(s.charAt(i));
        }
    }

    /**
     * Low 16 bits first.
     */
    private void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xFFFF);
        writeShort(out, (v >> 16) & 0xFFFF);
    }

    private void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }
}
