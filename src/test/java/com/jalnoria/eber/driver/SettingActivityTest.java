/*
 * Opens the settings screen for a driver signed in against the local server and checks each
 * control against stored values and the server's provider record. Local switches read and write
 * AppPreferences, and the app language row restarts the app through the splash screen. The
 * speaking-language and service-type lists load from the server and send changes back: languages
 * on toolbar save, a service type as soon as its switch is touched. Provider lists are read
 * through alex() under the server state lock, and failures forced with AppTestSupport.failRequests
 * must hide the progress dialog and keep the screen open.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalnoria.eber.driver.models.datamodels.ProviderData;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import parse.ApiResponseHelper;
import server.StandInServer;
import utils.AppPreferences;
import utils.DialogUtils;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StandInServer server;
    private AppPreferences preferences;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        signIn();
    }

    /**
     * Logs in with a raw OkHttp call and saves the answer's provider_detail object as the app's
     * provider data; a test calls it again after changing server state so the saved data is
     * fetched afresh.
     */
    private void signIn() throws Exception {
        JSONObject body = new JSONObject().put("email", "alex.driver@example.com").put("password", "driver123");
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/login")
                .post(ApiClient.makeJsonRequestBody(body)).build()).execute().body().string();
        ApiResponseHelper.getInstance().setContext(RuntimeEnvironment.getApplication());
        ApiResponseHelper.getInstance().saveProviderData(new Gson().fromJson(
                JsonParser.parseString(answer).getAsJsonObject().get("provider_detail"), ProviderData.class));
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Dismisses any progress dialog the test left showing before the server stops.
        DialogUtils.hideCustomProgressDialog();
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Waits until the list has exactly count rows laid out, failing otherwise, and returns it.
     */
    private RecyclerView loaded(int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        assertTrue(AppTestSupport.await(() -> list.getChildCount() == count));
        return list;
    }

    private static CheckBox box(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.cbSelectLanguage);
    }

    private static CompoundButton typeSwitch(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.switchServiceType);
    }

    /**
     * Returns the provider's spoken language ids when languages is true, otherwise its service
     * type ids.
     */
    private List<String> alex(boolean languages) {
        synchronized (server.state()) {
            return languages ? server.state().provider("prov_alex").languages : server.state().provider("prov_alex").typeIds;
        }
    }

    /**
     * Opens the language dialog, clicks the row with the given name within a second, and checks
     * that the choice closed the dialog.
     */
    private void pickLanguage(String name) {
        activity.findViewById(R.id.tvLanguage).performClick();
        Dialog dialog = AppTestSupport.shownDialog();
        AppTestSupport.await(() -> AppTestSupport.clickText(dialog.getWindow().getDecorView(), name), 1_000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchesShowStoredValuesAndStoreChanges() {
        // Values are stored before opening so the switches must show them; each click flips a
        // switch and stores the opposite.
        preferences.setHeatMapOn(true);
        preferences.setRequestSoundOn(false);
        open();
        CompoundButton heatMap = activity.findViewById(R.id.switchHeatMap);
        CompoundButton requestSound = activity.findViewById(R.id.switchRequestSound);
        assertTrue(heatMap.isChecked() && !requestSound.isChecked());
        heatMap.performClick();
        requestSound.performClick();
        assertTrue(!preferences.isHeatMapOn() && preferences.isRequestSoundOn());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void appLanguageRowStoresAnotherLanguageAndRestarts() {
        open();
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvLanguage)).getText().toString());
        // Picking the language already in use starts nothing.
        pickLanguage("English");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Picking another language stores its code and restarts through the splash screen.
        pickLanguage("Español");
        assertEquals("es", preferences.getLanguageCode());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speakingLanguagesTickedFromProviderAndSaved() {
        open();
        RecyclerView list = loaded(R.id.rcvSpeakingLanguage, 4);
        assertEquals(Arrays.asList("English", "Hindi", "Gujarati", "Spanish"), AppTestSupport.visibleTexts(list));
        // The provider starts with English and Gujarati ticked.
        assertTrue(box(list, 0).isChecked() && box(list, 2).isChecked());
        assertFalse(box(list, 1).isChecked() || box(list, 3).isChecked());
        // Unticking English and ticking Hindi, then saving from the toolbar, sends lang_hi and
        // lang_gu in row order; the screen finishes and the current trip holds the same list.
        box(list, 0).performClick();
        box(list, 1).performClick();
        activity.findViewById(R.id.btnToolBar).performClick();
        assertTrue(AppTestSupport.await(activity::isFinishing));
        assertEquals(Arrays.asList("lang_hi", "lang_gu"), alex(true));
        assertEquals(alex(true), CurrentTrip.getInstance().getSpeakingLanguages());
    }

    @Test
    public void saveWithNoLanguageTickedAsksForOneAndSendsNothing() {
        open();
        RecyclerView list = loaded(R.id.rcvSpeakingLanguage, 4);
        // Unticking both ticked rows leaves none, so save only toasts a request to pick one; after
        // half a second the screen is still open and the server keeps both languages.
        box(list, 0).performClick();
        box(list, 2).performClick();
        activity.findViewById(R.id.btnToolBar).performClick();
        assertEquals(activity.getString(R.string.msg_plz_select_at_one_language), ShadowToast.getTextOfLatestToast());
        AppTestSupport.await(() -> false, 500);
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("lang_en", "lang_gu"), alex(true));
    }

    @Test
    public void serviceTypesListedWithPricesAndTouchedSwitchSendsType() throws Exception {
        // unit 0 on the first city switches prices to miles, and signing in again refreshes the
        // saved provider data, so the Sedan row reads 50.00 for 2 mi, 12.00 per mile and 1.50 per
        // minute.
        server.state().countries.get(0).cities.get(0).unit = 0;
        signIn();
        open();
        RecyclerView list = loaded(R.id.rcvServiceTypeList, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llServiceType).getVisibility());
        assertEquals(Arrays.asList("Sedan", "₹50.00 (2 mi)", "₹12.00/mi", "₹1.50/min"),
                AppTestSupport.visibleTexts(list.getChildAt(1)));
        // Only Sedan, the second row, starts switched on, matching the provider's single type id.
        assertTrue(!typeSwitch(list, 0).isChecked() && typeSwitch(list, 1).isChecked());
        // The switch sends a change only after a touch on it, so a down event comes before the
        // click; the server then lists type_sedan and type_mini.
        typeSwitch(list, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        typeSwitch(list, 0).performClick();
        assertTrue(AppTestSupport.await(() -> alex(false).size() == 2));
        assertEquals(Arrays.asList("type_sedan", "type_mini"), alex(false));
    }

    @Test
    public void switchSetWhileBindingSendsNothing() {
        open();
        RecyclerView list = loaded(R.id.rcvServiceTypeList, 3);
        // a touch that became a scroll, then the holder bound to a row of the other state
        typeSwitch(list, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        list.getAdapter().notifyDataSetChanged();
        // A setChecked without a fresh touch must not count as the driver's choice, so after half
        // a second the server still lists only type_sedan.
        typeSwitch(list, 2).setChecked(true);
        AppTestSupport.await(() -> false, 500);
        assertEquals(Arrays.asList("type_sedan"), alex(false));
    }

    @Test
    public void failedRequestsHideProgressAndKeepScreen() throws Exception {
        for (boolean unreachable : new boolean[] {true, false}) {
            // Each round sets the server address property again before the screen opens.
            System.setProperty("driver.server.url", server.baseUrl());
            open();
            RecyclerView list = loaded(R.id.rcvServiceTypeList, 3);
            loaded(R.id.rcvSpeakingLanguage, 4);
            // Both the type switch and toolbar save then fail; each must hide progress with the
            // screen kept open, and reopening with failing loads must hide progress too.
            AppTestSupport.failRequests(server, unreachable);
            typeSwitch(list, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            typeSwitch(list, 0).performClick();
            assertTrue(AppTestSupport.progressHidden());
            activity.findViewById(R.id.btnToolBar).performClick();
            assertTrue(AppTestSupport.progressHidden());
            assertFalse(activity.isFinishing());
            open();
            assertTrue(AppTestSupport.progressHidden());
        }
        // No failed request changed the provider's types.
        assertEquals(Arrays.asList("type_sedan"), alex(false));
    }

    @Test
    public void emptyServiceTypeListHidesSection() {
        synchronized (server.state()) {
            // With no city types the adapter is still set but empty, and the whole service-type
            // section is hidden.
            server.state().cityTypes.clear();
        }
        open();
        RecyclerView list = activity.findViewById(R.id.rcvServiceTypeList);
        assertTrue(AppTestSupport.await(() -> list.getAdapter() != null));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llServiceType).getVisibility());
    }
}
