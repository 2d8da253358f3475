/*
 * Tests Nu.showNoti on three stored messages whose image urls cover three cases: a is fetched from
 * the server, b is read from a saved file, and c is neither. The loader thread is joined, then the
 * main looper runs what it posted.
 */
package com.calmetix.sfc.util;

import static com.calmetix.sfc.db.DbopTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.calmetix.sfc.db.Dbop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NuTest {
    @Test
    public void showsStoredPushMessagesWithTheirTitleImages() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TestServer server = new TestServer(Collections.singletonMap("/a.png", TestServer.png(3, 5)));
        // b's image is saved already, so it is not fetched; c's is neither saved nor served
        new File(BitmapUtils.getImgPath()).mkdirs();
        Files.write(new File(BitmapUtils.getImgPath(), "b.png").toPath(), TestServer.png(4, 6));
        Dbop db = new Dbop();
        db.open(context);
        // The image column holds the full url; the saved file for b is named after its last
        // segment.
        db.insertPushInfo(push("a", 1, server.url("/a.png")));
        db.insertPushInfo(push("b", 2, server.url("/b.png")));
        db.insertPushInfo(push("c", 3, server.url("/c.png")));
        db.close();

        Nu.showNoti(context);
        TestServer.finish(PushImageLoaderThread.class);
        server.stop();

        ShadowNotificationManager manager = shadowOf(Nu.manager(context));
        // One notification per message, each under its notify id, 1 to 3.
        assertEquals(3, manager.size());
        Notification a = manager.getNotification(1);
        assertEquals("title a", a.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content a", a.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(a.getLargeIcon());
        assertTrue(new File(BitmapUtils.getImgPath(), "a.png").exists());
        Intent tap = shadowOf(a.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://example.com/a", tap.getDataString());
        assertNotNull(manager.getNotification(2).getLargeIcon());
        // c's request got a 404 and no file exists, so it has no large icon.
        assertNull(manager.getNotification(3).getLargeIcon());
        // Exactly two requests, c's before a's, and none for b.
        assertEquals(Arrays.asList("/c.png", "/a.png"), server.requests);
    }
}
