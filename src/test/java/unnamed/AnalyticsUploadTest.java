/*
 * Sends events through AnalyticsManager to a local HTTP server and checks what reaches it. setUp
 * starts the server on a free loopback port, restarts analytics with that server's URL, broadcasts
 * a connectivity change and idles the main looper so the broadcast is delivered. The server's
 * handler records each request body in bodies and answers 500 while failuresLeft is above zero.
 * Tests fetch bodies with nextBody and then expect the stored event queue to empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
    private HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the URL below; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bodies.add(out.toString(StandardCharsets.UTF_8.name()));
            }
            // getAndDecrement reads the count before lowering it. Set to 1, the first request gets
            // 500 and later ones get 200; left at 0, every request gets 200. The -1 declares an
            // empty response body.
            exchange.sendResponseHeaders(failuresLeft.getAndDecrement() > 0 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // The "/" context created above also matches the /collect path.
        AnalyticsTestSupport.restart(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/collect");
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void reportedEventIsQueuedThenUploadedInABatch() throws Exception {
        AnalyticsManager.getInstance().startTimer("c_upload").param("eb_key1", 7).send();

        JSONObject body = new JSONObject(nextBody());
        JSONObject event = body.getJSONArray("stats").getJSONObject(0);
        assertEquals("c_upload", event.getString("event"));
        assertEquals(513, event.getInt("src"));
        assertEquals(7, event.getInt("eb_key1"));
        assertTrue(body.getJSONObject("basic").has("package_name"));
        assertTrue(queueEmptiesWithin(5000));
    }

    @Test
    public void failedUploadIsKeptAndSentAgain() throws Exception {
        // The first upload is answered with 500; a second body carrying the identical stats array
        // shows the event was kept rather than dropped.
        failuresLeft.set(1);
        AnalyticsManager.getInstance().startTimer("c_retry").send();

        String first = nextBody();
        String second = nextBody();
        String sent = new JSONObject(first).getJSONArray("stats").toString();
        assertTrue(sent.contains("c_retry"));
        assertEquals(sent, new JSONObject(second).getJSONArray("stats").toString());
        assertTrue(queueEmptiesWithin(5000));
    }

    @Test
    public void sentTrackerIsNotReusedForTheNextEventOfItsName() throws Exception {
        AnalyticsManager.getInstance().startTimerTracker("s_main").send();
        AnalyticsManager.getInstance().startTimerTracker("s_main").send();

        int events = 0;
        // Both events may arrive in one batch or in two, so stats are summed over bodies until two
        // are counted or nextBody gives up with null.
        for (String body; events < 2 && (body = nextBody()) != null; ) {
            events += new JSONObject(body).getJSONArray("stats").length();
        }
        assertEquals(2, events);
    }

    /**
     * Robolectric's clock stands still unless advanced, so the scheduled upload needs it moved on.
     */
    private String nextBody() throws InterruptedException {
        // Each try moves the main looper's clock on by 100 ms and waits up to 100 ms of real time,
        // so it gives up after about 10 s of each.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String body = bodies.poll(100, TimeUnit.MILLISECONDS);
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    /**
     * Polls the store's common count every 50 ms of real time without moving the looper's clock,
     * and returns false if the count is still non-zero at the deadline.
     */
    private boolean queueEmptiesWithin(long millis) throws InterruptedException {
        EventQuery queue = ConnectionManager.getInstance().getSettings();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (queue.count(DispatchMode.common) == 0) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
