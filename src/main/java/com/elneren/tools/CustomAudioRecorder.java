/*
 * Captures microphone audio and passes it to a callback. StartRecord creates the AudioRecord only
 * once, starts it and runs a reader thread. The thread reads up to 640 bytes at a time, which is
 * 40 ms at 8 kHz 16-bit mono. StopRecord ends the loop and stops capture but keeps the AudioRecord
 * for the next start, and releaseRecord frees it.
 */
package com.elneren.tools;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/** Records the microphone as 8 kHz, 16-bit, mono PCM and hands each 640-byte block on. */
public class CustomAudioRecorder {
	private static final int SAMPLE_RATE = 8000;
	private static final int BLOCK = 640;

	public interface AudioRecordResult {
		void AudioRecordData(byte[] pcm, int len);
	}

	private final AudioRecordResult result;
	private volatile boolean recording;
	private AudioRecord record;
	private Thread thread;

	public CustomAudioRecorder(AudioRecordResult result) {
		this.result = result;
	}

	public synchronized void StartRecord() {
		if (recording) {
			return;
		}
		if (record == null) {
			int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is at least four blocks, 2560 bytes, or the platform minimum when larger.
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BLOCK * 4));
		}
		record.startRecording();
		recording = true;
		final AudioRecord r = record;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The same array is reused for every block, so a receiver must copy any bytes it
				// keeps after the callback returns.
				byte[] buf = new byte[BLOCK];
				while (recording) {
					int len = r.read(buf, 0, BLOCK);
					// Rechecking the flag keeps a block that was read while stopping from being
					// delivered.
					if (len > 0 && recording) {
						result.AudioRecordData(buf, len);
					}
				}
			}
		}, "CustomAudioRecorder");
		thread.start();
	}

	public synchronized void StopRecord() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			thread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		record.stop();
	}

	public synchronized void releaseRecord() {
		StopRecord();
		if (record != null) {
			record.release();
			record = null;
		}
	}
}
