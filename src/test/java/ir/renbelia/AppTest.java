package ir.renbelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import ir.renbelia.Activity.Login.LoginActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stub.server.ShopServer;

/**
 * Runs each test against a fresh shop stand-in (stubs/data) on the port that the renbelia.domain
 * setting gives the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final int PORT = URI.create(System.getProperty("renbelia.domain")).getPort();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Looping animations would otherwise keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        server = ShopServer.start(PORT, Path.of("stubs/data"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Puts a server in the stand-in's place that gives every request this answer. */
    void answerEveryRequest(int status, String body) throws IOException {
        stopServer();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Types the token on a new login screen and taps the button. */
    static LoginActivity login(String token) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_verify)).setText(token);
        activity.findViewById(R.id.card_login).performClick();
        return activity;
    }

    /** The screen that the activity opened last, past its permission requests; null if none. */
    static Intent startedScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The screen that the activity opens, once it has. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = startedScreen(activity)) != null);
        return started[0];
    }

    /** The text that SnackBarUtils shows, once it shows. */
    static String snackbarText(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.textView1) != null);
        return ((TextView) root.findViewById(R.id.textView1)).getText().toString();
    }
}
