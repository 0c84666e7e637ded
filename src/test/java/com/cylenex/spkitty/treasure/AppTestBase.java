/*
 * Base for Robolectric app tests. Before each test it starts a local BackendServer, points
 * PrefsStore at the test application and swaps in a fresh default EventBus; after each test it
 * closes the loading dialog and stops the server. The helpers launch and follow activities, pump
 * the main looper while waiting for replies from other threads, and read, type into and click
 * views by id. signIn stores a token and user directly, so a test can start past the login screen.
 */
package com.cylenex.spkitty.treasure;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.google.gson.Gson;
import com.net.retrofit.rx.client.util.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on this machine, at the address RetrofitHelper's
 * setting names (one port for the whole run, since the app builds its service once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String AGENT = "13800000001";
    protected static final String NO_HOTEL_AGENT = "13800000002";
    protected static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The base URL is chosen once per JVM and kept in a system property, so later tests reuse
        // the same port instead of each picking a new one.
        String url = System.getProperty("treasure.base.url");
        if (url == null) {
            // Port 0 asks the OS for a free port, and the socket closes at the end of the try so
            // the server can then bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
            System.setProperty("treasure.base.url", url);
        }
        // The regex keeps the digits between the last colon and the trailing slash, so a URL
        // ending in :5000/ gives 5000.
        server = new BackendServer(Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")));
        server.start();
        // PrefsStore keeps its preferences in a static field: point it at this test's application.
        PrefsStore.init(RuntimeEnvironment.getApplication());
        // A countdown thread of an earlier test can leave the default EventBus's main-thread poster
        // waiting for a message that went with that test's looper, or tick into this test's screens:
        // each test gets a fresh bus, deaf to threads that were already running.
        Set<Thread> earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
        // The current thread is removed from the set so the test's own posts, made from this
        // thread, still get through.
        earlier.remove(Thread.currentThread());
        // EventBus keeps the instance getDefault() returns in the private static defaultInstance,
        // so replacing it by reflection makes every later getDefault() call return the new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, new EventBus() {
            @Override
            public void post(Object event) {
                if (!earlier.contains(Thread.currentThread())) super.post(event);
            }
        });
    }

    @After
    public void stopBackend() {
        // The loading dialog is static: close one a test left open while its window is still there.
        LoadingDialog.dismiss();
        server.stop();
    }

    /** Stores a session for the phone as a successful login does. */
    protected void signIn(String phone) {
        // The token is issued by this test's server, so requests carrying it match a session that
        // server knows.
        PrefsStore.saveToken(server.issueToken(phone));
        // The user is parsed from the server's JSON for that phone into the same bean type a login
        // stores.
        PrefsStore.saveUser(new Gson().fromJson(server.findUser(phone), UserEntity.DataBean.class));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned activity is already on
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Class names are compared rather than classes, so a mismatch fails with both names in the
        // message.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, intent);
    }

    /** Runs the main looper until the condition holds, while replies come in on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait is ten seconds in all; the condition is checked after each idle, so a condition
        // that already holds returns after one pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs only what is queued on the main looper now; replies from network threads
            // arrive between passes, which is why this loops with a short sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so a toast replaced by another one before the check is
        // missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass of it, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText bypasses the keyboard: text watchers fire, but no key events are sent.
     */
    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        // performClick calls the click listener straight away, without touch events; work the
        // listener posts still needs the main looper idled.
        activity.findViewById(id).performClick();
    }
}
