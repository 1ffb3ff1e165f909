/*
 * Signs a driver in through the app's own API client against the local server, stores the provider
 * data and settings the way the app does, then opens three screens directly: the reservation pool,
 * the referral code screen and contact us. Pool rows are read by binding every adapter position
 * into a fresh holder, and clicks are checked through the next intent the screen starts. Server
 * state is changed under its lock to reshape the pool. AppTestSupport.failRequests makes requests
 * fail so each error path can be checked for a hidden progress dialog and unchanged state.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import parse.ApiResponseHelper;
import server.StandInServer;
import utils.AppPreferences;

/** The reservation pool, the referral code screen and contact us. */
@RunWith(RobolectricTestRunner.class)
public class PoolReferralContactTest {

    private StandInServer server;
    private Intent last;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Both calls run synchronously with execute(), so setUp returns only after everything is
        // stored.
        ApiService api = ApiClient.getClient().create(ApiService.class);
        JSONObject body = new JSONObject().put("email", "alex.driver@example.com").put("password", "driver123");
        ApiResponseHelper helper = ApiResponseHelper.getInstance();
        helper.setContext(RuntimeEnvironment.getApplication());
        helper.saveProviderData(api.login(ApiClient.makeJsonRequestBody(body)).execute().body().getProviderData());
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The settings request needs the provider id and token that saving the login answer
        // stored, so login must come first.
        body = new JSONObject().put("provider_id", prefs.getProviderId()).put("token", prefs.getSessionToken());
        helper.saveSettings(api.getSettingDetails(ApiClient.makeJsonRequestBody(body)).execute().body());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Binds each position into a newly created holder, so rows outside the laid-out area are read
     * too; a missing adapter gives an empty list. Day header rows count as rows, each row becoming
     * the list of its visible texts.
     */
    private static List<List<String>> poolRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcvBooking);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(AppTestSupport.visibleTexts(holder.itemView));
        }
        return rows;
    }

    /**
     * Clicks the view and takes the next started activity, returning its action and data joined by
     * a space, or null when nothing started; the intent is kept in last for closer checks.
     */
    private String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        last = shadowOf(activity).getNextStartedActivity();
        return last == null ? null : last.getAction() + " " + last.getDataString();
    }

    @Test
    public void poolListsOpenTripsAndAcceptBooksOne() {
        Activity pool = Robolectric.buildActivity(ReservationPoolActivity.class).setup().get();
        // The pool loads asynchronously; the seeded state gives four rows.
        assertTrue(AppTestSupport.await(() -> poolRows(pool).size() == 4));
        List<List<String>> rows = poolRows(pool);
        // Row 1 is the first trip row; its texts from index 2 on are the service type, pickup,
        // destination, rider name and distance.
        assertEquals(List.of("Sedan", "Vastrapur Lake, Ahmedabad", "Ahmedabad Railway Station", "Meera Iyer",
                "7.51 km"), rows.get(1).subList(2, 7));
        RecyclerView list = pool.findViewById(R.id.rcvBooking);
        // Position 3 may lie beyond the laid-out rows, so the list scrolls there and waits for its
        // holder before clicking accept.
        list.scrollToPosition(3);
        assertTrue(AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(3) != null));
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btnTripAccept).performClick();
        // Accepting books the trip for the signed-in provider, and the pool drops from four rows
        // to two.
        assertTrue(AppTestSupport.await(() -> poolRows(pool).size() == 2));
        assertEquals("prov_alex", server.state().trip("trip_pool_1").providerId);
        // After accepting, the pool starts the bookings screen, and launching that intent shows
        // the booked trip's place among its texts.
        Activity bookings = AppTestSupport.launch(AppTestSupport.awaitStarted(pool));
        assertTrue(bookings instanceof BookingActivity);
        assertTrue(AppTestSupport.await(() -> AppTestSupport.visibleTexts(bookings.getWindow().getDecorView())
                .contains("Science City, Ahmedabad")));
        // Giving the last open trip to another provider empties the pool; nothing in the test
        // reloads it, so the 12 second wait leaves room for the screen to refresh by itself.
        synchronized (server.state()) {
            server.state().trip("trip_pool_2").providerId = "prov_bina";
        }
        assertTrue(AppTestSupport.await(() -> pool.findViewById(R.id.tvNoItemBooking).isShown(), 12_000));
    }

    @Test
    public void poolFailuresHideProgress() throws Exception {
        Activity pool = Robolectric.buildActivity(ReservationPoolActivity.class).setup().get();
        assertTrue(AppTestSupport.await(() -> poolRows(pool).size() == 4));
        RecyclerView list = pool.findViewById(R.id.rcvBooking);
        assertTrue(AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(1) != null));
        // From here every request fails, so the accept click and then a newly opened pool both
        // take the error path, which must still hide the progress dialog.
        AppTestSupport.failRequests(server, true);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnTripAccept).performClick();
        assertTrue(AppTestSupport.progressHidden());
        // A failed accept starts no bookings screen.
        assertNull(shadowOf(pool).getNextStartedActivity());
        Robolectric.buildActivity(ReservationPoolActivity.class).setup();
        assertTrue(AppTestSupport.progressHidden());
    }

    @Test
    public void poolGroupsByDayLatestFirst() {
        // Puts two trips on one day and one on the next, and frees a booked trip so it joins the
        // pool, giving five rows: two day headers and three trips.
        synchronized (server.state()) {
            server.state().trip("trip_pool_1").serverStartTimeForSchedule = "2030-03-10T06:00:00.000Z";
            server.state().trip("trip_pool_2").serverStartTimeForSchedule = "2030-03-11T09:00:00.000Z";
            server.state().trip("trip_booked_1").providerId = null;
            server.state().trip("trip_booked_1").serverStartTimeForSchedule = "2030-03-10T12:00:00.000Z";
        }
        Activity pool = Robolectric.buildActivity(ReservationPoolActivity.class).setup().get();
        assertTrue(AppTestSupport.await(() -> poolRows(pool).size() == 5));
        List<String> shown = new ArrayList<>();
        for (List<String> row : poolRows(pool)) {
            // A header row has one text and a trip row's first two texts join into its day and
            // time, so each entry names its row compactly.
            shown.add(String.join("", row.subList(0, Math.min(2, row.size()))));
        }
        // Later days come first and trips within a day run latest first; each shown time is the
        // stored UTC time plus five and a half hours, so 06:00Z shows as 11:30 AM and 12:00Z as
        // 5:30 PM.
        assertEquals(List.of("11th March 2030", "11th March 2030,2:30 PM", "10th March 2030",
                "10th March 2030,5:30 PM", "10th March 2030,11:30 AM"), shown);
    }

    @Test
    public void referralCodeSharesAndSavesAnEightCharacterCode() {
        ShowReferralActivity screen = Robolectric.buildActivity(ShowReferralActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.tvUserReferralCode);
        // The code comes from the saved provider data, and the field starts read-only.
        assertEquals("ALEXRIDE", field.getText().toString());
        assertFalse(field.isEnabled());
        // Sharing starts a chooser with no data; the wrapped intent carries the app name, the
        // fixed message and the code.
        assertEquals(Intent.ACTION_CHOOSER + " null", click(screen, R.id.btnShareReferralCode));
        Intent share = last.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.app_name) + " " + screen.getString(R.string.msg_my_referral_code_is)
                + " ALEXRIDE", share.getStringExtra(Intent.EXTRA_TEXT));
        // The edit icon toggles: the first click unlocks the field and the second saves.
        click(screen, R.id.ivEditReferral);
        assertTrue(field.isEnabled());
        // The trailing space is dropped as typed, so ALEX followed by 2026 gives the eight
        // characters ALEX2026.
        field.setText("ALEX ");
        field.append("2026");
        assertEquals("ALEX2026", field.getText().toString());
        click(screen, R.id.ivEditReferral);
        // Saving sends the code to the server and stores it in preferences, then the field locks
        // again.
        assertTrue(AppTestSupport.await(() -> !field.isEnabled()));
        assertEquals("ALEX2026", server.state().provider("prov_alex").referralCode);
        assertEquals("ALEX2026", AppPreferences.getInstance(screen).getReferralCode());
    }

    @Test
    public void referralCodeShorterThanEightShowsErrorAndSendsNothing() {
        ShowReferralActivity screen = Robolectric.buildActivity(ShowReferralActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.tvUserReferralCode);
        click(screen, R.id.ivEditReferral);
        field.setText("NEW1234");
        click(screen, R.id.ivEditReferral);
        // Seven characters raise the field error and no request goes out.
        assertEquals(screen.getString(R.string.msg_enter_maximum_character), field.getError().toString());
        // A plain half-second wait, its result ignored, gives any stray request time to reach the
        // server before the unchanged code is checked.
        AppTestSupport.await(() -> false, 500);
        assertEquals("ALEXRIDE", server.state().provider("prov_alex").referralCode);
        // Eight characters are accepted on the next save.
        field.setText("NEW12345");
        click(screen, R.id.ivEditReferral);
        assertTrue(AppTestSupport.await(() -> "NEW12345".equals(server.state().provider("prov_alex").referralCode)));
    }

    @Test
    public void referralCodeFailureHidesProgressAndKeepsFieldOpen() throws Exception {
        ShowReferralActivity screen = Robolectric.buildActivity(ShowReferralActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.tvUserReferralCode);
        click(screen, R.id.ivEditReferral);
        field.setText("NEW12345");
        // Runs the save under both failure modes of failRequests; each must hide the progress
        // dialog and leave the field editable for another try.
        for (boolean unreachable : new boolean[] {true, false}) {
            AppTestSupport.failRequests(server, unreachable);
            click(screen, R.id.ivEditReferral);
            assertTrue(AppTestSupport.progressHidden());
            assertTrue(field.isEnabled());
        }
    }

    @Test
    public void contactUsShowsAdminContactsAndOpensEmailAndDialer() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The admin email and phone from the saved settings are shown on the screen.
        assertTrue(AppTestSupport.visibleTexts(screen.findViewById(R.id.etAdminEmail).getRootView())
                .containsAll(List.of("support@example.com", "+911234567890")));
        // Email opens a SENDTO intent with a mailto URI and the phone opens the dialer with a tel
        // URI.
        assertEquals(Intent.ACTION_SENDTO + " mailto:support@example.com", click(screen, R.id.etAdminEmail));
        assertEquals(Intent.ACTION_DIAL + " tel:+911234567890", click(screen, R.id.etAdminPhoneNo));
        // With activity checking on, Robolectric resolves intents only to registered activities,
        // so the email intent finds no app and the screen toasts that none exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(screen, R.id.etAdminEmail));
        assertEquals(screen.getString(R.string.text_no_email_app), ShadowToast.getTextOfLatestToast());
        // With both stored contacts empty, neither click starts anything.
        AppPreferences.getInstance(screen).putAdminEmail("");
        AppPreferences.getInstance(screen).putAdminPhone("");
        assertNull(click(screen, R.id.etAdminEmail));
        assertNull(click(screen, R.id.etAdminPhoneNo));
    }
}
