/*
 * Tests BitmapManager against a loopback server serving a 3x5 and a 4x6 PNG, telling the images
 * apart by width. Local paths are in the app cache directory. The tests drive the Robolectric main
 * looper by hand, so anything posted to it runs only when waitFor or idle runs it.
 */
package com.calmetix.sfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {
    private static final int PLACEHOLDER = android.R.drawable.ic_menu_report_image;
    private final BitmapManager manager = new BitmapManager();
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private TestServer server;

    @Before
    public void serve() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/a.png", TestServer.png(3, 5));
        files.put("/b.png", TestServer.png(4, 6));
        server = new TestServer(files);
    }

    @After
    public void stop() {
        server.stop();
    }

    private ImageView view() {
        return new ImageView(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns -1 when the view holds no BitmapDrawable.
     */
    private static int width(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    @Test
    public void loadsEachImageIntoItsViewThenFromTheMemoryCache() throws Exception {
        ImageView a = view();
        ImageView b = view();
        manager.loadBitmap(a, server.url("/a.png"), new File(dir, "a.png").getPath(), PLACEHOLDER);
        manager.loadBitmap(b, server.url("/b.png"), new File(dir, "b.png").getPath(), PLACEHOLDER);
        TestServer.waitFor(() -> width(a) == 3 && width(b) == 4);
        assertEquals(3, width(a));
        assertEquals(4, width(b));
        assertTrue(new File(dir, "b.png").exists());

        ImageView again = view();
        // Same url and path as a, so a cache hit sets the bitmap before loadBitmap returns and no
        // wait is needed.
        manager.loadBitmap(again, server.url("/a.png"), new File(dir, "a.png").getPath(), PLACEHOLDER);
        Bitmap cached = ((BitmapDrawable) again.getDrawable()).getBitmap();
        assertEquals(((BitmapDrawable) a.getDrawable()).getBitmap(), cached);
        // One request per image; the cached load made none.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void showsThePlaceholderForAnImageThatIsNotServed() throws Exception {
        ImageView view = view();
        manager.loadBitmap(view, server.url("/missing.png"), new File(dir, "missing.png").getPath(), PLACEHOLDER);
        TestServer.waitFor(() -> view.getDrawable() != null);
        // The 404 leaves no image, and the view shows the placeholder resource.
        assertEquals(PLACEHOLDER, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ignoresAnOlderResultForAViewGivenANewerUrl() throws Exception {
        String a = new File(dir, "a.png").getPath();
        String b = new File(dir, "b.png").getPath();
        ImageView other = view();
        // Loaded first so that b is in the memory cache.
        manager.loadBitmap(other, server.url("/b.png"), b, PLACEHOLDER);
        TestServer.waitFor(() -> width(other) == 4);
        ImageView view = view();
        // Misses the cache and starts a background load of a.
        manager.loadBitmap(view, server.url("/a.png"), a, PLACEHOLDER);
        // b is cached, so it is set at once, before a's result arrives
        manager.loadBitmap(view, server.url("/b.png"), b, PLACEHOLDER);
        // Waits until a's bitmap is in the cache, then allows time to post and runs the main
        // looper; an older result, if shown, would set width 3.
        TestServer.waitFor(() -> manager.memoryCache.get(BitmapManager.appendLpSuffix(server.url("/a.png"), a)) != null);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, width(view));
    }
}
