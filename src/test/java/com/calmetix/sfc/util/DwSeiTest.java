/*
 * Tests DwSei end to end against a loopback server. Two downloads run at once under notification
 * ids 7 and 8, and a third asks for a path the server lacks. The downloader threads are joined
 * before the main looper runs, so all progress messages wait in its queue until the test runs
 * them.
 */
package com.calmetix.sfc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DwSeiTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(Nu.manager(context));

    @Test
    public void downloadsUnderProgressNotificationsThenOpensEachFile() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        byte[] one = new byte[300000];
        // Random bytes from a fixed seed, far above one 8192-byte read, so some progress lies
        // between 0 and 100. The zero-filled two.apk only checks length.
        new Random(1).nextBytes(one);
        files.put("/one.apk", one);
        files.put("/two.apk", new byte[20000]);
        TestServer server = new TestServer(files);
        File fileOne = new File(context.getCacheDir(), "one.apk");
        File fileTwo = new File(context.getCacheDir(), "two.apk");

        DwSei.startDw(context, server.url("/one.apk"), fileOne, 7);
        DwSei.startDw(context, server.url("/two.apk"), fileTwo, 8);
        // Resu posts this before any byte is read.
        assertEquals("one.apk", notifications.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        TestServer.join(DwSei.DownloaderTask.class);
        server.stop();
        List<Integer> progress = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one message at a time and samples notification 7 after each, so intermediate
        // progress is seen and not just the end state.
        while (!main.isIdle()) {
            main.runOneTask();
            progress.add(notifications.getNotification(7).extras.getInt(Notification.EXTRA_PROGRESS));
        }

        assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertTrue(progress.contains(100));
        assertArrayEquals(one, Files.readAllBytes(fileOne.toPath()));
        assertEquals(20000, fileTwo.length());
        for (int downloadNo : new int[] {7, 8}) {
            // Both ended with compNoti's max of 0.
            assertEquals(0, notifications.getNotification(downloadNo).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/vnd.android.package-archive", opened.getType());
        // The two threads race, so the first activity may open either file.
        assertTrue(opened.getData().equals(Uri.fromFile(fileOne)) || opened.getData().equals(Uri.fromFile(fileTwo)));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void aFileThatIsNotServedIsNeitherFinishedNorOpened() throws Exception {
        TestServer server = new TestServer(new HashMap<>());
        DwSei.startDw(context, server.url("/none.apk"), new File(context.getCacheDir(), "none.apk"), 9);
        TestServer.finish(DwSei.DownloaderTask.class);
        server.stop();
        // The 404 makes the thread fail before sending anything, so the notification keeps its
        // starting max of 100 and nothing opens.
        assertEquals(100, notifications.getNotification(9).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
