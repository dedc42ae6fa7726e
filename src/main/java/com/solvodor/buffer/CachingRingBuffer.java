/*
 * Works like a byte ring whose writer adds chunks of any length and whose reader takes fixed
 * frameSize blocks, but the caching pause is switched on from outside through setCaching. The
 * pause ends after twenty successful writes made while it holds. readNextFrame returns null while
 * caching or when the ring is empty, and hasNewData skips all unread bytes at once. write always
 * leaves one byte free, so readPos == writePos means empty.
 */
package com.solvodor.buffer;

public class CachingRingBuffer {
    private int capacity;
    private int frameSize;// 指定大小
    private byte[] buffer, readBuffer;
    private volatile int writePos, readPos;
    private volatile boolean caching;
    /**
     * Counts only writes made while caching and is cleared on reaching threshold but not by
     * setCaching, so a pause that follows one ended early from outside can end sooner.
     */
    private volatile int counter;
    private final int threshold = 20;

    /**
     * @param capacity
     *            buffer的大小。
     * @param size
     *            每次读的大小。
     */
    public CachingRingBuffer(int capacity, int size) {
        this.capacity = capacity;
        this.frameSize = size;
        buffer = new byte[this.capacity];
        readBuffer = new byte[frameSize];
        writePos = 0;
        readPos = 0;
    }

    private void tickCaching() {
        if (caching && ++counter == threshold) {
            caching = false;
            counter = 0;
        }
    }

    public void release() {
        this.buffer = null;
        this.readBuffer = null;
    }

    public void setCaching(boolean caching) {
        com.android.aec.util.a.a("TAG", "shouldCache");
        this.caching = caching;
    }

    /**
     * Returns false without copying when size bytes plus the one spare byte do not fit in the free
     * space between writePos and readPos.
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
        } else if (writePos + size < readPos) {
            System.arraycopy(buffer, 0, this.buffer, writePos, size);
            tickCaching();
            writePos += size;
            success = true;
        }
        return success;
    }

    /**
     * Drops every unread byte by moving readPos up to writePos and reports whether any were there;
     * a later readNextFrame only sees data written after this call.
     */
    public boolean hasNewData() {
        if (readPos == writePos) {
            return false;
        } else {
            readPos = writePos;
            return true;
        }
    }

    public boolean isCaching() {
        return caching;
    }

    public byte[] readNextFrame() {
        byte[] data = null;
        int writePos = this.writePos;
        if (!caching && readPos != writePos) {
            if (readPos < writePos && readPos + frameSize <= writePos) {
                System.arraycopy(buffer, readPos, readBuffer, 0, frameSize);
                readPos += (frameSize);
                data = readBuffer;
            } else {
                // Also reached when the reader has less than one frame before writePos; then the
                // copy below still runs, but readPos is not moved and null is returned.
                if ((readPos + frameSize) <= capacity) {
                    System.arraycopy(buffer, readPos, readBuffer, 0, frameSize);
                    if (readPos > writePos) {
                        readPos = (readPos + frameSize) % capacity;
                        data = readBuffer;
                        return data;
                    }
                }
                // The frame straddles the end: the tail part comes first, then the part from index
                // 0. Only a writer that has wrapped (is behind the reader) has written there.
                if (readPos > writePos && (readPos + frameSize) % capacity <= writePos) {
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
