/*
 * Drives DeviceHelper against ApCamera under Robolectric. setUp points the FileHelper paths into a
 * temporary folder and initialises the SDK. It then builds a Device, registers and reconnects it
 * through DeviceManager, and creates a GLRender that only counts the frames it is given. The tests
 * check three things: the video path (render frames, the recorded file's layout, snapshots), that
 * recording with no frames leaves no file, and listen and talk. For the audio tests, Robolectric's
 * AudioTrack and AudioRecord shadows stand in for the speaker and the microphone. tearDown calls
 * destory on the helper after each test.
 */
package com.veldavio.microshare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.elneren.p2p.ApCamera;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.media.GLRender;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicInteger;

/** Live view of the AP camera through DeviceHelper: video, record, snapshot, listen and talk. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Device device;
	private DeviceHelper helper;
	private GLRender render;

	@Before
	public void setUp() {
		// The static paths point into the temporary folder, so every test writes into a new
		// directory that JUnit deletes afterwards. The listFiles counts below rely on this.
		FileHelper.VIDEO_PATH = tmp.getRoot() + "/video";
		FileHelper.IMAGE_PATH = tmp.getRoot() + "/image";
		FileHelper.HEAD_PATH = tmp.getRoot() + "/head";
		DeviceSDK.init("");
		device = new Device();
		device.setDeviceId("HSL-536863-NPHTG");
		device.setDeviceMgrUser("admin");
		device.setDeviceMgrUserPwd("a123");
		device.setDeviceAPName("BCM_TEST");
		helper = new DeviceHelper(RuntimeEnvironment.getApplication(), device);
		// The same Device object is handed to the helper and registered with DeviceManager, and it
		// is reconnected before any test body runs.
		DeviceManager.getInstance().CreateAPDevice(device);
		DeviceManager.getInstance().reConnectAPDevice(device);
		render = new GLRender(null);
	}

	@After
	public void tearDown() {
		helper.destory();
	}

	/**
	 * Polls up to 40 times with 50 ms sleeps, about two seconds in all, then checks once more so
	 * that a timeout fails the test.
	 */
	private static void waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 40 && !check.ok(); i++) {
			Thread.sleep(50);
		}
		assertTrue(check.ok());
	}

	private interface Check {
		boolean ok();
	}

	@Test
	public void videoFramesReachRenderAndAreRecordedAndSnapped() throws Exception {
		final boolean[] started = {false};
		helper.setPlayStatusListener(new DeviceHelper.PlayStatusListener() {
			@Override
			public void onStartPlay() {
				started[0] = true;
			}

			@Override
			public void onPlayRecordPosChanged(int playPos) {
			}
		});
		// Before any frame has arrived, takePicture returns false instead of saving an image.
		assertFalse("no frame, no picture", helper.takePicture());
		helper.playVideo(render);
		helper.startRecordVideo();
		waitFor(() -> render.getFrameCount() >= 3);
		helper.stopRecordVideo();
		assertTrue(helper.isHaveVideoDate);
		// The main looper is drained before onStartPlay is checked, so a callback posted to it has
		// run by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(started[0]);

		File[] recs = new File(FileHelper.VIDEO_PATH).listFiles();
		assertEquals(1, recs.length);
		int frames = 0;
		// Each frame is read as an int width, an int height, a long, an int length that must equal
		// width*height, and then that many bytes. For example, a 4x2 frame takes 4+4+8+4+8 = 28
		// bytes. The loop ends when no bytes remain.
		try (DataInputStream in = new DataInputStream(new FileInputStream(recs[0]))) {
			while (in.available() > 0) {
				int w = in.readInt(), h = in.readInt();
				in.readLong();
				assertEquals(w * h, in.readInt());
				in.skipBytes(w * h);
				frames++;
			}
		}
		assertTrue(frames >= 3);

		assertTrue(helper.takePicture());
		// takePictureHead writes "BCM_TEST.jpg", named after the AP name, into HEAD_PATH, so
		// IMAGE_PATH still holds one file.
		assertTrue(helper.takePictureHead());
		File[] pics = new File(FileHelper.IMAGE_PATH).listFiles();
		assertEquals(1, pics.length);
		assertTrue(new File(FileHelper.HEAD_PATH, "BCM_TEST.jpg").length() > 0);
		assertTrue(BitmapFactory.decodeFile(pics[0].getPath()) != null);
	}

	@Test
	public void recordingWithoutFramesLeavesNoFile() {
		// Recording reports itself on even with no video playing. Stopping it after zero frames
		// still leaves the video folder empty.
		helper.startRecordVideo();
		assertTrue(helper.isRecording());
		helper.stopRecordVideo();
		assertEquals(0, new File(FileHelper.VIDEO_PATH).listFiles().length);
	}

	@Test
	public void listenPlaysCameraAudioAndTalkSendsMicrophone() throws Exception {
		final AtomicInteger played = new AtomicInteger();
		// Counts every byte the app writes to any AudioTrack, which here plays the role of the
		// speaker.
		ShadowAudioTrack.OnAudioDataWrittenListener l = (track, data, format) -> played.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(l);
		// Each microphone read sleeps 20 ms and reports a full buffer, so capture runs at a steady
		// pace instead of spinning.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		try {
			helper.startPlayAudio();
			helper.startTalk();
			assertTrue(helper.isAudioOn() && helper.isSpeaking());
			// Waits until at least 3200 bytes have been played and at least 1280 microphone bytes
			// have reached the camera.
			waitFor(() -> played.get() >= 3200 && ApCamera.get().getTalkBytes() >= 1280);
			helper.stopTalk();
			helper.stopPlayAudio();
			// Reading the talk count, waiting 100 ms and reading it again shows that sending ended
			// with stopTalk.
			long heard = ApCamera.get().getTalkBytes();
			Thread.sleep(100);
			assertEquals("talk stops with the button", heard, ApCamera.get().getTalkBytes());
			assertFalse(helper.isAudioOn() || helper.isSpeaking());
		} finally {
			ShadowAudioTrack.removeAudioDataListener(l);
			ShadowAudioRecord.clearSource();
		}
	}
}
