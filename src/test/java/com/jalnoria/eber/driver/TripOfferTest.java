/*
 * Robolectric tests of the scheduled trip offer on MainDrawerActivity. setUp matches the server's
 * provider token to the session in preferences, fixes a granted GPS location and stores the key,
 * call masking and currency. It then waits until ScheduleTripFragment fills contain_frame with its
 * estimate and three markers. Each test presses a control and checks both the screen and the
 * server's record of the trip, comparing the shown figures with what Fares computes from the same
 * state.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.invoice.ScheduleTripFragment;
import app.invoice.TimerActivity;
import com.driven.driver.R;
import com.google.android.gms.maps.GoogleMap;
import com.jalnoria.eber.driver.components.CustomEventMapView;

import java.time.Duration;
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

import server.Fares;
import server.StandInServer;
import server.State;
import utils.AppPreferences;

/** The scheduled trip offer on the home screen and the running trip's timer. */
@RunWith(RobolectricTestRunner.class)
public class TripOfferTest {
    private StandInServer server;
    private MainDrawerActivity home;
    /**
     * The server's record of the offered trip; tests read its fields after an action to see what
     * the app sent.
     */
    private State.Trip offer;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        offer = server.state().trip("trip_offer");
        // Must equal the session token stored in preferences below.
        server.state().provider("prov_alex").token = "tok";
        Application app = RuntimeEnvironment.getApplication();
        // A known last GPS fix, with permission granted, so the screen has a position at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.03);
        here.setLongitude(72.57);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.putProviderId("prov_alex");
        preferences.putSessionToken("tok");
        preferences.putGoogleServerKey(server.state().settings.androidProviderGoogleKey);
        preferences.putIsCallMaskingEnabled(true);
        preferences.putCurrencyCode("INR");
        home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // Every test starts from this fully loaded offer; without the wait, clicks and checks
        // could run before the trip or the map arrive.
        assertTrue(AppTestSupport.await(() -> shown() instanceof ScheduleTripFragment
                && text(R.id.tvEstimateTime).length() > 0 && map().getMarkers().size() == 3));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Null when contain_frame holds no fragment, which the tests treat as being back on the home
     * screen.
     */
    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.contain_frame);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private GoogleMap map() {
        return ((CustomEventMapView) home.findViewById(R.id.mapView)).getMap();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void offerShowsTripMarkersAndEstimate() {
        List<String> texts = AppTestSupport.visibleTexts(home.findViewById(R.id.contain_frame));
        // The fee is computed by Fares and formatted by the same currency helper as the screen, so
        // it must match exactly; on failure the message lists all visible texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Riya Desai", "Law Garden, Ahmedabad",
                "Sabarmati Ashram, Ahmedabad", "1001", "Cash", "Sedan", "4.6",
                home.currencyHelper.getCurrencyFormat("INR").format(Fares.providerFees(server.state(), offer)))));
        assertTrue(text(R.id.tvScheduleTripTime).startsWith(home.getString(R.string.text_schedule_pickup_time)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivYorFavouriteForUser).getVisibility());
        double km = Fares.tripKm(offer);
        // The distance reads as a number, then a space, then the unit: the number must be within
        // 0.01 of Fares.tripKm, and the time within 1 of Fares.minutes for that distance.
        String[] distance = text(R.id.tvEstimateDistance).split(" ");
        assertEquals(km, Double.parseDouble(distance[0]), 0.01);
        assertEquals(home.getString(R.string.unit_code_1), distance[1]);
        assertEquals(Fares.minutes(server.state(), km), Double.parseDouble(text(R.id.tvEstimateTime).split(" ")[0]), 1);
        // The last camera bounds must take in at least the latitudes 23.0258 to 23.0607.
        assertTrue(map().getLastBounds().southwest.latitude <= 23.0258 && map().getLastBounds().northeast.latitude >= 23.0607);
        assertTrue(text(R.id.tvTimerText).endsWith(home.getString(R.string.text_remaining)));
    }

    @Test
    public void acceptOpensTripScreenWhoseTimerCountsUp() {
        click(R.id.btnAccept);
        assertTrue(AppTestSupport.await(() -> shown() instanceof TimerActivity));
        assertEquals(1, offer.isProviderAccepted);
        // The trip timer counts up from zero and must read 0:00:02 within the 5_000 wait.
        assertTrue(AppTestSupport.await(() -> text(R.id.tvTripTimer).equals("0:00:02"), 5_000));
    }

    @Test
    public void acceptWithoutTripReturnsHome() {
        // With no trip flagged in preferences, accepting still tells the server but leaves the
        // frame empty instead of opening the trip screen.
        home.preferenceHelper.putIsHaveTrip(false);
        click(R.id.btnAccept);
        assertTrue(AppTestSupport.await(() -> shown() == null && offer.isProviderAccepted == 1));
    }

    @Test
    public void rejectClearsTripAndReturnsHome() {
        click(R.id.btnReject);
        assertTrue(AppTestSupport.await(() -> shown() == null));
        // Only this provider is recorded as rejecting, a false isRequestTimeout marks a user's
        // choice, and the trip id is cleared to an empty string.
        assertEquals(Arrays.asList("prov_alex"), offer.rejectedBy);
        assertFalse(offer.isRequestTimeout);
        assertEquals("", home.preferenceHelper.getTripId());
    }

    @Test
    public void failedAnswerHidesProgressAndKeepsOffer() throws Exception {
        AppTestSupport.failRequests(server, true);
        click(R.id.btnAccept);
        // After each failed answer the progress must be hidden again, and the offer stays on
        // screen unaccepted.
        assertTrue(AppTestSupport.progressHidden());
        AppTestSupport.failRequests(server, false);
        click(R.id.btnReject);
        assertTrue(AppTestSupport.progressHidden());
        assertTrue(shown() instanceof ScheduleTripFragment);
        assertEquals(0, offer.isProviderAccepted);
    }

    @Test
    public void rejectFromNotificationClosesHome() {
        home.preferenceHelper.putIsFromNotification(true);
        click(R.id.btnReject);
        assertTrue(AppTestSupport.await(() -> home.isFinishing()));
        assertFalse(home.preferenceHelper.getIsFromNotification());
    }

    @Test
    public void countdownEndSendsTimedOutRejection() {
        // Moving the main looper's clock 61 seconds ends the offer's countdown, which must send a
        // rejection flagged isRequestTimeout and return home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppTestSupport.await(() -> offer.isRequestTimeout && shown() == null));
    }

    @Test
    public void noTimeLeftSendsTimedOutRejectionAtOnce() {
        home.tripDetail.setTimeLeft(0);
        // With no time left, a freshly committed ScheduleTripFragment must reject at once with the
        // timeout flag, before any countdown runs.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contain_frame, new ScheduleTripFragment()).commitNow();
        assertTrue(AppTestSupport.await(() -> offer.isRequestTimeout && offer.rejectedBy.contains("prov_alex")));
    }

    @Test
    public void callCustomerThroughServerDialerOrToast() {
        View call = home.findViewById(R.id.btnCallCustomer);
        call.performClick();
        String notice = home.getString(R.string.text_call_message);
        assertTrue(AppTestSupport.await(() -> AppTestSupport.shownDialog() != null
                && AppTestSupport.visibleTexts(AppTestSupport.shownDialog().getWindow().getDecorView()).contains(notice)));
        // With masking on, the click asks the server once, shows the call notice and disables the
        // button until 5 seconds of looper time have passed.
        assertEquals(1, offer.callRequests);
        assertFalse(call.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(call.isEnabled());
        home.preferenceHelper.putIsCallMaskingEnabled(false);
        call.performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919000000001", dial.getDataString());
        home.tripDetail.setUserPhone("");
        call.performClick();
        assertEquals(home.getString(R.string.text_phone_not_available), ShadowToast.getTextOfLatestToast());
        // An empty phone number gives a toast, and callRequests still at 1 shows that neither
        // later click reached the server.
        assertEquals(1, offer.callRequests);
    }

    @Test
    public void noteDialogAndTargetButton() {
        click(R.id.llAdditionalNote);
        Dialog note = AppTestSupport.shownDialog();
        assertTrue(AppTestSupport.visibleTexts(note.getWindow().getDecorView()).contains(offer.additionalComment));
        note.findViewById(R.id.btnYes).performClick();
        assertFalse(note.isShowing());
        // Before the target button is pressed, the last camera change was a move without
        // animation; the button must animate the camera.
        assertFalse(map().isLastCameraAnimated());
        click(R.id.ivTipTargetLocation);
        assertTrue(map().isLastCameraAnimated());
    }
}
