package com.zalbelio.datacollectionapp;

import android.os.Looper;
import android.view.View;

import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.network.base.BaseApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with fresh preferences and a local photo server at the app's base URL, which
 * answers "METHOD path" from {@link #responses} and 404 otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and
     * response map.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map, because the dispatcher reads it on the server's threads while the test
     * thread is adding entries.
     */
    protected final Map<String, MockResponse> responses = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // The static preferences facade outlives a test: bind it to this test's application.
        restartApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key joins method and path with one space, e.g. "GET /photos/11", and the
                // path includes any query string.
                MockResponse response = responses.get(request.getMethod() + " " + request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), HttpUrl.get(BaseApi.BASE_URL).port());
    }

    @After
    public void stopServer() throws IOException {
        // Shutting down frees the port for the next test's server.
        server.shutdown();
    }

    /** As at a new start of the app: the preferences are read back from what is stored. */
    protected static void restartApp() throws Exception {
        // Both static fields are set to null before createInstance, so nothing held in memory from
        // the previous state survives into the new instance.
        for (String name : new String[]{"instance", "resendImages"}) {
            Field field = SharedPreferencesInteractor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        SharedPreferencesInteractor.createInstance(RuntimeEnvironment.getApplication());
    }

    /** The next request with this method and path, skipping others. */
    protected RecordedRequest take(String methodAndPath) throws InterruptedException {
        // Requests that don't match are taken off the queue and dropped, so a later take cannot
        // find them.
        while (true) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            // Each wait lasts up to 10 seconds, and the test fails as soon as one wait ends with
            // no request.
            assertTrue("no " + methodAndPath, request != null);
            if ((request.getMethod() + " " + request.getPath()).equals(methodAndPath))
                return request;
        }
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds of sleeping. Each round first runs the main
        // looper's queued tasks, so callbacks posted from network threads get delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked once more, so the test fails if it never became true.
        assertTrue(condition.getAsBoolean());
    }

    protected static void layout(View view) {
        // A view not attached to a window has no size, and RecyclerView creates no rows without
        // one, so an exact 800 by 1600 is forced.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1600);
    }

    /** A small real JPEG file. */
    protected static File jpeg(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // ImageIO writes a 16 by 16 all-black JPEG into the app's files directory, overwriting any
        // file with the same name.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
