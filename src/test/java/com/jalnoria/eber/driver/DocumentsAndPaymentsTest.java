/*
 * Robolectric tests of DocumentActivity and PaymentActivity against a StandInServer holding
 * prov_alex's documents and cards. setUp gives prov_alex a token on the server and stores the same
 * id and token in AppPreferences, so both screens load that provider's data without a login. Each
 * test may change server.state() before building a screen. It then compares each row's visible
 * texts or which card is ticked, and reads the state back to confirm what the app's requests
 * changed.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;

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

import parse.ApiResponseHelper;
import server.StandInServer;
import server.State;
import utils.AppPreferences;

/** The documents screen and the payment cards screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsAndPaymentsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The change is made while holding the state object's monitor, so it does not interleave
        // with other code that locks the same object.
        synchronized (server.state()) {
            server.state().provider("prov_alex").token = "tok_alex";
        }
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.putProviderId("prov_alex");
        preferences.putSessionToken("tok_alex");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the documents screen and returns the visible texts of each row once all are shown. */
    private List<List<String>> documentRows() {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvDocument);
        // Three rows are awaited, one per document of prov_alex; if they never appear, the assert
        // stops the test here.
        assertTrue(AppTestSupport.await(() -> list.getChildCount() == 3));
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are read as visible texts, so a line that a row hides is simply absent from the
            // lists compared below.
            rows.add(AppTestSupport.visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    private State.DocumentType documentType(String id) {
        // An unknown id throws, so a mistyped id fails the test instead of changing nothing.
        for (State.DocumentType type : server.state().documentTypes) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new IllegalArgumentException(id);
    }

    @Test
    public void documentsShowOneRowPerDocument() throws Exception {
        ApiResponseHelper helper = ApiResponseHelper.getInstance();
        // The expected date is produced by the app's own dateFormat from a webFormat timestamp, so
        // the expectation follows whatever pattern and zone the app formats with.
        String expiry = helper.dateFormat.format(helper.webFormat.parse("2027-05-31T00:00:00.000Z"));
        assertEquals(Arrays.asList(
                Arrays.asList("Driving licence", "Required", "ID number: GJ01-2019-0012345",
                        "Expiry date: " + expiry),
                Arrays.asList("Identity card", "Required", "ID number:"),
                Arrays.asList("Vehicle insurance", "Expiry date:")), documentRows());
    }

    @Test
    public void documentRowsShowOptionalLinesOnlyByTheirFlags() {
        synchronized (server.state()) {
            // The licence's expiry is given in day/month/year form instead of the web format, and
            // the row is then expected to show its expiry label with no date.
            server.state().provider("prov_alex").documents.get(0).expiredDate = "31/05/2027";
            // With no unique code and option 2, the identity row is expected to show only its
            // title.
            documentType("doc_identity").isUniqueCode = false;
            documentType("doc_identity").option = 2;
            // Turning off the expiry date and turning on the unique code swaps the insurance row's
            // one extra line.
            documentType("doc_insurance").isExpiredDate = false;
            documentType("doc_insurance").isUniqueCode = true;
        }
        assertEquals(Arrays.asList(
                Arrays.asList("Driving licence", "Required", "ID number: GJ01-2019-0012345",
                        "Expiry date:"),
                Arrays.asList("Identity card"),
                Arrays.asList("Vehicle insurance", "ID number:")), documentRows());
    }

    private RecyclerView openPayments(PaymentActivity[] shown) {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The activity goes out through the array so a test can reach its other views; two card
        // rows are awaited before returning.
        shown[0] = activity;
        RecyclerView cards = activity.findViewById(R.id.rcvCards);
        assertTrue(AppTestSupport.await(() -> cards.getChildCount() == 2));
        return cards;
    }

    private static boolean ticked(RecyclerView cards, int row) {
        // A card counts as ticked only when its ivSelected mark is VISIBLE, not INVISIBLE or GONE.
        return cards.getChildAt(row).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void paymentsListCardsAndGatewaysAndTappingACardMakesItDefault() {
        PaymentActivity[] activity = new PaymentActivity[1];
        RecyclerView cards = openPayments(activity);
        assertEquals(Arrays.asList("****4242"), AppTestSupport.visibleTexts(cards.getChildAt(0).findViewById(R.id.llCreditCard)));
        assertEquals(Arrays.asList("****4444"), AppTestSupport.visibleTexts(cards.getChildAt(1).findViewById(R.id.llCreditCard)));
        assertTrue(ticked(cards, 0) && !ticked(cards, 1));
        ListView gateways = activity[0].findViewById(R.id.lvPaymentGateway);
        // The gateway list fills separately from the cards, so it is awaited on its own.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.visibleTexts(gateways)
                .equals(Arrays.asList("Stripe", "Cash"))));

        // Tapping the second card is expected to move the tick and, on the server, set isDefault
        // on card_alex_mc and clear it on card_alex_visa.
        cards.getChildAt(1).findViewById(R.id.llCreditCard).performClick();
        assertTrue(AppTestSupport.await(() -> ticked(cards, 1) && !ticked(cards, 0)));
        assertEquals(1, server.state().card("card_alex_mc").isDefault);
        assertEquals(0, server.state().card("card_alex_visa").isDefault);
    }

    @Test
    public void paymentsDeleteIconDeletesTheCard() {
        RecyclerView cards = openPayments(new PaymentActivity[1]);
        // Deleting the first card leaves one row, removes card_alex_visa from the server state,
        // and leaves the remaining card ticked.
        cards.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertTrue(AppTestSupport.await(() -> cards.getChildCount() == 1));
        assertEquals(Arrays.asList("****4444"), AppTestSupport.visibleTexts(cards.getChildAt(0).findViewById(R.id.llCreditCard)));
        assertTrue(ticked(cards, 0));
        assertNull(server.state().card("card_alex_visa"));
    }
}
