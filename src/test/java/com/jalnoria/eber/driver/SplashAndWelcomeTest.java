/*
 * Robolectric tests of the first screens, each run against a server started in setUp and stopped
 * in tearDown. SplashScreenActivity saves settings fetched from that server to AppPreferences and
 * then starts MainActivity. When offline, or after a failed request, it waits for a
 * CONNECTIVITY_ACTION broadcast before trying again. The server's version code and force flag
 * choose between an update dialog that exits and one that lets the user go on. MainActivity is
 * checked for its version label, its first dialog and a language change that restarts the app
 * through the splash.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.driven.driver.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import utils.AppPreferences;

/** The splash (settings, update check, no network) and the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndWelcomeTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both fields are written in one block synchronized on server.state(), so code that locks that
     * object never sees one changed without the other. Call it before building the splash, which
     * reads the settings as it starts.
     */
    private void serverVersion(String version, boolean force) {
        synchronized (server.state()) {
            server.state().settings.androidProviderAppVersionCode = version;
            server.state().settings.isAndroidProviderAppForceUpdate = force;
        }
    }

    @Test
    public void splashSavesSettingsAndOpensWelcomeWithoutSession() {
        // setup() runs create, start and resume, which sends the settings request; awaitStarted
        // waits for the intent started once the answer arrives.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = AppTestSupport.awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(splash);
        assertEquals(server.state().settings.adminEmail, preferences.getAdminEmail());
        assertEquals(server.state().settings.androidProviderGoogleKey, preferences.getGoogleServerKey());
    }

    @Test
    public void splashWithoutNetworkShowsDialogAndFetchesWhenItReturns() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back later; with a null active network
        // the app sees itself offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = AppTestSupport.shownDialog();
        assertTrue(AppTestSupport.visibleTexts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.text_no_internet)));
        // While offline, nothing may start within the 500 wait.
        assertNull(AppTestSupport.awaitStarted(splash, 500));

        // Restoring the network alone is not enough: the splash reacts to the CONNECTIVITY_ACTION
        // broadcast, and only then must fetch settings, start MainActivity and close the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.awaitStarted(splash).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedSettingsRequestIsSentAgainWhenNetworkReturns() throws Exception {
        AppTestSupport.failRequests(server, true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(AppTestSupport.awaitStarted(splash, 1_000));
        // Set before the broadcast so that the request sent again goes to the server's base URL.
        System.setProperty("driver.server.url", server.baseUrl());
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateExitsAndOptionalUpdateGoesOn() {
        // App version 1.0 (see versionComparison) against 1.1 requires an update; with force set,
        // the exit button must finish the splash without starting anything.
        serverVersion("1.1", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(AppTestSupport.await(() -> AppTestSupport.shownDialog() != null));
        assertTrue(AppTestSupport.clickText(AppTestSupport.shownDialog().getWindow().getDecorView(),
                splash.getString(R.string.text_exit_caps)));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        serverVersion("1.1", false);
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A final copy for the lambda below, which can't capture splash once it has been
        // reassigned.
        final SplashScreenActivity second = splash;
        assertTrue(AppTestSupport.await(() -> AppTestSupport.shownDialog() != null
                && AppTestSupport.visibleTexts(AppTestSupport.shownDialog().getWindow().getDecorView())
                .contains(second.getString(R.string.text_not_now))));
        AppTestSupport.clickText(AppTestSupport.shownDialog().getWindow().getDecorView(),
                splash.getString(R.string.text_not_now));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionComparison() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        // isUpdateRequired is private, so it is reached by reflection; create() alone is enough to
        // compare versions.
        Method isUpdateRequired = SplashScreenActivity.class.getDeclaredMethod("isUpdateRequired", String.class);
        isUpdateRequired.setAccessible(true);
        assertEquals("1.0", splash.getAppVersion());
        // Against 1.0: 1.1 is newer, 0.9 is older, an equal string needs no update, and 1.0.0
        // counts as newer, so the comparison must treat an extra trailing part as an update.
        assertTrue((Boolean) isUpdateRequired.invoke(splash, "1.1"));
        assertFalse((Boolean) isUpdateRequired.invoke(splash, "0.9"));
        assertFalse((Boolean) isUpdateRequired.invoke(splash, "1.0"));
        assertTrue((Boolean) isUpdateRequired.invoke(splash, "1.0.0"));
    }

    @Test
    public void welcomeShowsVersionChecksPlayServicesAndChangesLanguage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
        // MainActivity shows a dialog at once; it is dismissed before the language button is used.
        Dialog playServices = AppTestSupport.shownDialog();
        assertNotNull(playServices);
        playServices.dismiss();

        main.findViewById(R.id.tvChangeLanguage).performClick();
        Dialog languages = AppTestSupport.shownDialog();
        // await retries the click for up to 1_000 until the item is found; picking English, the
        // language already in use, closes the dialog and starts nothing.
        AppTestSupport.await(() -> AppTestSupport.clickText(languages.getWindow().getDecorView(), "English"), 1_000);
        assertFalse(languages.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.tvChangeLanguage).performClick();
        Dialog again = AppTestSupport.shownDialog();
        AppTestSupport.await(() -> AppTestSupport.clickText(again.getWindow().getDecorView(), "Español"), 1_000);
        // Picking Spanish stores es and restarts through SplashScreenActivity; a MainActivity
        // built afterwards shows the Spanish label.
        assertEquals("es", AppPreferences.getInstance(main).getLanguageCode());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity spanish = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Versión 1.0", ((TextView) spanish.findViewById(R.id.tvVersion)).getText().toString());
    }
}
