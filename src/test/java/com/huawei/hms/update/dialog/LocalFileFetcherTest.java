/*
 * Robolectric tests that run LocalFileFetcher against a MockWebServer and compare the callback
 * calls, recorded as strings in events, with the expected sequence. The external storage state is
 * set through ShadowEnvironment before each run. The cases are a full download, storage that
 * cannot be used, and a server error.
 */
package com.huawei.hms.update.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.huawei.hms.update.download.api.DownloadCallback;
import com.huawei.hms.update.download.api.DownloadInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LocalFileFetcherTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final UpdateDownloader downloader = new UpdateDownloader(context);

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(int alreadyDownload, int totalSize) {
            events.add("progress " + alreadyDownload + "/" + totalSize);
        }

        @Override
        public void onComplete(File file) {
            events.add("complete " + file.getName());
        }

        @Override
        public void onError(int code, int alreadyDownload, int totalSize) {
            events.add("error " + code + " " + alreadyDownload + "/" + totalSize);
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the fetcher on its own thread and joins it, then idles the main looper so that any
     * callbacks it posted run before the assertions.
     */
    private void fetchOnWorker() throws Exception {
        Thread worker = new Thread(new LocalFileFetcher(downloader, callback,
                new DownloadInfo(server.url("/update.apk").toString())));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchesTheUpdateFileIntoTheLocalFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 50000 random bytes; seed 7 makes them the same on every run.
        byte[] apk = new byte[50000];
        new Random(7).nextBytes(apk);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        fetchOnWorker();
        assertEquals("/update.apk", server.takeRequest().getPath());
        // Only the last two events are checked, since the number of progress events before them
        // may vary. The file is named hms_update.apk even though the URL path is update.apk.
        assertEquals("progress 50000/50000", events.get(events.size() - 2));
        assertEquals("complete hms_update.apk", events.get(events.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(downloader.localFile.toPath()));
    }

    @Test
    public void reports202AtOnceWithoutStorageOrLocalFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new LocalFileFetcher(downloader, callback, new DownloadInfo(server.url("/").toString())).run();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cacheDir = context.getExternalCacheDir();
        assertTrue(cacheDir.delete() && cacheDir.createNewFile());
        new LocalFileFetcher(downloader, callback, new DownloadInfo(server.url("/").toString())).run();

        assertEquals(0, server.getRequestCount());
        assertNull(downloader.localFile);
        assertEquals(Arrays.asList("error 202 0/0", "error 202 0/0"), events);
    }

    @Test
    public void failedDownloadReportsAnError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 404 yields exactly one event, the download error with 0/0, with no progress and no
        // completion.
        server.enqueue(new MockResponse().setResponseCode(404));
        fetchOnWorker();
        assertEquals(Arrays.asList("error " + DownloadCallback.ERROR_DOWNLOAD + " 0/0"), events);
    }
}
