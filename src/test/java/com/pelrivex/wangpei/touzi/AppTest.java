package com.pelrivex.wangpei.touzi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the back-end replacement once and points the app at it; helpers shared by the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    private static int nextMobile = 1000;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(0);
            System.setProperty("touzi.api", server.getAppUrl());
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A user's click, a second after the last one (the app ignores fast double clicks). */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the finger down the view, as a pull to refresh. */
    protected static void pull(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The latest dialog's text at the id, or null when none shows. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    protected static String newMobile() {
        return "1380000" + (nextMobile++);
    }

    /** Calls the back end directly, as the app does: method and Base64 JSON value. */
    protected static String post(String method, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getAppUrl()).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("method=" + method + "&value="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8")).getBytes("UTF-8"));
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    /** Registers a new user on the back end; returns its mobile number. */
    protected static String register(String password) throws Exception {
        String mobile = newMobile();
        post("register", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\",\"agency\":\"总部直属\"}");
        return mobile;
    }

    /** Registers a user on the back end and logs it in through LoginActivity. */
    protected static String registerAndLogIn(String password) throws Exception {
        String mobile = register(password);
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, mobile);
        type(login, R.id.etmima, password);
        click(login.findViewById(R.id.denglu));
        waitFor(login::isFinishing);
        return mobile;
    }
}
