/*
 * Streams queued PCM chunks to the speaker. AudioPlayStart builds a new streaming AudioTrack and
 * starts a thread that polls the shared CustomBuffer. The thread writes each chunk it gets and
 * sleeps 10 ms when the buffer is empty. AudioPlayStop clears the flag, waits for the thread and
 * releases the track.
 */
package com.elneren.tools;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays the PCM chunks of a CustomBuffer (8 kHz, 16-bit, mono) on an AudioTrack. */
public class AudioPlayer {
	private static final int SAMPLE_RATE = 8000;
	private final CustomBuffer buffer;
	/**
	 * Volatile because the playback thread reads it as its loop condition while start and stop set
	 * it from other threads.
	 */
	private volatile boolean playing;
	private Thread thread;
	private AudioTrack track;

	public AudioPlayer(CustomBuffer buffer) {
		this.buffer = buffer;
	}

	public synchronized void AudioPlayStart() {
		if (playing) {
			return;
		}
		int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// 3200 bytes is 200 ms of 8 kHz 16-bit mono audio, so the track buffer is at least 6400
		// bytes, or twice the platform minimum if that is larger.
		track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200) * 2, AudioTrack.MODE_STREAM);
		track.play();
		playing = true;
		final AudioTrack t = track;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (playing) {
					CustomBufferData data = buffer.RemoveData();
					if (data == null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
						continue;
					}
					t.write(data.data, 0, Math.min(data.head.length, data.data.length));
				}
			}
		}, "AudioPlayer");
		thread.start();
	}

	public synchronized void AudioPlayStop() {
		if (!playing) {
			return;
		}
		playing = false;
		try {
			thread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		track.stop();
		track.release();
		track = null;
	}
}
