/*
 * Keeps a fixed-size byte ring in which write appends chunks of any length and readNextFrame
 * returns fixed frameSize blocks, splitting a copy in two where it crosses the array end. write
 * moves only writePos and readNextFrame only readPos, and each reads the other's position once per
 * call. write always leaves one byte free, so equal positions mean the ring is empty. An empty
 * read sets caching, which holds off reads until tickCaching has counted ten writes.
 */
package com.solvodor.buffer;

public class ByteRingBuffer {
    private int capacity;
    private int frameSize;
    private byte[] buffer, readBuffer;
    private volatile int writePos, readPos;
    private boolean caching;
    private int counter;
    private final int threshold = 10;

    /**
     * @param capacity
     *            buffer的大小。
     * @param size
     *            每次读的大小。
     */
    public ByteRingBuffer(int capacity, int size) {
        this.capacity = capacity;
        this.frameSize = size;
        buffer = new byte[this.capacity];
        readBuffer = new byte[frameSize];
        writePos = 0;
        readPos = 0;
    }

    /**
     * Counts every successful write, whether or not caching is set, and the count is not cleared
     * when caching starts, so a pause can end after fewer than ten writes.
     */
    private void tickCaching() {
        if (++counter >= threshold) {
            caching = false;
            counter = 0;
        }
    }

    public void release() {
        this.buffer = null;
        this.readBuffer = null;
    }

    /**
     * Returns false without copying when size bytes plus the spare byte do not fit between
     * writePos and readPos.
     */
    public boolean write(byte[] buffer, int size) {
        boolean success = false;
        int readPos = this.readPos;
        if (writePos >= readPos) {
            if (writePos + size + 1 <= capacity) {// buffer中剩余空间完全够用
                System.arraycopy(buffer, 0, this.buffer, writePos, size);
                tickCaching();
                writePos += size;
                success = true;
            } else if ((writePos + size + 1) % capacity < readPos) {// buffer从头部还有足够空间
                System.arraycopy(buffer, 0, this.buffer, writePos, capacity
                        - writePos);

                if (size - (capacity - writePos) > 0) {
                    System.arraycopy(buffer, capacity - writePos, this.buffer,
                            0, size - (capacity - writePos));
                }

                tickCaching();
                writePos = (writePos + size) % capacity;

                success = true;
            }
        } else {
            if (writePos + size < readPos) {
                System.arraycopy(buffer, 0, this.buffer, writePos, size);
                tickCaching();
                writePos += size;
                success = true;
            }
        }
        return success;
    }

    public void reset() {
        writePos = 0;
        readPos = 0;
    }

    /**
     * Returns the shared readBuffer, which the next successful call overwrites, or null when
     * caching, empty, or short of a whole frame.
     */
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
            } else if (readPos > writePos) {
                if ((readPos + frameSize) <= capacity) {
                    System.arraycopy(buffer, readPos, readBuffer, 0, frameSize);
                    readPos = (readPos + frameSize) % capacity;
                    data = readBuffer;
                } else if ((readPos + frameSize) % capacity <= writePos) {
                    System.arraycopy(buffer, readPos, readBuffer, 0, capacity
                            - readPos);
                    System.arraycopy(buffer, 0, readBuffer, capacity - readPos,
                            frameSize - (capacity - readPos));
                    readPos = (readPos + frameSize) % capacity;
                    data = readBuffer;
                }
            }
        }
        return data;
    }

}
