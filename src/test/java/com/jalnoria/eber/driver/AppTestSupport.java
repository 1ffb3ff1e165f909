/*
 * Static helpers shared by the Robolectric tests and AppStart. startServer and failRequests set
 * the system properties and image base the app's requests go to. await and awaitStarted pump the
 * main looper while polling a condition against wall time. visibleTexts, shownDialog and clickText
 * read and operate a view tree. Apart from those properties and that constant the class holds no
 * state, so startServer must run before any activity that talks to the server is built.
 */
package com.jalnoria.eber.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Test and start helpers: the stand-in server, the main looper, and what a screen shows. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StandInServer startServer() {
        // Port 0 leaves the choice of port to the server. The maps address and the image base are
        // derived from the same base URL.
        StandInServer server = StandInServer.start(0);
        System.setProperty("driver.server.url", server.baseUrl());
        System.setProperty("driver.maps.url", server.baseUrl() + "maps/");
        utils.AppConstants.IMAGE_BASE_URL = server.baseUrl();
        return server;
    }

    /** Points the app at a closed port (a network failure) or at a path the server answers with 404. */
    public static void failRequests(StandInServer server, boolean unreachable) throws IOException {
        String url = server.baseUrl() + "gone/";
        if (unreachable) {
            // The socket binds a free port and try-with-resources closes it at once, leaving a
            // port number with no listener behind it, so requests fail to connect.
            try (ServerSocket closed = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        // Only the server address changes; the maps address and the image base still point at the
        // running server.
        System.setProperty("driver.server.url", url);
    }

    /** Waits for the progress dialog (or any dialog) to be gone. */
    public static boolean progressHidden() {
        return await(() -> shownDialog() == null);
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 10_000);
    }

    /** As await, giving up after the given milliseconds. */
    public static boolean await(BooleanSupplier condition, long millis) {
        // The limit is wall time, not looper time, because idle does not move the clock. With 0 ms
        // the loop is skipped and the condition is checked once, without idling.
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            // idle runs every task already due on the main looper, where answers from the server
            // are delivered, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The 20 ms pause gives other threads time to deliver between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets the caller see it, and the wait then counts as
                // failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline catches a result that arrived during the final sleep.
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another one and returns its intent, or null. */
    public static Intent awaitStarted(Activity activity) {
        return awaitStarted(activity, 10_000);
    }

    /** As awaitStarted, giving up after the given milliseconds. */
    public static Intent awaitStarted(Activity activity, long millis) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started intent or null.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Creates and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The intent must name a component. Its class is loaded by name and built with the
            // intent, so the new activity gets the intent's extras.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and whitespace-only ones are dropped, so callers compare plain
            // strings.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dialog on screen, or null. */
    public static Dialog shownDialog() {
        // Only the latest dialog is looked at: once it is dismissed this returns null, even if an
        // earlier dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the first visible view under root whose text is the given one. */
    public static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            View target = root;
            // The search climbs from the matching text to the nearest clickable ancestor; with
            // none, the text view itself is clicked.
            while (target != null && !target.isClickable()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            // performClick returns false when no listener ran. The search then goes on through
            // later siblings, so the first match is not always the one clicked.
            return (target != null ? target : root).performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
