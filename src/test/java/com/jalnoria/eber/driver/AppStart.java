/*
 * Drives the app end to end from a JUnit test. It starts the server, builds the splash activity
 * under Robolectric, then alternates between two calls. follow waits for the top screen to start
 * another activity or to finish, and prints each screen as it is left. perform plays one step from
 * the "actions" system property and returns how long follow should wait next. The screens deque is
 * the only stack of live activities: follow pushes, pops and resumes on it, and perform always
 * acts on its last entry. The static clockAt is shared by every tick, so the looper clock keeps
 * pace with wall time across the whole run.
 */
package com.jalnoria.eber.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The start (README): the stand-in server, then the launcher under Robolectric, following every
 * screen the app opens and printing what each shows, until the app waits for the user. The
 * property "actions" plays a user's steps, separated by ";": click:&lt;view id&gt;, touch:&lt;view id&gt;
 * (a finger down, then the click),
 * text:&lt;shown text&gt; (taps it, in the dialog when one is shown), type:&lt;view id&gt;=&lt;text&gt;,
 * drawer (opens the home menu), back, wait:&lt;seconds&gt; (lets that much time pass). While it waits, the
 * main looper's clock moves on by the real time that passed, as a phone's clock would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Text of the toast seen by the previous show call, kept so that each toast is printed only
     * once. A later toast with exactly the same text is therefore not printed either.
     */
    private static String lastToast;

    /** The real time up to which the main looper's clock has been moved on. */
    private static long clockAt = System.currentTimeMillis();

    /** The app's screens, newest last; a finished one gives way to the one below it. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() {
        StandInServer server = AppTestSupport.startServer();
        System.out.println("stand-in server at " + server.baseUrl());
        try {
            // setup() takes the splash through create, start and resume before it is pushed as the
            // bottom screen, and follow then gives it 3 seconds for its first hand-off.
            screens.add(Robolectric.buildActivity(SplashScreenActivity.class).setup());
            follow(3_000);
            // An unset property gives "", which split turns into one empty entry, so the run stops
            // after the splash's own screens. Blank entries, such as the one after a trailing ";",
            // are skipped.
            for (String action : System.getProperty("actions", "").split(";")) {
                if (action.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + action.trim());
                // Each step acts on the top screen. Its return value (3000 ms, or seconds times
                // 1000 for wait) becomes the first wait of the next follow.
                follow(perform(screens.getLast().get(), action.trim()));
            }
        } finally {
            // Stopping in finally means the server is stopped even when a step throws.
            server.stop();
        }
    }

    /** Leaves the app alone for the given time, then follows the screens it opens, each shown as it is left. */
    @SuppressWarnings("unchecked")
    private void follow(long millis) {
        Activity current = screens.getLast().get();
        Intent next;
        // The loop goes on while the screen has started another activity within the wait or is
        // finishing. A started intent is handled first, so a finishing screen that also started
        // one hands over to the new screen and stays below it in the deque.
        while ((next = awaitStarted(current, millis)) != null || current.isFinishing()) {
            // Only the first wait uses the caller's time; every later hand-off gets 3 seconds.
            millis = 3_000;
            if (next == null) {
                show(current);
                // The finished screen goes through pause, stop and destroy, and the one below it
                // is resumed; with none left, the run ends with the app closed.
                screens.removeLast().pause().stop().destroy();
                if (screens.isEmpty()) {
                    System.out.println("== the app has closed");
                    return;
                }
                current = screens.getLast().resume().get();
            } else if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(current.getPackageName())) {
                // An implicit intent, or one naming another package, has no screen to build here.
                // It is only printed, and the same screen is watched again.
                System.out.println("== outside the app: " + next.getAction() + " " + next.getData()
                        + (next.getExtras() != null ? " " + next.getExtras() : ""));
                continue;
            } else {
                show(current);
                // With CLEAR_TASK the whole stack is dropped before the new screen is pushed, so
                // going back from that screen closes the app instead of reaching earlier screens.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    screens.clear();
                }
                try {
                    // The class is loaded by the name in the intent's component, and the intent
                    // itself is passed on, so the new screen sees its extras.
                    screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                            next.getComponent().getClassName()), next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                current = screens.getLast().get();
            }
        }
        // Reached when a wait ends with nothing started and the screen not finishing.
        show(current);
        System.out.println("== waits for the user");
    }

    /** As AppTestSupport.awaitStarted, with the clock following real time. */
    private static Intent awaitStarted(Activity activity, long millis) {
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity
        // removes the intent it returns, so each started intent is seen once.
        final Intent[] next = new Intent[1];
        AppTestSupport.await(() -> {
            // Moving the clock before each check lets delayed posts, such as a timer on the
            // splash, fire. await's own idle only runs tasks that are already due.
            tick();
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        }, millis);
        return next[0];
    }

    /** Moves the main looper's clock on by the real time passed since the last tick. */
    private static void tick() {
        long now = System.currentTimeMillis();
        // If 700 ms of real time passed since clockAt, the looper clock moves on 700 ms and every
        // task due in that span runs. clockAt starts at class load, so the first tick also covers
        // the start-up time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clockAt));
        clockAt = now;
    }

    private static void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        // getIdentifier returns 0 when the package has no id of that name, so screens without a
        // tvToolbarTitle view fall back to the activity title.
        int titleId = activity.getResources().getIdentifier("tvToolbarTitle", "id", activity.getPackageName());
        View title = titleId != 0 ? activity.findViewById(titleId) : null;
        System.out.println("   title: " + (title instanceof TextView ? ((TextView) title).getText() : activity.getTitle()));
        System.out.println("   shows: " + AppTestSupport.visibleTexts(activity.getWindow().getDecorView()));
        StringBuilder fields = new StringBuilder();
        fields(activity.getWindow().getDecorView(), fields);
        if (fields.length() > 0) {
            System.out.println("   fields:" + fields);
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
        }
        lastToast = toast;
        // The dialog is printed as its own line because its views live in the dialog's window, not
        // under the activity's decor view.
        Dialog dialog = AppTestSupport.shownDialog();
        if (dialog != null) {
            StringBuilder dialogFields = new StringBuilder();
            fields(dialog.getWindow().getDecorView(), dialogFields);
            System.out.println("   dialog: " + AppTestSupport.visibleTexts(dialog.getWindow().getDecorView())
                    + (dialogFields.length() > 0 ? " fields:" + dialogFields : ""));
        }
    }

    /** The visible text fields and empty labels, by id, with their hints: what type: and click: name. */
    private static void fields(View view, StringBuilder fields) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText with an id is always listed. Any other TextView is listed only when it has
        // no text but has a hint, which leaves filled labels to visibleTexts. The entry name
        // printed is the id name that type: and click: expect.
        if (view instanceof TextView && view.getId() != View.NO_ID && (view instanceof android.widget.EditText
                || ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null)) {
            fields.append(' ').append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(((TextView) view).getHint()).append(')');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                fields(((android.view.ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Plays the step and returns how long the app is then left alone, in milliseconds. */
    private static long perform(Activity activity, String action) {
        // For "click:ok" the verb is "click" and the arg is "ok". For "back" there is no colon, so
        // the verb is the whole step, and Math.min keeps the second substring in range, giving an
        // empty arg.
        String verb = action.substring(0, action.indexOf(':') < 0 ? action.length() : action.indexOf(':'));
        String arg = action.substring(Math.min(action.length(), verb.length() + 1));
        Dialog dialog = AppTestSupport.shownDialog();
        // Lookups start in the shown dialog, since its views are not under the activity's window.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        switch (verb) {
            case "click":
                // If the dialog has no view with that id, the activity's window is searched next.
                View view = root.findViewById(id(activity, arg));
                (view != null ? view : activity.findViewById(id(activity, arg))).performClick();
                break;
            case "touch":
                View touched = root.findViewById(id(activity, arg));
                // A down event at (0,0), with zero times and no meta state, is dispatched before
                // the click, as the "touch:" step describes.
                touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                touched.performClick();
                break;
            case "text":
                if (!AppTestSupport.clickText(root, arg)) {
                    System.out.println("   no such text: " + arg);
                }
                break;
            case "type":
                // The limit of 2 keeps any later "=" in the text: "type:note=a=b" sets "a=b".
                String[] parts = arg.split("=", 2);
                View field = root.findViewById(id(activity, parts[0]));
                ((TextView) (field != null ? field : activity.findViewById(id(activity, parts[0])))).setText(parts[1]);
                break;
            case "drawer":
                ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(id(activity, "drawerLayout")))
                        .openDrawer(android.view.Gravity.START, false);
                break;
            case "back":
                // onBackPressed goes to the top screen even while a dialog is shown; follow then
                // sees whether that screen finished.
                activity.onBackPressed();
                break;
            case "wait":
                // "wait:5" returns 5000, which follow spends ticking the clock so that timers in
                // the app run meanwhile. A non-numeric arg throws NumberFormatException.
                return Long.parseLong(arg) * 1_000;
            default:
                // After an unknown step, the default 3-second follow still runs.
                System.out.println("   unknown action; known: " + Arrays.asList("click", "touch", "text", "type", "drawer", "back", "wait"));
        }
        return 3_000;
    }

    /**
     * Resolves a view id by its name in the activity's own package, giving 0 when there is none.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
