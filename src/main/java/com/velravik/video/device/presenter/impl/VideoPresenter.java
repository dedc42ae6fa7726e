/*
 * Holds one camera's stream, opened by prepare, and acts as its listener, so every callback below
 * comes from that stream. setData must come first, since the device id goes into the stream, the
 * taps and every file name. Most start calls return at once while no stream is open. Video frames
 * go to the player only while rendering is set, and to the recording file while one is open, under
 * recordLock. Audio frames go into a ring buffer under audioLock; a worker thread plays them. A
 * second worker reads the microphone and sends what it reads. State callbacks are posted to the
 * main looper.
 */
package com.velravik.video.device.presenter.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elneren.tools.CommonUtil;
import com.solvodor.api.AudioFrame;
import com.solvodor.buffer.FrameRingBuffer;
import com.solvodor.player.AudioFocusManager;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.media.LiveStream;
import com.velravik.video.BaseVideoActivity;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.lowpower.SuspendManager;
import com.velravik.video.device.view.IPlayerGestureView;
import com.veldavio.microshare.util.FileHelper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays one cloud camera's live stream into an SPlayer: video, recording of the frames that
 * arrive, snapshots of the player, listening (the camera's PCM through a FrameRingBuffer into an
 * AudioTrack, with audio focus held) and talk (the microphone's PCM sent to the camera). States
 * reach the view on the main thread.
 */
public class VideoPresenter implements LiveStream.Listener {
	/**
	 * Bytes in one audio frame: samples per frame, times two bytes per 16-bit mono sample. For
	 * example, 8000 Hz and 20 ms give 8000 * 20 / 1000 * 2 = 320. The multiplication comes before
	 * the division so that the integer division does not cut off the sample count.
	 */
	private static final int FRAME_BYTES = LiveStream.SAMPLE_RATE * LiveStream.AUDIO_FRAME_MS / 1000 * 2;
	private final BaseVideoActivity view;
	private final VideoDataType dataType;
	private final SPlayer player;
	/**
	 * State callbacks pass through this handler, so the view is only touched on the main thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Guards recordOut, recordFile, recordFrames and recordState, which clickRecord and the frame
	 * callback both change.
	 */
	private final Object recordLock = new Object();
	/**
	 * Guards audioBuffer, inFrame and audioPos, which startAudio, stopAudio and onAudioFrame
	 * share.
	 */
	private final Object audioLock = new Object();
	private String deviceId;
	private LiveStream stream;
	/**
	 * Volatile because startVideo and stopVideoData set it, while onVideoFrame reads it.
	 */
	private volatile boolean rendering;
	/**
	 * Zero until initPlay runs; in that case savePicture falls back to the player's own size.
	 */
	private int picWidth, picHeight;
	private MediaState recordState = MediaState.IDLE;
	private DataOutputStream recordOut;
	private File recordFile;
	/**
	 * Frames written to the current file. If it is still zero when the recording closes, the file
	 * is deleted.
	 */
	private int recordFrames;
	private FrameRingBuffer audioBuffer;
	/**
	 * One frame object, refilled for each incoming audio packet and only touched under audioLock.
	 */
	private final AudioFrame inFrame = new AudioFrame();
	/**
	 * Sequence number stamped on each queued frame. startAudio does not reset it, so it keeps
	 * counting across listening sessions.
	 */
	private int audioPos;
	/**
	 * Each worker loop checks its flag; clearing the flag ends the loop, and the worker then
	 * releases its audio object.
	 */
	private volatile boolean audioOn, talkOn;
	private Thread audioThread, talkThread;

	public VideoPresenter(BaseVideoActivity view, VideoDataType dataType, SPlayer player) {
		this.view = view;
		this.dataType = dataType;
		this.player = player;
	}

	public void setData(String deviceId) {
		this.deviceId = deviceId;
	}

	/** Pictures are taken at widthPx by widthPx / aspect; taps on the player go to the view. */
	public void initPlay(int widthPx, float aspect, ScreenType screenType) {
		picWidth = widthPx;
		// The float division is truncated by the cast. For example, widthPx 1080 and aspect 16/9
		// give 1080 / 1.7777778 ≈ 607.5, so picHeight is 607.
		picHeight = (int) (widthPx / aspect);
		CommonUtil.Log(1, "initPlay " + deviceId + " " + picWidth + "x" + picHeight + " " + screenType);
		final GestureDetector detector = new GestureDetector(view, new GestureDetector.SimpleOnGestureListener() {
			// onDown must return true. Otherwise the touch listener returns false for ACTION_DOWN
			// and the later events never reach the detector, so no tap or double tap is seen.
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is confirmed only after the double-tap window has passed, so a
				// double tap does not also report a single one. Taps are dropped when the view
				// does not implement IPlayerGestureView.
				if (view instanceof IPlayerGestureView) {
					((IPlayerGestureView) view).onSingleClick(deviceId);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (view instanceof IPlayerGestureView) {
					((IPlayerGestureView) view).onDoubleClick();
				}
				return true;
			}
		});
		// Whether the player consumes each touch event depends on what the detector returns.
		player.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	/** Opens the camera's live stream. */
	public void prepare() {
		// A second call while a stream is open does nothing. The new stream is handed to
		// SuspendManager together with the device id.
		if (stream == null) {
			CommonUtil.Log(1, "prepare " + deviceId + " " + dataType);
			stream = Velravik.get().getDeviceSdk().openLive(deviceId, this);
			SuspendManager.watch(deviceId, stream);
		}
	}

	public void startVideo() {
		if (stream != null) {
			// Set before the stream starts so that its first frames are already drawn.
			rendering = true;
			stream.startVideo();
		}
	}

	/** Frames that still arrive are no longer shown. */
	public void stopVideoData() {
		// The stream keeps running, so an open recording still gets every frame.
		rendering = false;
		player.stopRender();
	}

	/** Stops the stream; release also closes it for good. */
	public void stopVideo(boolean release) {
		// Audio and talk stop first: their threads are joined and the stream gets stopAudio and
		// stopTalk before its video stops. After a release the field is null, so the start calls
		// do nothing until prepare runs again.
		stopAudio();
		stopTalk();
		if (stream != null) {
			stream.stopVideo();
			if (release) {
				stream.close();
				stream = null;
			}
		}
	}

	public MediaState getRecordState() {
		// Locked because the frame callback moves the state from STARTED to RUNNING.
		synchronized (recordLock) {
			return recordState;
		}
	}

	/** Starts a recording under FileHelper.VIDEO_PATH, or ends the running one. */
	public void clickRecord() {
		synchronized (recordLock) {
			// The recording toggles. A close that throws is logged and still counts as stopped,
			// and the state goes from IDLE to STARTED, then RUNNING after the first frame, then
			// STOPPED.
			if (recordOut != null) {
				try {
					recordOut.close();
				} catch (IOException e) {
					CommonUtil.Log(1, "record close " + e);
				}
				// A start followed by a stop with no frame in between leaves no file behind.
				if (recordFrames == 0) {
					recordFile.delete();
				}
				recordOut = null;
				recordState = MediaState.STOPPED;
				return;
			}
			// The millisecond stamp gives different names to recordings started within the same
			// second. The directories are created first because FileOutputStream fails when the
			// parent directory is missing.
			recordFile = new File(FileHelper.VIDEO_PATH, deviceId + "_" + stamp() + ".rec");
			recordFile.getParentFile().mkdirs();
			try {
				// Buffered, so frames reach the disk in blocks and the last ones only when the
				// stream closes.
				recordOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordFile)));
				recordFrames = 0;
				recordState = MediaState.STARTED;
			} catch (IOException e) {
				CommonUtil.Log(1, "record open " + e);
				// recordOut stays null, so the next click tries to open the file again.
				recordState = MediaState.START_FAIL;
			}
		}
	}

	public void capture() {
		// Each capture gets a new timestamped file. snapHead, by contrast, overwrites a single
		// file per device.
		savePicture(new File(FileHelper.IMAGE_PATH, deviceId + "_" + stamp() + ".jpg"));
	}

	/** The picture the device list shows for this camera. */
	public void snapHead() {
		savePicture(new File(FileHelper.HEAD_PATH, deviceId + ".jpg"));
	}

	public void startAudio() {
		if (stream == null || audioOn) {
			return;
		}
		// The focus listener only logs changes, so playback goes on when focus is lost.
		AudioFocusManager focus = AudioFocusManager.getInstance();
		focus.init(view.getApplicationContext(), new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				CommonUtil.Log(1, "audio focus " + focusChange);
			}
		});
		focus.requestFocus();
		synchronized (audioLock) {
			// Room for 50 frames, each stored with its AudioFrame header. The buffer is created
			// under audioLock because onAudioFrame checks the field.
			audioBuffer = new FrameRingBuffer((FRAME_BYTES + AudioFrame.getInfoSize()) * 50, FRAME_BYTES);
		}
		// The thread keeps this local buffer, since stopAudio sets the field to null.
		final FrameRingBuffer buffer = audioBuffer;
		// The track buffer holds at least four frames, or the platform minimum if that is larger.
		final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, LiveStream.SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(AudioTrack.getMinBufferSize(LiveStream.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES * 4), AudioTrack.MODE_STREAM);
		audioOn = true;
		audioThread = new Thread(new Runnable() {
			@Override
			public void run() {
				AudioFrame frame = new AudioFrame();
				track.play();
				// The loop polls: it plays one frame when one is waiting, otherwise it sleeps 10
				// ms. The track is stopped and released on this same thread once the flag clears.
				while (audioOn) {
					if (buffer.read(frame)) {
						track.write(frame.getAudioData(), 0, frame.dataLength());
					} else {
						SystemClock.sleep(10);
					}
				}
				track.stop();
				track.release();
			}
		}, "VideoPresenter-audio");
		audioThread.start();
		// Asked for last, so that the first frames to arrive already find the buffer in place.
		stream.startAudio();
	}

	public void stopAudio() {
		if (!audioOn) {
			return;
		}
		audioOn = false;
		// Waits up to one second for the player thread before its buffer is released.
		join(audioThread);
		synchronized (audioLock) {
			// Under the lock, so onAudioFrame either finishes its write first or sees null
			// afterwards.
			audioBuffer.release();
			audioBuffer = null;
		}
		AudioFocusManager.getInstance().abandonFocus();
		if (stream != null) {
			stream.stopAudio();
		}
	}

	public void startTalk() {
		if (stream == null) {
			return;
		}
		// Sent on every call, even while the capture thread is already running; only the thread is
		// started once.
		stream.startTalk();
		if (talkOn) {
			return;
		}
		final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, LiveStream.SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(AudioRecord.getMinBufferSize(LiveStream.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES * 4));
		// If the recorder could not be set up, it is released and no thread starts, though the
		// stream has already been told to start talk.
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			CommonUtil.Log(1, "talk: no microphone");
			recorder.release();
			return;
		}
		// The thread keeps sending to the stream it started with, even after the field becomes
		// null.
		final LiveStream out = stream;
		talkOn = true;
		talkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] pcm = new byte[FRAME_BYTES];
				recorder.startRecording();
				while (talkOn) {
					// Blocks for up to one frame of bytes. A result of zero or below (an error
					// code) is skipped, and only n bytes are sent.
					int n = recorder.read(pcm, 0, pcm.length);
					if (n > 0) {
						out.sendTalkData(pcm, n);
					}
				}
				recorder.stop();
				recorder.release();
			}
		}, "VideoPresenter-talk");
		talkThread.start();
	}

	public void stopTalk() {
		if (talkOn) {
			talkOn = false;
			join(talkThread);
		}
		// stopTalk is sent even when no capture thread ran, matching startTalk, which sends
		// startTalk before it checks the microphone.
		if (stream != null) {
			stream.stopTalk();
		}
	}

	@Override
	public void onVideoState(final String id, final MediaState state) {
		// Any state other than STARTED or RUNNING stops rendering right away on the calling
		// thread, before the view hears of it.
		if (state != MediaState.STARTED && state != MediaState.RUNNING) {
			player.stopRender();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				// The activity may have been destroyed between the post and the run, so the check
				// is made when the runnable runs.
				if (!view.isDestroyed()) {
					view.showVideoState(id, state);
				}
			}
		});
	}

	@Override
	public void onAudioState(final MediaState state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!view.isDestroyed()) {
					view.showAudioState(state);
				}
			}
		});
	}

	@Override
	public void onTalkState(final MediaState state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!view.isDestroyed()) {
					view.showTalkState(state);
				}
			}
		});
	}

	@Override
	public void onVideoFrame(String id, byte[] frame) {
		// Frames are offered to the recording whether or not they are shown.
		if (rendering) {
			player.renderFrame(frame);
		}
		synchronized (recordLock) {
			if (recordOut != null) {
				try {
					// Each frame is stored as a 4-byte big-endian length followed by its bytes, so
					// a 1200-byte frame takes 1204 bytes. A write error is logged and the
					// recording stays open.
					recordOut.writeInt(frame.length);
					recordOut.write(frame);
					recordFrames++;
					recordState = MediaState.RUNNING;
				} catch (IOException e) {
					CommonUtil.Log(1, "record write " + e);
				}
			}
		}
	}

	@Override
	public void onAudioFrame(String id, byte[] pcm) {
		synchronized (audioLock) {
			// Frames that arrive while listening is off are dropped. The int cast keeps the low 32
			// bits of the uptime in milliseconds, so the stamp turns negative after about 24.8
			// days of uptime.
			if (audioBuffer != null) {
				inFrame.setAudioData(pcm, pcm.length);
				inFrame.setPos(audioPos++);
				inFrame.setTimeStamp((int) SystemClock.uptimeMillis());
				audioBuffer.write(inFrame);
			}
		}
	}

	/** Draws what the player shows into a JPEG file. */
	private void savePicture(File file) {
		// The size is at least 1 because Bitmap.createBitmap rejects zero. For example, a 540x303
		// player drawn into 1080x607 is scaled by 2.0 and about 2.003.
		int width = picWidth > 0 ? picWidth : Math.max(1, player.getWidth());
		int height = picHeight > 0 ? picHeight : Math.max(1, player.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Scaling needs a measured player. Without one, the drawing is done unscaled.
		if (player.getWidth() > 0 && player.getHeight() > 0) {
			canvas.scale(width / (float) player.getWidth(), height / (float) player.getHeight());
		}
		player.draw(canvas);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Quality 90. The bitmap is recycled in finally, whether or not the write succeeded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			CommonUtil.Log(1, "picture " + file + " " + e);
		} finally {
			bitmap.recycle();
		}
	}

	private static void join(Thread thread) {
		try {
			// Waits at most one second. After an interrupt the thread's interrupt flag is set
			// again.
			thread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String stamp() {
		// A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.US
		// keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}
}
