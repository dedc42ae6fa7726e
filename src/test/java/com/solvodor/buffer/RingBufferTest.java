/*
 * Robolectric tests of three ring buffers. A shared helper, given write and read as method
 * references, checks ByteRingBuffer and CachingRingBuffer for order, refusal when full, and frames
 * that wrap round the end. Further tests check when each caching mode holds reads back, partial
 * frames near the end, and FrameRingBuffer's header room.
 */
package com.solvodor.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class RingBufferTest {
    private static byte[] frame(int n) {
        // Four bytes counting up from n, so every frame can be told apart.
        return new byte[] {(byte) n, (byte) (n + 1), (byte) (n + 2), (byte) (n + 3)};
    }

    private static byte[] copy(byte[] data) {
        // The comparison sees the bytes as they were returned, whatever the buffer later does with
        // its array.
        return data == null ? null : data.clone();
    }

    /** Capacity 10, frames of 4: two frames fill it, the third wraps round the end. */
    private static void framesComeBackInOrderAndWrapWhole(BiPredicate<byte[], Integer> write, Supplier<byte[]> read) {
        assertTrue(write.test(frame(10), 4));
        assertTrue(write.test(frame(20), 4));
        // Two frames take 8 of the 10 bytes. A third would wrap and reach the reader at 0, so it
        // is refused.
        assertFalse("full: a write that would meet the reader is refused", write.test(frame(30), 4));
        assertArrayEquals(frame(10), copy(read.get()));
        assertTrue(write.test(frame(30), 4));
        // After one read the reader is at 4. Frame 30 fits by wrapping to end at 2, but frame 40
        // would run past 4.
        assertFalse("behind the reader the same edge holds", write.test(frame(40), 4));
        assertArrayEquals(frame(20), copy(read.get()));
        assertArrayEquals("wrapped frame comes back whole", frame(30), copy(read.get()));
        assertNull(read.get());
    }

    @Test
    public void byteRingBufferKeepsOrderAndWraps() {
        ByteRingBuffer buffer = new ByteRingBuffer(10, 4);
        framesComeBackInOrderAndWrapWhole(buffer::write, buffer::readNextFrame);
    }

    @Test
    public void cachingRingBufferKeepsOrderAndWraps() {
        CachingRingBuffer buffer = new CachingRingBuffer(10, 4);
        framesComeBackInOrderAndWrapWhole(buffer::write, buffer::readNextFrame);
    }

    @Test
    public void byteRingBufferCachesAfterCatchingUpUntilTheTenthWrite() {
        // Both frames are read, then a read finds nothing, so caching starts. Writes of frames 3
        // to 9 bring the count to nine, and the write of frame 10 is the tenth, so the reader
        // resumes at frame 3.
        ByteRingBuffer buffer = new ByteRingBuffer(100, 4);
        buffer.write(frame(1), 4);
        buffer.write(frame(2), 4);
        buffer.readNextFrame();
        buffer.readNextFrame();
        assertNull("caught up: caching starts", buffer.readNextFrame());
        for (int n = 3; n <= 9; n++) {
            buffer.write(frame(n), 4);
            assertNull(buffer.readNextFrame());
        }
        // The counter also counted the two writes before caching began.
        buffer.write(frame(10), 4);
        assertArrayEquals(frame(3), copy(buffer.readNextFrame()));
    }

    @Test
    public void cachingRingBufferHoldsReadsForTwentyWritesAfterSetCaching() {
        // This buffer never starts caching on its own. After setCaching(true), frames 2 to 20 are
        // 19 writes with no reads, and the 20th write (frame 21) ends caching. hasNewData then
        // moves the reader to the writer, so the next read finds nothing.
        CachingRingBuffer buffer = new CachingRingBuffer(200, 4);
        buffer.write(frame(1), 4);
        assertArrayEquals(frame(1), copy(buffer.readNextFrame()));
        assertNull(buffer.readNextFrame());
        assertFalse("its reader never starts caching", buffer.isCaching());

        buffer.setCaching(true);
        for (int n = 2; n <= 20; n++) {
            buffer.write(frame(n), 4);
            assertNull(buffer.readNextFrame());
        }
        buffer.write(frame(21), 4);
        assertFalse(buffer.isCaching());
        assertArrayEquals(frame(2), copy(buffer.readNextFrame()));
        assertTrue("hasNewData skips to the writer", buffer.hasNewData());
        assertNull(buffer.readNextFrame());
    }

    @Test
    public void cachingRingBufferWaitsForAWholeFrameNearTheEnd() {
        // After two frames the writer is at 8. One byte of frame 9 is not a whole frame; with
        // three more bytes it spans 8, 9, 0, 1 and comes back as {9, 10, 11, 12}.
        CachingRingBuffer buffer = new CachingRingBuffer(10, 4);
        buffer.write(frame(1), 4);
        buffer.write(frame(5), 4);
        buffer.readNextFrame();
        buffer.readNextFrame();
        buffer.write(frame(9), 1);
        assertNull("one byte of a frame is not a frame", buffer.readNextFrame());
        buffer.write(new byte[] {10, 11, 12}, 3);
        assertArrayEquals(frame(9), copy(buffer.readNextFrame()));
    }

    @Test
    public void frameRingBufferBehindTheReaderKeepsRoomForTheHeader() {
        // Each returned array holds a 16-byte header before the 4 audio bytes, 20 bytes in all.
        // Two frames fill 40 of 50 bytes, so with the reader at 20 a third frame fits but a fourth
        // does not.
        FrameRingBuffer buffer = new FrameRingBuffer(50, 4);
        buffer.write(frame(1), 4);
        buffer.write(frame(5), 4);
        buffer.readNextFrame();
        assertTrue(buffer.write(frame(9), 4));
        assertFalse("header and audio would reach the unread frame", buffer.write(frame(13), 4));
        assertArrayEquals(frame(5), Arrays.copyOfRange(buffer.readNextFrame(), 16, 20));
    }
}
