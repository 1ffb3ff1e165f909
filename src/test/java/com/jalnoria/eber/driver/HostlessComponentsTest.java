/*
 * Drives three adapters directly inside a bare FragmentActivity, without any of the app's screens:
 * the analytics list adapter in a RecyclerView, the tab pager adapter in a ViewPager, and the
 * place autocomplete adapter through its filter and place fetch. Each test builds the host view
 * itself and sets it as content. It then waits with AppTestSupport.await for the asynchronous
 * layout, fragment transaction or lookup to finish before reading back visible texts.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.driven.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoria.eber.driver.models.datamodels.Analytic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters.AnalyticsAdapter;
import app.adapters.PlaceAutocompleteAdapter;
import app.adapters.TabPagerAdapter;

/** The components no screen hosts, each through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class HostlessComponentsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A fresh activity per test gives each adapter its own window and fragment manager, so
        // nothing attached in one test reaches the next.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void analyticsAdapterShowsTitleAndValueRows() {
        // Gson builds the rows from the JSON fields title and value; the TypeToken keeps the
        // generic element type so each entry becomes an Analytic.
        ArrayList<Analytic> rows = new Gson().fromJson(
                "[{\"title\":\"Trips\",\"value\":\"12\"},{\"title\":\"Earnings\",\"value\":\"$ 84.50\"}]",
                new TypeToken<ArrayList<Analytic>>() { }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AnalyticsAdapter(rows));
        activity.setContentView(list);
        // Layout runs after setContentView, so the test waits until both rows are attached before
        // reading them.
        AppTestSupport.await(() -> list.getChildCount() == 2);
        // Each row shows its value before its title, so the flattened texts alternate value then
        // title: 12 and Trips, then the earnings pair.
        assertEquals(Arrays.asList("12", "Trips", "$ 84.50", "Earnings"), AppTestSupport.visibleTexts(list));
    }

    @Test
    public void tabPagerAdapterPagesFragmentsWithTitles() {
        Fragment trips = new Fragment(R.layout.item_analitic_item);
        Fragment earnings = new Fragment(R.layout.item_analitic_item);
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        adapter.addFragment(trips, "Trips");
        adapter.addFragment(earnings, "Earnings");
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds page fragments into the container by its id, so the pager
        // needs one before the adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(1);
        // Moving to item 1 resumes the second fragment only once the fragment transaction has run,
        // hence the wait.
        AppTestSupport.await(() -> earnings.isResumed());
        assertEquals(2, adapter.getCount());
        assertEquals("Trips", adapter.getPageTitle(0));
        assertEquals("Earnings", adapter.getPageTitle(1));
        assertSame(earnings, adapter.getItem(pager.getCurrentItem()));
        // With the default off-screen limit of one page, the first page stays attached beside the
        // current one, so both fragment views have the pager as parent.
        assertSame(pager, trips.getView().getParent());
        assertSame(pager, earnings.getView().getParent());
    }

    @Test
    public void placeFilterBringsMatchesAndFetchGivesTheChosenPlace() {
        PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(activity);
        adapter.setLocationBias(RectangularBounds.newInstance(new LatLng(51.2, -0.6), new LatLng(51.7, 0.2)));
        adapter.getFilter().filter("airport");
        // Filtering runs off the main thread; the test waits until the three airport predictions
        // have been published to the adapter.
        AppTestSupport.await(() -> adapter.getCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getPrimaryText(null).toString());
        }
        assertEquals(Arrays.asList("Heathrow Airport", "Capital Airport",
                "Sardar Vallabhbhai Patel International Airport"), names);
        // Row 1 renders two texts, the primary name and then the secondary address.
        assertEquals(Arrays.asList("Capital Airport", "1200 Capital Airport Drive, Springfield"),
                AppTestSupport.visibleTexts(adapter.getView(1, null, new FrameLayout(activity))));

        String placeId = adapter.getPlaceId(0);
        // A one-element array lets the callback lambda hand back the place, since a captured local
        // must stay effectively final.
        Place[] chosen = new Place[1];
        adapter.fetchPlace(placeId, response -> chosen[0] = response.getPlace());
        // The fetch answers asynchronously, so the test waits for the callback, then checks that
        // the place id round-trips and that the name and coordinates belong to the first
        // prediction.
        assertTrue(AppTestSupport.await(() -> chosen[0] != null));
        assertEquals(placeId, chosen[0].getId());
        assertEquals("Heathrow Airport", chosen[0].getName());
        assertEquals(51.47, chosen[0].getLatLng().latitude, 1e-6);
        assertEquals(-0.4543, chosen[0].getLatLng().longitude, 1e-6);
    }
}
