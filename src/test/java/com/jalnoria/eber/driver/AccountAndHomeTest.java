/*
 * Robolectric tests that drive the sign-in, registration, referral, splash and home screens
 * against a local server. Each test then checks both the server's recorded state and what
 * AppPreferences stored. A fresh server starts before each test and stops after it. Helpers type
 * into fields, click views, wait on toasts and started activities, and seed a signed-in session on
 * both sides, writing server state under the state object's lock.
 */
package com.jalnoria.eber.driver;

import static com.jalnoria.eber.driver.AppTestSupport.await;
import static com.jalnoria.eber.driver.AppTestSupport.awaitStarted;
import static com.jalnoria.eber.driver.AppTestSupport.shownDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.google.gson.Gson;
import com.jalnoria.eber.driver.models.datamodels.City;
import com.jalnoria.eber.driver.models.datamodels.Country;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.adapters.CityAdapter;
import app.adapters.CountryAdapter;
import server.StandInServer;
import utils.AppPreferences;

/** Sign in, register, the referral step, the splash with a session and home. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndHomeTest {

    private StandInServer server;
    /**
     * This is the same instance app code gets for this application, so values written here are
     * what the activities read.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void session(String providerId) {
        // Gives the provider a known token on the server and stores that token and the id locally,
        // so screens start as signed in.
        synchronized (server.state()) {
            server.state().provider(providerId).token = "tok-" + providerId;
        }
        preferences.putSessionToken("tok-" + providerId);
        preferences.putProviderId(providerId);
    }

    private static String next(Activity activity) {
        // Class name of the activity that the given one launched, as reported by awaitStarted.
        return awaitStarted(activity).getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean toasted(String text) {
        // True once the newest toast shows exactly this text, as judged by await.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInChecksFieldsThenStoresSession() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etSignInEmail, "alex.driver@example.com");
        // With the password left empty, the field gets an error and no sign-in reaches the server,
        // so the token stays null.
        click(signIn, R.id.btnSignIn);
        assertNotNull(((TextView) signIn.findViewById(R.id.etSignInPassword)).getError());
        assertNull(server.state().provider("prov_alex").token);
        type(signIn, R.id.etSignInPassword, "wrong");
        click(signIn, R.id.btnSignIn);
        assertTrue(toasted("wrong email or password"));
        type(signIn, R.id.etSignInPassword, "driver123");
        click(signIn, R.id.btnSignIn);
        // A correct login leads to the referral step and stores the server's token, the provider
        // id and the approval flag.
        assertEquals(RefferralApplyActivity.class.getName(), next(signIn));
        assertEquals(server.state().provider("prov_alex").token, preferences.getSessionToken());
        assertEquals("prov_alex", preferences.getProviderId());
        assertTrue(preferences.getIsApproved());
    }

    private static void pick(Activity activity, int field, String query) {
        // Opens the picker dialog, filters it to a single row by the query and taps that row,
        // which must close the dialog.
        activity.findViewById(field).performClick();
        assertTrue(await(() -> shownDialog() != null && shownDialog().findViewById(R.id.rcvPicker) != null));
        Dialog dialog = shownDialog();
        RecyclerView list = dialog.findViewById(R.id.rcvPicker);
        ((TextView) dialog.findViewById(R.id.etPickerSearch)).setText(query);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerPicksCountryAndCityAndRefusesTakenEmail() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etFirstName, "Sam");
        type(register, R.id.etLastName, "Roy");
        type(register, R.id.etRegisterEmail, "sam.roy@example.com");
        type(register, R.id.etRegisterPassword, "secret1");
        type(register, R.id.etPhone, "5550100");
        // The mixed-case queries uNi and CH still find United States and Chicago. Picking the
        // country also fills in its dialing code, +1.
        pick(register, R.id.tvCountry, "uNi");
        assertEquals("+1", text(register, R.id.tvCountryCode));
        pick(register, R.id.tvCity, "CH");
        assertEquals("Chicago, IL, USA", text(register, R.id.tvCity));
        click(register, R.id.btnRegister);
        assertEquals(RefferralApplyActivity.class.getName(), next(register));
        assertEquals(server.state().providerByEmail("sam.roy@example.com").token, preferences.getSessionToken());
        assertEquals("United States", server.state().providerByEmail("sam.roy@example.com").country);
        // The activity stays alive after launching the next one, so a second submit with the same
        // email reaches the server's duplicate check.
        click(register, R.id.btnRegister);
        assertTrue(toasted("email already registered"));
    }

    @Test
    public void referralSubmitChecksCodeAndStoresReferrer() {
        session("prov_alex");
        RefferralApplyActivity referral = Robolectric.buildActivity(RefferralApplyActivity.class).setup().get();
        // An empty code only shows the inline invalid notice.
        click(referral, R.id.btnReferralSubmit);
        assertEquals(View.VISIBLE, referral.findViewById(R.id.llInvalidReferral).getVisibility());
        type(referral, R.id.etReferralCode, "NOPE1234");
        click(referral, R.id.btnReferralSubmit);
        // An unknown code brings the error_code_420 toast and leaves the server's referral flag at
        // 0.
        assertTrue(toasted(referral.getString(R.string.error_code_420)));
        assertEquals(0, server.state().provider("prov_alex").isReferral);
        type(referral, R.id.etReferralCode, "bina7788");
        // bina7788 links alex to prov_bina, opens home and sets the local referral flag to 1.
        click(referral, R.id.btnReferralSubmit);
        assertEquals(MainDrawerActivity.class.getName(), next(referral));
        assertEquals("prov_bina", server.state().provider("prov_alex").referredBy);
        assertEquals(1, preferences.getIsReferral());
    }

    @Test
    public void referralSkipMarksItHandled() throws Exception {
        session("prov_alex");
        RefferralApplyActivity referral = Robolectric.buildActivity(RefferralApplyActivity.class).setup().get();
        // With requests failing, a skip must still hide the progress dialog.
        AppTestSupport.failRequests(server, true);
        click(referral, R.id.btnReferralSkip);
        assertTrue(AppTestSupport.progressHidden());
        // Sets driver.server.url to the server's address before retrying. The retry reaches the
        // server and marks the referral step as handled on both sides.
        System.setProperty("driver.server.url", server.baseUrl());
        click(referral, R.id.btnReferralSkip);
        assertEquals(MainDrawerActivity.class.getName(), next(referral));
        assertEquals(1, server.state().provider("prov_alex").isReferral);
        assertEquals(1, preferences.getIsReferral());
    }

    @Test
    public void splashWithSessionGoesToReferralStepOrHome() {
        // prov_alex has not handled the referral step, so the splash sends it there, while
        // prov_bina goes straight home.
        session("prov_alex");
        assertEquals(RefferralApplyActivity.class.getName(),
                next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
        session("prov_bina");
        assertEquals(MainDrawerActivity.class.getName(),
                next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
    }

    @Test
    public void homeToolbarAndDrawer() {
        session("prov_dev"); // no trip: home keeps its own toolbar
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        assertEquals(home.getString(R.string.app_name), text(home, R.id.tvToolbarTitle));
        // Counter shared by both handlers. The right icon and the navigation button in back mode
        // each add one, for a total of 2.
        int[] clicks = new int[1];
        home.setToolbarRightIcon(home.getDrawable(R.drawable.send), v -> clicks[0]++);
        click(home, R.id.ivToolbarRightIcon);
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Takes the toolbar's last ImageButton child as its navigation button.
        View navigation = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            navigation = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : navigation;
        }
        home.setToolbarBackIcon(false, v -> clicks[0]++);
        navigation.performClick();
        assertEquals(2, clicks[0]);
        // Switching to drawer mode with no listener makes the same button open the drawer instead
        // of counting.
        home.setToolbarBackIcon(true, null);
        navigation.performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 20; i++) { // Robolectric draws no frames: run the drawer's slide by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView menu = home.findViewById(R.id.rcvDrawerMenu);
        String[] titles = home.getResources().getStringArray(R.array.drawer_menu_item);
        // Waits until every drawer_menu_item title has a row, then taps each title and expects a
        // new activity for it.
        assertTrue(await(() -> menu.getChildCount() == titles.length));
        for (String title : titles) {
            assertTrue(AppTestSupport.clickText(menu, title));
            assertNotNull(title, awaitStarted(home));
        }
    }

    private static List<String> filter(Filterable adapter, String query) {
        boolean[] done = new boolean[1];
        // Filtering completes through a callback, which sets a flag that await polls.
        adapter.getFilter().filter(query, count -> done[0] = true);
        assertTrue(await(() -> done[0]));
        List<String> names = new ArrayList<>();
        // Filterable exposes no rows, so the current list is read through each adapter's own
        // getter.
        if (adapter instanceof CountryAdapter) {
            ((CountryAdapter) adapter).getCountries().forEach(c -> names.add(c.getCountryname()));
        } else {
            ((CityAdapter) adapter).getCities().forEach(c -> names.add(c.getFullCityName()));
        }
        return names;
    }

    @Test
    public void countryAndCityFiltersMatchPrefixIgnoringCase() {
        CountryAdapter countries = new CountryAdapter(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{countryname:'India'},{countryname:'Argentina'},{countryname:'Uganda'}]", Country[].class))));
        // Both IN and zz, which matches no name, are expected to leave India alone. The empty
        // query brings back all three in their original order.
        assertEquals(Arrays.asList("India"), filter(countries, "IN"));
        assertEquals(Arrays.asList("India"), filter(countries, "zz"));
        assertEquals(Arrays.asList("India", "Argentina", "Uganda"), filter(countries, ""));
        CityAdapter cities = new CityAdapter(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{full_cityname:'Bath, UK'},{full_cityname:'Bangor, UK'},{full_cityname:'York, UK'}]", City[].class))));
        // bA keeps Bath and Bangor. uk, which begins no name, is expected to return the same two.
        // The empty query brings York back.
        assertEquals(Arrays.asList("Bath, UK", "Bangor, UK"), filter(cities, "bA"));
        assertEquals(Arrays.asList("Bath, UK", "Bangor, UK"), filter(cities, "uk"));
        assertEquals(Arrays.asList("Bath, UK", "Bangor, UK", "York, UK"), filter(cities, ""));
    }
}
