/*
 * Runs FileDownloader against a JDK HttpServer on a free local port, and against offline sources:
 * drawable names, file paths and content URIs. run executes the task, waits up to ten seconds for
 * the background result string, then idles the main looper so the completion callback reaches
 * reports. The result is "200" for an HTTP success, empty for local sources and an error text
 * otherwise. Each DownloadedDetails in reports carries the saved file and the response code.
 */
package com.teldavo.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Uri;

import com.renmetra.lib.dialogbox.ProgressHUD;
import com.sun.net.httpserver.HttpServer;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * 3000 bytes: "png" repeated 1000 times.
     */
    static final byte[] IMAGE = "png".repeat(1000).getBytes();
    final CITCoreActivity activity = Robolectric.buildActivity(CITCoreActivity.class).setup().get();
    final List<DownloadedDetails> reports = new ArrayList<>();
    final AtomicInteger hits = new AtomicInteger();
    HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/pic.png", exchange -> {
            hits.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, IMAGE.length);
            exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        server.createContext("/cut.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // A length of 0 starts a chunked body, so only the 100 bytes written arrive before the
            // exchange fails mid-transfer.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(IMAGE, 0, 100);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("connection lost");
        });
        server.createContext("/broken.png", exchange -> {
            // -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() { server.stop(0); }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    FileDownloader downloader(String url, boolean checkExisting) {
        // Each download goes into a Photos directory and hands its DownloadedDetails to reports.
        return new FileDownloader(activity, url, "", false, "/Photos", checkExisting, reports::add);
    }

    String run(String url) throws Exception {
        // get blocks for the background result, and the timeout keeps a stuck download from
        // stalling the test.
        String result = downloader(url, false).execute().get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void httpFileIsSavedWithProgressUnderAFreeName() throws Exception {
        // A CUSTOM loading view is configured first; the test then expects a ProgressHUD whose bar
        // reaches 100 and which is dismissed at the end.
        activity.getApp().initLoadingViewConfiguration("", IApiConstants.ProgressBarType.CUSTOM, "#000000", "#FFFFFF", "#FF0000");
        assertEquals("200", run(url("/img/pic.png")));
        DownloadedDetails saved = reports.get(0);
        assertEquals(200, saved.responsecode);
        assertEquals("Photos", saved.getFile().getParentFile().getName());
        assertEquals("pic.png", saved.getFile().getName());
        assertArrayEquals(IMAGE, Files.readAllBytes(saved.getFile().toPath()));
        ProgressHUD hud = (ProgressHUD) ShadowDialog.getLatestDialog();
        assertEquals(100, hud.progressBar.getProgress());
        assertFalse(hud.isShowing());

        // A second download of the same name is saved as pic(1).png rather than overwriting
        // pic.png.
        run(url("/img/pic.png"));
        assertEquals("pic(1).png", reports.get(1).getFile().getName());
    }

    @Test
    public void existingFileIsReportedAtOnce() throws Exception {
        FileDownloader task = downloader(url("/img/pic.png"), true);
        // With checkExisting true and pic.png already in saveDirectory, execute reports it at once
        // with the already-downloaded flag. The later idle adds no report, and the server is never
        // hit.
        File existing = new File(task.saveDirectory, "pic.png");
        Files.write(existing.toPath(), IMAGE);
        task.execute();
        assertTrue(reports.get(0).fileAlreadyDowloadFlag);
        assertEquals(200, reports.get(0).responsecode);
        assertEquals(existing, reports.get(0).getFile());
        ShadowLooper.idleMainLooper();
        assertEquals(1, reports.size());
        assertEquals(0, hits.get());
    }

    @Test
    public void drawableNameAndFilePathNeedNoNetwork() throws Exception {
        offline();
        // hint_1 is neither a URL nor a path, so it is taken as a drawable name and written out as
        // hint_1.png with no network. Local sources return an empty result.
        assertEquals("", run("hint_1"));
        File drawable = reports.get(0).getFile();
        assertEquals("hint_1.png", drawable.getName());
        assertTrue(drawable.length() > 0);

        File local = new File(activity.getFilesDir(), "notes.txt");
        Files.write(local.toPath(), IMAGE);
        assertEquals("", run(local.getPath()));
        assertEquals(local, reports.get(1).getFile());
        assertEquals(200, reports.get(1).responsecode);

        // A content URI is copied into a file named by its last path segment.
        String content = "content://com.torvalin.wordsearch.files/shared/pic.png";
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(content), new ByteArrayInputStream(IMAGE));
        assertEquals("", run(content));
        assertEquals("pic.png", reports.get(2).getFile().getName());
        assertArrayEquals(IMAGE, Files.readAllBytes(reports.get(2).getFile().toPath()));
        assertEquals(200, reports.get(2).responsecode);
    }

    @Test
    public void serverErrorAndOfflineAreReported() throws Exception {
        assertEquals("Error while downloading.Server Error : 500", run(url("/broken.png")));
        // Both the 500 and the cut-off transfer report code -1.
        assertEquals(-1, reports.get(0).responsecode);
        run(url("/cut.png"));
        assertEquals(-1, reports.get(1).responsecode);
        offline();
        assertEquals(activity.getString(com.teldavo.cit.R.string.str_cit_no_internet_connection), run(url("/img/pic.png")));
        assertNull(reports.get(2).getFile());
        // Offline is detected before any request: hits counts only /img/pic.png and stays 0.
        assertEquals(0, hits.get());
    }

    void offline() {
        // With no active network the downloader treats the device as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
