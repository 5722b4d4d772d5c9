package com.quarilor.newenergy;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarilor.newenergy.server.StubServer;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stub server for the whole test JVM (the app's Urls read its address once,
 * from the system property newenergy.baseurl), logging in as a seeded user, and running the main
 * looper until an answer from the server has been handled.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stub server once per JVM and points the app at it. Also gives each test a fresh
     * click guard and event bus (see resetClickGuard and freshEventBus); call it in @Before.
     */
    public static synchronized String server() {
        resetClickGuard();
        freshEventBus();
        return baseUrl();
    }

    /** The stub server's base URL, without the per-test resets of server(). */
    public static synchronized String baseUrl() {
        String url = System.getProperty("newenergy.baseurl");
        if (url == null || System.getProperty("newenergy.test.server") == null) {
            url = StubServer.start(0).baseUrl();
            System.setProperty("newenergy.baseurl", url);
            System.setProperty("newenergy.test.server", "1");
        }
        return url;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Posts a JSON body to the server (as the app's JSON requests do) and returns the answer. */
    public static JsonObject post(String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the server and stores token and role as LoginActivity does. Returns the token. */
    public static String login(String username, String password) {
        JsonObject answer = post("/wx/app/login", null,
                "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        String token = answer.get("token").getAsString();
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "token", token);
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "userRole", answer.get("userRole").getAsString());
        return token;
    }

    /**
     * Clicks and runs the main looper, which shows posted toasts and lets ButterKnife's click
     * debouncing (one flag for the whole app) take the next click.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Forgets AppUtils' last accepted click and turns ButterKnife's click debouncing back on. The
     * sandbox keeps statics from test to test while the clock starts again, so a guarded click in a
     * later test would be refused; server() calls it.
     */
    public static void resetClickGuard() {
        try {
            java.lang.reflect.Field f = com.quarilor.newenergy.utils.AppUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1L);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives EventBus.getDefault() a new bus. Screens of earlier tests that were never destroyed
     * stay subscribed to the old one, and would otherwise reload with their dead token on this
     * test's events (their 106 toast then lands here); server() calls it.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the clock on so that AppUtils.isClickable lets the next click through. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
