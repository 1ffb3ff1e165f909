/*
 * Opens the driver home screen against the local server for a signed-in driver whose trip has
 * ended or is still running, and follows the invoice and payment flow that the home screen drives
 * on its own. Server records are read and changed through trip(), which locks on the same state
 * object the server uses. The Stripe object on the home activity keeps the payments it confirmed,
 * so tests can count charge attempts. An unpaid card charge ends with the trip marked as payment
 * requested, a cash trip is settled without a charge, and the toolbar done icon submits the
 * invoice.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.driven.driver.R;
import com.google.gson.Gson;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import java.lang.reflect.Method;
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

import app.invoice.InvoiceFragment;
import server.StandInServer;
import server.State;
import utils.AppPreferences;

/** The invoice and its payment. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    private StandInServer server;
    private MainDrawerActivity home;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tests also assign fields on the returned record to change what the server answers next; the
     * lookup itself runs under the state lock.
     */
    private State.Trip trip(String id) {
        synchronized (server.state()) {
            return server.state().trip(id);
        }
    }

    private void openHome(String providerId) {
        synchronized (server.state()) {
            // The same token goes onto the server's provider record and into the stored session,
            // so the home screen's requests carry a session the server matches to this provider.
            server.state().provider(providerId).token = "tok5";
        }
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.putProviderId(providerId);
        preferences.putSessionToken("tok5");
        // Launching the home screen starts the trip, invoice and payment requests by itself; the
        // tests only wait for their effects.
        home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
    }

    private boolean awaitPaymentRequested(String tripId) {
        // The server setting isPaymentRequested to 1 is the last step of an unpaid charge, so
        // tests use it as the sign that the payment flow has settled.
        return AppTestSupport.await(() -> trip(tripId).isPaymentRequested == 1);
    }

    /**
     * Only an InvoiceFragment that has a view counts; null means the invoice isn't shown, which
     * tests use to see that it closed.
     */
    private InvoiceFragment invoice() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InvoiceFragment && fragment.getView() != null) {
                return (InvoiceFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Signs in the provider of the running trip, waits for the end-trip icon to show, clicks it,
     * and returns once the server has marked the trip ended.
     */
    private void endRunningTrip() {
        openHome("prov_bina");
        View done = home.findViewById(R.id.ivToolbarRightIcon);
        assertTrue(AppTestSupport.await(() -> done.getVisibility() == View.VISIBLE));
        done.performClick();
        assertTrue(AppTestSupport.await(() -> trip("trip_running").isTripEnd == 1));
    }

    @Test
    public void endedTripShowsInvoiceAndUnpaidChargeRequestsPayment() {
        openHome("prov_chen");
        assertTrue(awaitPaymentRequested("trip_ended"));
        List<String> texts = AppTestSupport.visibleTexts(invoice().getView());
        // The assertion message lists every text on the invoice, so a missing label can be read
        // straight off a failure.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Pay with card", "INV00001007", "6.99 km",
                "14 min", "Base price", "for the first 2.00 km", "Distance cost", "Time cost", "Tax",
                "Referral bonus", "Discount", "$83.36")));
        assertFalse(texts.contains("Surge price"));
        // Exactly one charge was confirmed; with no status set for the next payment it ends
        // cancelled, which gives the toast and then the payment request.
        assertEquals(1, home.stripe.getConfirmedPayments().size());
        assertEquals("The payment was cancelled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runningCashTripIsSettledAndInvoiceFetchedAgain() {
        endRunningTrip();
        assertTrue(AppTestSupport.await(() -> invoice() != null
                && AppTestSupport.visibleTexts(invoice().getView()).contains("Pay with cash")));
        // paymentStatus 1 after ending shows the cash trip was settled, and no card charge was
        // attempted.
        assertEquals(1, trip("trip_running").paymentStatus);
        assertEquals(0, home.stripe.getConfirmedPayments().size());
    }

    @Test
    public void runningCardTripChargedUnpaidRequestsPayment() {
        // paymentMode 0 makes the running trip a card trip, so ending it goes through a charge
        // instead of cash settlement.
        trip("trip_running").paymentMode = 0;
        endRunningTrip();
        assertTrue(awaitPaymentRequested("trip_running"));
        assertEquals(1, home.stripe.getConfirmedPayments().size());
        assertEquals("The payment was cancelled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentIntentErrorFallsBackToRequestPayment() {
        // Moving the trip to a rider with no card makes the payment intent request fail; the
        // server's message is toasted and payment is still requested without any confirmation.
        trip("trip_ended").userId = "user_riya";
        openHome("prov_chen");
        assertTrue(awaitPaymentRequested("trip_ended"));
        assertEquals("the user has no card", ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.stripe.getConfirmedPayments().size());
    }

    @Test
    public void paidChargeIsCheckedWithServer() {
        // A succeeded charge is checked with the server, which marks the trip paid and leaves
        // isPaymentRequested at 0.
        Stripe.setNextPaymentStatusForTest(StripeIntent.Status.Succeeded);
        openHome("prov_chen");
        assertTrue(AppTestSupport.await(() -> trip("trip_ended").paymentStatus == 1));
        assertEquals(0, trip("trip_ended").isPaymentRequested);
    }

    @Test
    public void doneSubmitsInvoiceAndReturnsHomeOrShowsRefusal() {
        openHome("prov_chen");
        assertTrue(awaitPaymentRequested("trip_ended"));
        View done = home.findViewById(R.id.ivToolbarRightIcon);
        // With the trip not ended the server refuses the submit with the error 430 text, and the
        // invoice must stay open.
        trip("trip_ended").isTripEnd = 0;
        done.performClick();
        String refusal = home.getString(R.string.error_code_430);
        assertTrue(AppTestSupport.await(() -> refusal.equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(invoice());
        // Once the trip is ended again the same click submits: the invoice closes, the server
        // records the submission and the done icon hides.
        trip("trip_ended").isTripEnd = 1;
        done.performClick();
        assertTrue(AppTestSupport.await(() -> invoice() == null));
        assertEquals(1, trip("trip_ended").invoiceSubmitted);
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void bindTripMinFareAndTripTypeBranches() throws Exception {
        openHome("prov_chen");
        assertTrue(awaitPaymentRequested("trip_ended"));
        InvoiceFragment invoice = invoice();
        // bindTrip is private, so it is reached by reflection to feed trip shapes the server never
        // sends.
        Method bind = InvoiceFragment.class.getDeclaredMethod("bindTrip", Trip.class, CityType.class);
        bind.setAccessible(true);
        Gson gson = new Gson();
        CityType type = gson.fromJson("{\"min_fare\":50,\"min_fare_for_future_trip\":60}", CityType.class);
        TextView minFare = invoice.getView().findViewById(R.id.tvInvoiceMinFareApplied);
        TextView label = invoice.getView().findViewById(R.id.tvInvoiceTripType);
        // Each case is a JSON fragment for the trip, the expected trip-type label or null when
        // hidden, and the expected minimum-fare text or null when hidden. An airport trip with the
        // minimum fare used shows only its label, and a scheduled trip takes
        // min_fare_for_future_trip, so 60 shows as $60.00 instead of $50.00.
        String[][] cases = {{"\"trip_type\":0", null, null},
                {"\"trip_type\":11,\"is_min_fare_used\":1", "Airport trip", null},
                {"\"trip_type\":12", "Zone trip", null}, {"\"trip_type\":13", "City trip", null},
                {"\"trip_type\":0,\"is_fixed_fare\":true", "Fixed price", null},
                {"\"trip_type\":0,\"is_min_fare_used\":1", null, "Minimum fare $50.00 applied"},
                {"\"trip_type\":0,\"is_min_fare_used\":1,\"server_start_time_for_schedule\":\"x\"", null,
                        "Minimum fare $60.00 applied"}};
        for (String[] c : cases) {
            bind.invoke(invoice, gson.fromJson("{" + c[0] + "}", Trip.class), type);
            // The JSON fragment is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], label.getVisibility() == View.VISIBLE ? label.getText().toString() : null);
            assertEquals(c[0], c[2], minFare.getVisibility() == View.VISIBLE ? minFare.getText().toString() : null);
        }
    }
}
