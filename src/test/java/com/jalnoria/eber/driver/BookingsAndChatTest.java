/*
 * Robolectric tests of the bookings list, its start, cancel, call and message actions, and the
 * trip chat. They run against a StandInServer and the Firebase database that holds chat messages.
 * setUp gives each test a fresh server and an emptied database. open signs in through the app's
 * own ApiService, stores the session and settings through ApiResponseHelper, then builds
 * BookingActivity and waits for its adapter. rows and row force a layout so the RecyclerView has
 * child views to read. Assertions compare visible texts, or read the server's State to see which
 * requests reached it.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnoria.eber.driver.adapter.ChatAdapter;
import com.jalnoria.eber.driver.models.datamodels.Message;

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
import parse.ApiResponseHelper;
import server.StandInServer;
import server.State;
import utils.AppPreferences;

/** My bookings and the trip chat. */
@RunWith(RobolectricTestRunner.class)
public class BookingsAndChatTest {
    private static final String KARAN = "Sardar Vallabhbhai Patel Airport, Ahmedabad";
    private static final String RIYA = "Kankaria Lake, Ahmedabad";
    /**
     * Messages live under this root, keyed by trip id and then by message id.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Writing null at the root empties the whole database, so messages from an earlier test
        // neither mark rows nor fill the chat.
        root.setValue(null);
        server.state().trip("trip_offer").offeredProviderId = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, stores the session and settings as the splash does, and opens My bookings. */
    private Activity open(String email) throws Exception {
        // The requests run synchronously with execute on the test thread, so the session and
        // settings are stored before the activity is built.
        ApiService api = ApiClient.getClient().create(ApiService.class);
        ApiResponseHelper helper = ApiResponseHelper.getInstance();
        helper.setContext(RuntimeEnvironment.getApplication());
        // The password is chosen by whether the address starts with "a". A failed login gives a
        // null body, and the chained getProviderData then throws.
        helper.saveProviderData(api.login(ApiClient.makeJsonRequestBody(new JSONObject().put("email", email)
                .put("password", email.startsWith("a") ? "driver123" : "driver456"))).execute().body().getProviderData());
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Settings are fetched with the provider id and token that saveProviderData just stored in
        // AppPreferences.
        helper.saveSettings(api.getSettingDetails(ApiClient.makeJsonRequestBody(new JSONObject()
                .put("provider_id", preferences.getProviderId()).put("token", preferences.getSessionToken())
                .put("app_version", "1.0").put("device_type", "android"))).execute().body());
        Activity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        // open returns only once the list has an adapter, which happens even when the driver has
        // no bookings.
        assertTrue(AppTestSupport.await(() -> rowList(activity).getAdapter() != null));
        return activity;
    }

    private static RecyclerView rowList(Activity activity) {
        return activity.findViewById(R.id.rcvBooking);
    }

    private static List<View> rows(RecyclerView list) {
        // RecyclerView creates child views only during layout, and nothing is laid out here unless
        // asked. The list is therefore measured and laid out at an exact 1080 by 20000 pixels,
        // tall enough for every row to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(Activity activity, String pickup) {
        // When no row shows the pickup, findFirst().get() throws NoSuchElementException and the
        // test fails at that point.
        return rows(rowList(activity)).stream().filter(r -> AppTestSupport.visibleTexts(r).contains(pickup))
                .findFirst().get();
    }

    private static List<String> texts(View view) {
        return AppTestSupport.visibleTexts(view);
    }

    @Test
    public void bookingsSortedUnderOneHeaderPerDay() throws Exception {
        // Whole days since the epoch plus two, converted back to milliseconds, is midnight UTC two
        // days ahead. If now falls on day 20000, day is the start of day 20002. The offsets of 5 h
        // and 9 h land on that date and 27 h on the next, which gives two day headers.
        long day = (System.currentTimeMillis() / 86_400_000L + 2) * 86_400_000L;
        State.Trip pool = server.state().trip("trip_pool_1");
        // trip_pool_1 becomes an accepted favourite booking of prov_alex, so it joins the list
        // between the two booked trips.
        pool.providerId = "prov_alex";
        pool.isProviderAccepted = 1;
        pool.isFavouriteProvider = true;
        pool.serverStartTimeForSchedule = State.formatTime(day + 9 * 3_600_000L);
        server.state().trip("trip_booked_1").serverStartTimeForSchedule = State.formatTime(day + 5 * 3_600_000L);
        server.state().trip("trip_booked_2").serverStartTimeForSchedule = State.formatTime(day + 27 * 3_600_000L);
        List<View> rows = rows(rowList(open("alex.driver@example.com")));
        // Five rows are expected: a header, trip_booked_1, trip_pool_1, a second header and
        // trip_booked_2.
        assertEquals(5, rows.size());
        // A header's only text equals the first text of the row below it, so each day is headed
        // once with that row's date.
        assertEquals(texts(rows.get(0)), texts(rows.get(1)).subList(0, 1));
        assertTrue(texts(rows.get(1)).containsAll(List.of(",10:30 AM", "Sedan", KARAN,
                "Manek Chowk, Ahmedabad", "Karan Mehta", "Start trip")));
        // Only the pool trip was flagged as a favourite, so only its row shows the favourite icon.
        assertFalse(rows.get(1).findViewById(R.id.ivYorFavouriteForUser).isShown());
        assertTrue(texts(rows.get(2)).containsAll(List.of("Science City, Ahmedabad", ",2:30 PM")));
        assertTrue(rows.get(2).findViewById(R.id.ivYorFavouriteForUser).isShown());
        assertEquals(texts(rows.get(3)), texts(rows.get(4)).subList(0, 1));
        assertTrue(texts(rows.get(4)).contains(RIYA));
    }

    @Test
    public void noBookingsTextAndOngoingTrip() throws Exception {
        open("bina.driver@example.com");
        // The second BookingActivity is built after the home screen has loaded its fragment. That
        // is the screen checked: the no-bookings text shows, the list is hidden and the
        // ongoing-trip card is filled.
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        assertTrue(AppTestSupport.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.contain_frame) != null));
        Activity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        assertTrue(AppTestSupport.await(() -> activity.findViewById(R.id.tvNoItemBooking).isShown()));
        assertFalse(rowList(activity).isShown());
        assertTrue(texts(activity.findViewById(R.id.cvOngoingTrip)).containsAll(
                java.util.Arrays.asList("Trip started", "Gujarat University, Ahmedabad")));
    }

    @Test
    public void startTripOpensHome() throws Exception {
        Activity activity = open("alex.driver@example.com");
        row(activity, KARAN).findViewById(R.id.btnTripStart).performClick();
        assertEquals(MainDrawerActivity.class.getName(),
                AppTestSupport.awaitStarted(activity).getComponent().getClassName());
        // The server state shows that the start request arrived: trip_booked_1 becomes prov_alex's
        // current trip and its provider status is set to 2.
        assertEquals("trip_booked_1", server.state().provider("prov_alex").currentTripId);
        assertEquals(2, server.state().trip("trip_booked_1").isProviderStatus);
    }

    @Test
    public void cancelDropsTheTripAndReloads() throws Exception {
        Activity activity = open("alex.driver@example.com");
        // This row view is taken before notifyDataSetChanged rebinds the list. A cancel click on
        // it is expected to leave the trip assigned; only the cancel button of a freshly found row
        // cancels it.
        View rebinding = row(activity, KARAN);
        rowList(activity).getAdapter().notifyDataSetChanged();
        rebinding.findViewById(R.id.btnTripCancel).performClick();
        assertEquals("prov_alex", server.state().trip("trip_booked_1").providerId);
        row(activity, KARAN).findViewById(R.id.btnTripCancel).performClick();
        // After the reload two items remain, because the cancelled trip has no provider any more.
        assertTrue(AppTestSupport.await(() -> rowList(activity).getAdapter().getItemCount() == 2));
        assertNull(server.state().trip("trip_booked_1").providerId);
    }

    @Test
    public void failedRequestsHideProgress() throws Exception {
        Activity activity = open("alex.driver@example.com");
        // From here on every request goes to a closed port. Each action must still end with no
        // dialog showing, and a new bookings screen whose load fails shows the no-bookings text.
        AppTestSupport.failRequests(server, true);
        row(activity, KARAN).findViewById(R.id.btnTripStart).performClick();
        assertTrue(AppTestSupport.progressHidden());
        row(activity, KARAN).findViewById(R.id.btnTripCancel).performClick();
        assertTrue(AppTestSupport.progressHidden());
        Activity again = Robolectric.buildActivity(BookingActivity.class).setup().get();
        assertTrue(AppTestSupport.progressHidden());
        assertTrue(again.findViewById(R.id.tvNoItemBooking).isShown());
    }

    @Test
    public void callThroughServerOrDialerAndSmsNumbers() throws Exception {
        // The stored number for the customer of trip_booked_1 starts with 0; the dial intent below
        // is expected to carry it in the prefixed form shown in the assertion.
        server.state().user("user_karan").phone = "09000000002";
        Activity activity = open("alex.driver@example.com");
        row(activity, KARAN).findViewById(R.id.ivCallDriver).performClick();
        // Before call masking is turned off, the call icon goes through the server: a dialog with
        // text_call_message appears and the trip counts one call request.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.shownDialog() != null
                && texts(AppTestSupport.shownDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.text_call_message))));
        assertEquals(1, server.state().trip("trip_booked_1").callRequests);
        AppTestSupport.shownDialog().dismiss();
        // With masking turned off in AppPreferences, the same icon starts a dial intent instead.
        AppPreferences.getInstance(activity).putIsCallMaskingEnabled(false);
        row(activity, KARAN).findViewById(R.id.ivCallDriver).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+919000000002", dial.getAction() + " " + dial.getDataString());
        // The message icon on trip_booked_2's row starts an SMS compose intent to that trip's
        // customer.
        row(activity, RIYA).findViewById(R.id.ivMessageDriver).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:+919000000001", sms.getAction() + " " + sms.getDataString());
    }

    @Test
    public void unreadReceivedMessageShowsTheMark() throws Exception {
        // trip_booked_1 gets an unread type-11 message and a read type-10 message; trip_booked_2
        // gets an unread type-10 message. Only trip_booked_2's row is expected to show the mark.
        root.child("trip_booked_1/a").setValue(new Message("a", "Hi", "", 11, false));
        root.child("trip_booked_1/b").setValue(new Message("b", "Hi", "", 10, true));
        root.child("trip_booked_2/c").setValue(new Message("c", "Where?", "", 10, false));
        Activity activity = open("alex.driver@example.com");
        assertTrue(AppTestSupport.await(() -> row(activity, RIYA).findViewById(R.id.ivHaveMessage).isShown()));
        assertFalse(row(activity, KARAN).findViewById(R.id.ivHaveMessage).isShown());
    }

    @Test
    public void chatSendsShowsAndMarksRead() throws Exception {
        Activity bookings = open("alex.driver@example.com");
        row(bookings, RIYA).findViewById(R.id.ivChatDriver).performClick();
        // The chat icon starts the chat screen, and the test builds that screen from the started
        // intent itself, because Robolectric does not launch started activities.
        Activity chat = AppTestSupport.launch(AppTestSupport.awaitStarted(bookings));
        assertEquals("Chat with Riya Desai", ((TextView) chat.findViewById(R.id.tvToolbarTitle)).getText().toString());
        View send = chat.findViewById(R.id.btnSend);
        EditText input = chat.findViewById(R.id.messageEditText);
        // Whitespace-only input keeps send disabled. The padded text sent next is expected to be
        // stored trimmed.
        input.setText("  ");
        assertFalse(send.isEnabled());
        input.setText(" On my way ");
        send.performClick();
        RecyclerView list = chat.findViewById(R.id.rcvChat);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        assertTrue(AppTestSupport.await(() -> adapter.getItemCount() == 1));
        Message sent = adapter.getItem(0);
        // The sent message is expected with type 11 and an id equal to its database key. Its ref
        // path shows it is stored under trip_booked_2.
        assertEquals("On my way 11 " + adapter.getRef(0).getKey(), sent.getMessage() + " " + sent.getType() + " " + sent.getId());
        // The time is expected as an ISO-8601 UTC timestamp with milliseconds.
        assertTrue(sent.getTime().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        assertTrue(adapter.getRef(0).toString().contains("/trip_booked_2/"));
        // An unread type-10 message written straight to the database must reach the open chat as a
        // second row, and the chat is expected to set its read flag, which the await polls for.
        root.child("trip_booked_2/zz").setValue(new Message("zz", "See you", "", 10, false));
        assertTrue(AppTestSupport.await(() -> rows(list).size() == 2 && adapter.getItem(1).isIs_read()));
        assertTrue(texts(rows(list).get(1)).contains("See you"));
    }
}
