/*
 * Tests ImageLoader, its request merging, caching, error delivery and sampling, along with
 * DefaultRetryPolicy and XUtilsImageLoader, against a local HttpServer. startServer() serves one
 * 64x32 PNG at /a.png and a 404 for every other path, counting every request in hits and delaying
 * each by 100ms so concurrent gets overlap. Callbacks arrive on worker threads or through the main
 * looper, so await() polls a condition while idling the main looper, and listener fields are
 * volatile or synchronized. The hit count tells which gets shared a network request and which were
 * answered from the cache.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private byte[] png;
    private String url;
    private String missing;

    static class Listener implements ImageLoader.ImageListener {
        /**
         * Synchronized because callbacks may be added from loader threads while the test thread
         * reads the list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean done;
        boolean startedOnMain;
        Bitmap bitmap;
        Response<Bitmap> error;

        @Override
        public void onStart() {
            // Records whether onStart ran on the main looper thread; the merge test requires it
            // for every listener.
            startedOnMain = Looper.myLooper() == Looper.getMainLooper();
            events.add("start");
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer c, boolean immediate) {
            bitmap = c.getBitmap();
            events.add("response " + immediate);
        }

        @Override
        public void onComplete() {
            events.add("complete");
            done = true;
        }

        @Override
        public void onSuccess(Response<Bitmap> r) {
        }

        @Override
        public void onError(Response<Bitmap> r) {
            error = r;
            events.add("error");
        }
    }

    static class MapCache implements ImageLoader.ImageCache {
        final Map<String, Bitmap> map = new ConcurrentHashMap<>();

        @Override
        public Bitmap getBitmap(String key) {
            return map.get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            map.put(key, bitmap);
        }

        @Override
        public String getCacheKey(String url, int w, int h, ImageView.ScaleType s) {
            // Returning null leaves the key to the loader; the merge test checks the key it then
            // uses, "#W0#H0#S7" followed by the URL, for an unsized request.
            return null;
        }
    }

    @Before
    public void startServer() throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        // Port 0 lets the OS pick a free port, read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            try {
                // The 100ms delay keeps the first request in flight long enough for a second get
                // to arrive while it is still running.
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            boolean found = ex.getRequestURI().getPath().equals("/a.png");
            // A length of -1 tells HttpServer to send no body, which suits the 404.
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = ex.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        url = base + "/a.png";
        missing = base + "/missing.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Fails after 10 seconds; each pass runs 10ms of main-looper work, so posted callbacks get
     * delivered, then sleeps so worker threads can make progress.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void mergesRequestsForOneUrlAndCachesTheBitmap() throws Exception {
        MapCache cache = new MapCache();
        RequestQueue slowQueue = new RequestQueue() {
            @Override
            public <T> Request<T> add(Request<T> request) {
                SystemUtil.sleep(50); // widens the window in which a second get could start its own load
                return super.add(request);
            }
        };
        ImageLoader loader = new ImageLoader(slowQueue, cache);
        Listener first = new Listener();
        Listener second = new Listener();
        loader.get(url, first);
        loader.get(url, second);
        await(() -> first.done && second.done);
        // One hit for two gets of the same URL: the second listener joined the request the first
        // had started instead of loading again.
        assertEquals(1, hits.get());
        for (Listener l : Arrays.asList(first, second)) {
            // "response false" marks a bitmap that arrived after loading, not one served
            // immediately from the cache.
            assertEquals(Arrays.asList("start", "response false", "complete"), l.events);
            assertTrue(l.startedOnMain);
            assertEquals(64, l.bitmap.getWidth());
            assertEquals(32, l.bitmap.getHeight());
        }
        assertTrue(cache.map.containsKey("#W0#H0#S7" + url));

        Listener third = new Listener();
        loader.get(url, third);
        await(() -> third.done);
        // The third get is answered from the cache: "response true" marks an immediate result, and
        // the hit count stays at 1.
        assertEquals(Arrays.asList("start", "response true", "complete"), third.events);
        assertEquals(1, hits.get());
    }

    @Test
    public void getDuringDeliveryIsAnsweredToo() throws Exception {
        ImageLoader loader = new ImageLoader(new RequestQueue(), new MapCache());
        Listener late = new Listener();
        Listener first = new Listener() {
            @Override
            public void onError(Response<Bitmap> r) {
                super.onError(r);
                loader.get(missing, late);
                SystemUtil.sleep(300); // the late get looks for the batch while it is being delivered
            }
        };
        loader.get(missing, first);
        await(() -> first.done && late.done);
        // The late get, made while the failed batch was being delivered, still receives start,
        // error and complete; 2 hits shows it ran its own request instead of joining the batch
        // that had already finished.
        assertEquals(Arrays.asList("start", "error", "complete"), late.events);
        assertEquals(2, hits.get());
    }

    @Test
    public void failedLoadReportsErrorAndIsNotCached() throws Exception {
        ImageLoader loader = new ImageLoader(new RequestQueue(), new MapCache());
        Listener l = new Listener();
        loader.get(missing, l);
        await(() -> l.done);
        assertEquals(Arrays.asList("start", "error", "complete"), l.events);
        // A 404 makes HttpURLConnection throw FileNotFoundException when the body is read, and the
        // loader wraps that in a NetworkException.
        assertTrue(l.error.error instanceof NetworkException);
        assertTrue(l.error.error.getCause() instanceof FileNotFoundException);

        Listener again = new Listener();
        loader.get(missing, again);
        await(() -> again.done);
        // Errors are not cached: the second get for the same missing URL goes back to the server.
        assertEquals(2, hits.get());
    }

    @Test
    public void loadsWithoutCacheSampledToTheRequestedSize() throws Exception {
        ImageLoader loader = new ImageLoader(new RequestQueue(), null);
        Listener l = new Listener();
        loader.get(url, l, 16, 16);
        await(() -> l.done);
        // With a null cache and a 16x16 request, the 64x32 image comes back halved once to 32x16;
        // halving again would give 8 pixels high, below the 16 requested.
        assertEquals(32, l.bitmap.getWidth());
        assertEquals(16, l.bitmap.getHeight());
    }

    @Test
    public void retryPolicyBacksOffThenGivesUp() {
        DefaultRetryPolicy policy = new DefaultRetryPolicy();
        NetworkException e = new NetworkException(new IOException("timeout"));
        try {
            policy.retry(e);
        } catch (NetworkException unexpected) {
            fail("first retry is allowed");
        }
        // The first retry is allowed and leaves the count at 1 with a 5000ms timeout.
        assertEquals(1, policy.getCurrentRetryCount());
        assertEquals(5000, policy.getCurrentTimeout());
        try {
            policy.retry(e);
            fail("second retry must throw");
        } catch (NetworkException thrown) {
            assertSame(e, thrown);
        }
        // The second retry throws the same exception it was given, yet the count and timeout still
        // advance, to 2 and 10000ms.
        assertEquals(2, policy.getCurrentRetryCount());
        assertEquals(10000, policy.getCurrentTimeout());
    }

    static class Fetched implements BaseImageLoader.DrawableCallback {
        /**
         * Volatile because the loader calls back on another thread while await() polls these
         * fields from the test thread.
         */
        volatile String url;
        volatile Bitmap bitmap;
        volatile String failed;

        @Override
        public void onLoaded(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        public void onFailed(String url) {
            failed = url;
        }
    }

    @Test
    public void xUtilsLoadsServedAndLocalImagesAndReportsFailures() throws Exception {
        XUtilsImageLoader loader = new XUtilsImageLoader();
        Fetched served = new Fetched();
        loader.load(RuntimeEnvironment.getApplication(), url, served);
        await(() -> served.bitmap != null);
        assertEquals(url, served.url);
        assertEquals(64, served.bitmap.getWidth());
        assertEquals(32, served.bitmap.getHeight());

        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.png");
        Files.write(local.toPath(), png);
        Fetched fromFile = new Fetched();
        loader.load(RuntimeEnvironment.getApplication(), local.getAbsolutePath(), fromFile);
        await(() -> fromFile.bitmap != null);
        assertEquals("file://" + local.getAbsolutePath(), fromFile.url);

        Fetched failing = new Fetched();
        loader.load(RuntimeEnvironment.getApplication(), missing, failing);
        // A 404 calls onFailed with the URL exactly as requested, and onLoaded is never called.
        await(() -> failing.failed != null);
        assertEquals(missing, failing.failed);
        assertNull(failing.bitmap);
    }

    @Test
    public void xUtilsDisplaysIntoAnImageView() throws Exception {
        // A set-up activity supplies a real context for the ImageView the image is displayed into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        String[] loaded = new String[1];
        new XUtilsImageLoader().display(activity, view, url, 0, 0, 64, 32, (iv, u) -> loaded[0] = u);
        await(() -> loaded[0] != null);
        assertEquals(url, loaded[0]);
        // The callback gives back the requested URL, and the view now holds a drawable, so the
        // image was set on it.
        assertTrue(view.getDrawable() != null);
    }
}
