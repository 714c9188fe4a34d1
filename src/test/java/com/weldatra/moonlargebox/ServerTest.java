package com.weldatra.moonlargebox;

import android.app.Application;
import android.os.Looper;

import com.weldatra.basics.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.MoonBoxServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process at the app's server_url during each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MoonBoxServer server;
    protected Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = new MoonBoxServer(MoonBoxServer.DEFAULT_PORT).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: answers from the server arrive on it. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every call the app has sent is answered and its answer handled. */
    protected static void waitForAnswers() {
        try {
            java.lang.reflect.Field field = com.weldatra.http.HttpRequestCanceller.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
            waitUntil(() -> {
                // events already posted to the main thread may send calls of their own
                shadowOf(Looper.getMainLooper()).idle();
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the seeded account with this mobile in, as a login leaves it. */
    protected void signIn(String mobile) {
        SpUtils.putString(app, "sp_token", server.tokenFor(mobile));
    }
}
