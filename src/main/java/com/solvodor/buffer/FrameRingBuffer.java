/*
 * Stores audio frames in a byte ring as records of an infoSize-byte header followed by the audio
 * bytes, so readNextFrame can pull back exactly one frameSize record. Every writer funnels into
 * the four-argument write, which splits a record across the array end when needed and sets
 * wrapped. readNextFrame only takes a frame lying wholly at the tail while wrapped is set. read
 * decodes a record into an AudioFrame. An empty read starts a caching pause lasting until ten
 * successful writes are counted.
 */
package com.solvodor.buffer;

import com.solvodor.api.AudioFrame;

public class FrameRingBuffer {
    private int capacity;
    private int frameSize;
    private byte[] buffer, readBuffer, audioBuffer;
    private byte[] infoBuffer;
    private boolean wrapped;
    private boolean caching;
    private int counter;
    private final int limit = 10;
    private volatile int writePos, readPos;

    private static int infoSize = AudioFrame.getInfoSize();

    /**
     * @param capacity
     *            buffer的大小。
     * @param audioSize
     *            每一帧音频数据的大小。
     */
    public FrameRingBuffer(int capacity, int audioSize) {
        this.capacity = capacity;
        // Reads always take frameSize bytes, so every write must use this same header and audio
        // size for records to stay aligned.
        frameSize = audioSize + infoSize;

        buffer = new byte[this.capacity];
        readBuffer = new byte[frameSize];
        audioBuffer = new byte[audioSize];
        writePos = 0;
        readPos = 0;
    }

    private void tickCaching() {
        if (++counter >= limit) {
            caching = false;
            counter = 0;
        }
    }

    public void release() {
        this.buffer = null;
        this.readBuffer = null;
    }

    public boolean write(AudioFrame frame) {
        // A frame without audio is refused before anything is written; otherwise its own header
        // bytes and dataLength are stored.
        if (frame.getAudioData() == null) {
            return false;
        } else {
            return write(frame.getInfoData(), AudioFrame.getInfoSize(), frame.getAudioData(),
                    frame.dataLength());
        }
    }

    public boolean write(byte[] buffer, int size) {
        // The header array is allocated once and never filled here, so records written through
        // this overload carry zero header bytes.
        if (this.infoBuffer == null) {
            this.infoBuffer = new byte[infoSize];
        }

        return write(this.infoBuffer, this.infoBuffer.length, buffer, size);
    }

    /**
     * Writes the header and then the audio as one record, returning false with no copy when the
     * record and one spare byte do not fit, which keeps writePos off readPos.
     */
    public boolean write(byte[] infoBuffer, int infoBufferSize,
            byte[] audioBuffer, int audioBufferSize) {
        boolean success = false;
        int readPos = this.readPos;
        if (writePos >= readPos) {
            if (writePos + audioBufferSize + infoBufferSize + 1 <= capacity) {// buffer中剩余空间完全够用
                System.arraycopy(infoBuffer, 0, buffer, writePos,
                        infoBufferSize);
                System.arraycopy(audioBuffer, 0, buffer, writePos
                        + infoBufferSize, audioBufferSize);
                tickCaching();
                writePos += audioBufferSize + infoBufferSize;
                success = true;
            } else if ((writePos + audioBufferSize + infoBufferSize + 1)
                    % capacity < readPos) {// buffer从头部还有足够空间
                // len1 is how much of the header fits before the end, e.g. capacity 100, writePos
                // 95, infoBufferSize 16, audio 40: len1 = 5, the other 11 header bytes go to
                // 0..10, the audio to 11..50, and writePos becomes 51.
                int len2, len1 = capacity - writePos <= infoBufferSize ? capacity
                        - writePos
                        : infoBufferSize;// 尾部可写入的info数据的长度
                System.arraycopy(infoBuffer, 0, buffer, writePos, len1);// 先写入len1个字节的info数据

                if ((len1 == infoBufferSize)) {
                    // Header fits at the tail, so len2 audio bytes fill the rest of it: writePos
                    // 80 with the same sizes gives len2 = 4, and the other 36 audio bytes start at
                    // 0.
                    len2 = capacity - writePos - len1;
                    System.arraycopy(audioBuffer, 0, buffer, writePos + len1,
                            len2);
                } else {
                    len2 = 0;
                }

                if (audioBufferSize + infoBufferSize - (capacity - writePos) > 0) {
                    if (len1 < infoBufferSize) {
                        System.arraycopy(infoBuffer, len1, buffer, 0,
                                infoBufferSize - len1);
                        System.arraycopy(audioBuffer, 0, buffer, infoBufferSize
                                - len1, audioBufferSize);
                    } else {
                        System.arraycopy(audioBuffer, len2, buffer, 0,
                                audioBufferSize - len2);
                    }
                }

                // Tells readNextFrame that data now continues from the front, so frames lying
                // wholly at the tail may be read.
                wrapped = true;
                tickCaching();
                writePos = (writePos + audioBufferSize + infoBufferSize)
                        % capacity;
                success = true;
            }
        } else if (writePos + audioBufferSize + infoBufferSize < readPos) {
            System.arraycopy(infoBuffer, 0, buffer, writePos, infoBufferSize);
            System.arraycopy(audioBuffer, 0, buffer, writePos + infoBufferSize,
                    audioBufferSize);
            tickCaching();
            writePos += audioBufferSize + infoBufferSize;
            success = true;
        }
        return success;
    }

    public void reset() {
        writePos = 0;
        readPos = 0;
    }

    public boolean read(AudioFrame frame) {
        boolean success = false;
        byte[] readBuffer = this.readNextFrame();
        if (readBuffer != null) {
            System.arraycopy(readBuffer, infoSize, audioBuffer, 0,
                    audioBuffer.length);
            // Bytes 8..11 and 12..15 of the record are read as little-endian ints, e.g. 0x10 0x27
            // 0x00 0x00 gives 10000.
            frame.setPos(((readBuffer[8] & 0x000000ff))
                    | ((readBuffer[9] & 0x000000ff) << 8)
                    | ((readBuffer[10] & 0x000000ff) << 16)
                    | ((readBuffer[11] & 0x000000ff) << 24));
            frame.setTimeStamp(((readBuffer[12] & 0x000000ff))
                    | ((readBuffer[13] & 0x000000ff) << 8)
                    | ((readBuffer[14] & 0x000000ff) << 16)
                    | ((readBuffer[15] & 0x000000ff) << 24));
            // audioBuffer is one array reused by every call, so its contents change on the next
            // successful read.
            frame.setAudioData(audioBuffer, audioBuffer.length);
            success = true;
        }
        return success;
    }

    public boolean hasNewData() {
        if (readPos == writePos) {
            return false;
        } else {
            readPos = writePos;
            return true;
        }
    }

    public byte[] readNextFrame() {
        byte[] data = null;
        int writePos = this.writePos;
        if (!caching) {
            if (readPos == writePos) {
                com.android.aec.util.a.a("TAG", "should Cache");
                caching = true;
            } else if (readPos < writePos && readPos + frameSize <= writePos) {
                System.arraycopy(buffer, readPos, readBuffer, 0, frameSize);
                readPos += (frameSize);
                data = readBuffer;
            } else {
                // A frame lying wholly before the array end is taken only while wrapped is set and
                // the writer is behind; once readPos lands before writePos, wrapped is cleared.
                if ((readPos + frameSize) <= capacity && wrapped) {
                    System.arraycopy(buffer, readPos, readBuffer, 0, frameSize);
                    if (readPos > writePos) {
                        readPos = (readPos + frameSize) % capacity;
                        if (readPos < writePos) {
                            wrapped = false;
                        }
                        data = readBuffer;
                        return data;
                    }
                }
                // Split frame, e.g. capacity 100, frameSize 56, readPos 95, writePos 51: count1 =
                // 5 tail bytes, count2 = 51 bytes from the front, and readPos becomes 51.
                if ((readPos + frameSize) % capacity <= writePos) {
                    int count1 = capacity - readPos;
                    int count2 = frameSize - count1;

                    System.arraycopy(buffer, readPos, readBuffer, 0, count1);
                    System.arraycopy(buffer, 0, readBuffer, count1, count2);

                    readPos = (readPos + frameSize) % capacity;
                    if (readPos < writePos) {
                        wrapped = false;
                    }
                    data = readBuffer;
                }
            }
        }
        return data;
    }
}
