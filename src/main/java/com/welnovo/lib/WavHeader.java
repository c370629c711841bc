/*
 * Builds the 44-byte header of a PCM WAV file: the RIFF tag and size, the WAVE tag, a 16-byte fmt
 * subchunk, and the data tag and size. Callers give the audio byte count and, optionally, the
 * channel count, sample rate and bit depth. blockAlign and byteRate are derived from those values.
 * toBytes writes every field in the order the format fixes, with numbers little-endian.
 */
package com.welnovo.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {
    // RIFF header
    private char[] riffId = {'R','I','F','F'};
    private int riffSize;

    // WAVE header
    private char[] waveId = {'W','A','V','E'};

    // fmt subchunk

    private char[] fmtId = {'f','m','t',' '};
    private int fmtSize = 16;        /* size of the following */
    private short audioFormat = 1;
    public short channels = 1;
    public int sampleRate = 16000;
    public short bitsPerSample = 16;
    /**
     * Field initializers run in order, so these use the defaults: 1 channel x 16 bits / 8 = 2
     * bytes per frame, and 2 x 16000 = 32000 bytes per second.
     */
    private short blockAlign = (short) (channels * bitsPerSample / 8);
    private int byteRate = blockAlign * sampleRate;

    // data subchunk
    private char[] dataId = {'d','a','t','a'};
    private int dataSize;

    public WavHeader(int dataSize) {
        // 36 is the header length after the RIFF size field (44 - 8), so riffSize equals the file
        // length minus 8. For example, 32000 data bytes give 32036.
        this.riffSize = dataSize + 36;
        this.dataSize = dataSize;
    }

    /**
     * The initializers computed the derived fields from the defaults, so they are recomputed here.
     * For example, stereo 44100 Hz 16-bit gives blockAlign 4 and byteRate 176400.
     */
    public WavHeader(int dataSize, short _channels, int _sampleRate, short _bitsPerSample) {
        this.riffSize = dataSize + 36;
        this.dataSize = dataSize;
        this.channels = _channels;
        this.sampleRate = _sampleRate;
        this.bitsPerSample = _bitsPerSample;
        blockAlign = (short) (_channels * _bitsPerSample / 8);
        byteRate = blockAlign * _sampleRate;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeChars(output, riffId);
        writeInt(output, riffSize);
        writeChars(output, waveId);

        writeChars(output, fmtId);
        writeInt(output, fmtSize);
        writeShort(output, audioFormat);
        writeShort(output, channels);
        writeInt(output, sampleRate);
        writeInt(output, byteRate);
        writeShort(output, blockAlign);
        writeShort(output, bitsPerSample);

        writeChars(output, dataId);
        writeInt(output, dataSize);
        output.flush();
        byte[] result = output.toByteArray();
        output.close();
        return result;
    }

    /**
     * Writes four bytes, low byte first. Each shift pair isolates one byte, so 32036 (0x7D24) is
     * written as 24 7D 00 00.
     */
    private void writeInt(final ByteArrayOutputStream output, final int value) throws IOException {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value >> 24);
        bytes[2] = (byte) (value << 8 >> 24);
        bytes[1] = (byte) (value << 16 >> 24);
        bytes[0] = (byte) (value << 24 >> 24);
        output.write(bytes);
    }

    /**
     * Writes the low two bytes of value, low byte first; the upper 16 bits are dropped.
     */
    private void writeShort(final ByteArrayOutputStream output, final int value) throws IOException {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) (value << 16 >> 24);
        bytes[0] = (byte) (value << 24 >> 24);
        output.write(bytes);
    }

    /**
     * write(int) keeps only the low 8 bits of each char, which is exact for these ASCII tags.
     */
    private void writeChars(final ByteArrayOutputStream output, final char[] value) {
        for (int i = 0; i < value.length; i++) {
            output.write(value[i]);
        }
    }

    /**
     * Same alternating-XOR scheme as PresetItem.revealChars, with 57 at the last position and 40
     * at the one before it.
     */
    public static String revealChars(Object encodedObject) {
        String s = (String) encodedObject;
        int length = s.length();
        char[] result = new char[length];
        for (int i = length - 1; i >= 0; ) {
            result[i] = (char) (s.charAt(i) ^ 57);
            int prev = i - 1;
            if (prev < 0) break;
            result[prev] = (char) (s.charAt(prev) ^ 40);
            i = prev - 1;
        }
        return new String(result);
    }
}
