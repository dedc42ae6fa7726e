package com.solvodor.api;

/**
 * One audio frame: the audio bytes with their position and time stamp. FrameRingBuffer stores a
 * frame as a 16-byte header (pos at bytes 8-11, timestamp at 12-15, little-endian) before the audio.
 */
public class AudioFrame {
    private static final int INFO_SIZE = 16;

    private byte[] audioData;
    private int length;
    private int pos;
    private int timeStamp;

    public static int getInfoSize() {
        return INFO_SIZE;
    }

    public byte[] getInfoData() {
        byte[] info = new byte[INFO_SIZE];
        putInt(info, 8, pos);
        putInt(info, 12, timeStamp);
        return info;
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public int dataLength() {
        return length;
    }

    public void setAudioData(byte[] data, int length) {
        this.audioData = data;
        this.length = length;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
