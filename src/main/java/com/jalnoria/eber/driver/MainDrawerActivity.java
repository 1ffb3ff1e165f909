/*
 * The home screen. A drawer menu opens the other screens, and a single frame shows whichever trip
 * screen the server's current trip calls for. On create it asks the server for the provider's
 * trip, fills the shared tripDetail that the trip fragments read, and swaps in an offer, timer or
 * invoice fragment; openMapScreen clears that frame and resets the toolbar. Location updates from
 * LocationHelper are stored in currentLocation and passed on to at most one listener, the offer
 * fragment while it is shown.
 */
package com.jalnoria.eber.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.ScheduleTrip;
import com.jalnoria.eber.driver.models.datamodels.User;
import com.jalnoria.eber.driver.models.responsemodels.ProviderTripResponse;
import com.jalnoria.eber.driver.models.responsemodels.ScheduleTripsResponse;
import com.stripe.android.Stripe;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;
import app.invoice.InvoiceFragment;
import app.invoice.ScheduleTripFragment;
import app.invoice.TimerActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppConstants;
import utils.AppLog;
import utils.DialogUtils;
import utils.LocationHelper;

import app.adapters.DrawerMenuAdapter;

public class MainDrawerActivity extends BaseActivity {

    private static final String TAG = MainDrawerActivity.class.getSimpleName();
    public TextView timerText;
    /**
     * Holds the trip data that the hosted fragments read through this activity; fillTripDetail
     * fills it.
     */
    public ScheduleTrip tripDetail;
    public LocationHelper locationHelper;
    public Location currentLocation;
    public Stripe stripe;
    /**
     * This is a single slot: setting a new listener replaces the old one, and null detaches it.
     */
    private LocationUpdateListener locationUpdateListener;
    private Toolbar toolbar;
    private ImageView ivToolbarRightIcon;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        setupToolbar();
        setToolbarTitle(getString(R.string.app_name));
        toolbar = findViewById(R.id.toolbar);
        timerText = findViewById(R.id.tvTimerText);
        ivToolbarRightIcon = findViewById(R.id.ivToolbarRightIcon);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.text_open_menu,
                R.string.text_close_menu);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState draws the menu indicator to match the drawer's current open or closed state.
        drawerToggle.syncState();
        final RecyclerView drawerMenu = findViewById(R.id.rcvDrawerMenu);
        drawerMenu.setLayoutManager(new LinearLayoutManager(this));
        drawerMenu.setAdapter(new DrawerMenuAdapter(this));
        drawerMenu.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows get their click listener as they attach and lose it on detach, so recycled
                // rows never keep a stale one. A click passes the row's title text to
                // openDrawerItem.
                view.setOnClickListener(row -> openDrawerItem(((TextView) row.findViewById(R.id.tvDrawerItemTitle)).getText().toString()));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        tripDetail = ScheduleTrip.getInstance();
        stripe = new Stripe(this, "");
        // Locations arrive through updateCurrentLocation, and updates run only between onResume
        // and onPause.
        locationHelper = new LocationHelper(this, this::updateCurrentLocation);
        // The trip lookup starts at once so the right trip screen appears on launch.
        getProviderTrip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run after super.onResume has registered the receivers; setStatusListener also
        // checks approval on every resume.
        setConnectivityListener(this);
        setGpsListener(this);
        setStatusListener(this);
        locationHelper.startLocationUpdate(this);
    }

    @Override
    protected void onPause() {
        locationHelper.stopLocationUpdate();
        super.onPause();
    }

    public void openDrawerItem(String title) {
        // The row title is matched against the localized menu strings; a title that matches none
        // just closes the drawer.
        if (title.equals(getString(R.string.text_settings))) startActivity(new Intent(this, SettingActivity.class));
        if (title.equals(getString(R.string.text_my_booking))) startActivity(new Intent(this, BookingActivity.class));
        if (title.equals(getString(R.string.text_reservation_pool))) startActivity(new Intent(this, ReservationPoolActivity.class));
        if (title.equals(getString(R.string.text_referral))) startActivity(new Intent(this, ShowReferralActivity.class));
        if (title.equals(getString(R.string.text_documents))) startActivity(new Intent(this, DocumentActivity.class));
        if (title.equals(getString(R.string.text_payments))) startActivity(new Intent(this, PaymentActivity.class));
        if (title.equals(getString(R.string.text_contact_us))) startActivity(new Intent(this, ContactUsActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void setToolbarStyle(boolean isTransparent, int titleColorRes, int elevation) {
        toolbar.setBackgroundColor(isTransparent ? Color.TRANSPARENT
                : ContextCompat.getColor(this, R.color.color_app_theme));
        ((TextView) findViewById(R.id.tvToolbarTitle)).setTextColor(ContextCompat.getColor(this, titleColorRes));
        // View.setElevation takes pixels, so callers pass a pixel value; titleColorRes is a color
        // resource id.
        toolbar.setElevation(elevation);
    }

    public void setToolbarRightIcon(Drawable drawable, View.OnClickListener onClickListener) {
        ivToolbarRightIcon.setImageDrawable(drawable);
        ivToolbarRightIcon.setOnClickListener(onClickListener);
        // A null drawable hides both the icon and the right text, whose visibility always follows
        // the icon; both share one click listener.
        ivToolbarRightIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        View rightText = findViewById(R.id.tvToolbarRightText);
        rightText.setOnClickListener(onClickListener);
        rightText.setVisibility(ivToolbarRightIcon.getVisibility());
    }

    public void setToolbarBackIcon(boolean isMenu, View.OnClickListener onClickListener) {
        // With the menu indicator shown, the drawer stays usable and onClickListener is ignored.
        // Otherwise the navigation icon uses the listener and the drawer is locked closed, so it
        // cannot be swiped open.
        drawerToggle.setDrawerIndicatorEnabled(isMenu);
        drawerToggle.setToolbarNavigationClickListener(isMenu ? null : onClickListener);
        drawerLayout.setDrawerLockMode(isMenu ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void refreshToolbar() {
        toolbar.requestLayout();
        toolbar.invalidate();
    }

    @Override
    public void onClick(View view) {
    }

    public interface LocationUpdateListener {
        void onLocationUpdate(Location location);
    }

    public void setListener(LocationUpdateListener listener) {
        locationUpdateListener = listener;
    }

    public void updateCurrentLocation(Location location) {
        // Null locations are dropped, so currentLocation holds the last real fix, or null before
        // the first one.
        if (location != null) {
            currentLocation = location;
            if (locationUpdateListener != null) {
                locationUpdateListener.onLocationUpdate(location);
            }
        }
    }

    public void getProviderTrip() {
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", preferenceHelper.getProviderId());
            object.put("token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent.
            return;
        }
        ApiClient.getClient().create(ApiService.class).getProviderTrip(ApiClient.makeJsonRequestBody(object)).enqueue(new Callback<ProviderTripResponse>() {
            @Override
            public void onFailure(Call<ProviderTripResponse> call, Throwable t) {
                AppLog.handleThrowable(TAG, t);
            }

            @Override
            public void onResponse(Call<ProviderTripResponse> call, Response<ProviderTripResponse> response) {
                // Replies that arrive after the activity began finishing are ignored, as are those
                // that isSuccessful rejects.
                if (isFinishing() || !parseContent.isSuccessful(response)) {
                    return;
                }
                // Boolean.TRUE.equals treats a null success flag as failure, which shows the error
                // toast.
                if (Boolean.TRUE.equals(response.body().isSuccess())) {
                    showProviderTrip(response.body());
                } else {
                    DialogUtils.showErrorToast(response.body().getErrorCode(), MainDrawerActivity.this);
                }
            }
        });
    }

    private void showProviderTrip(ProviderTripResponse response) {
        String tripStatus = response.getTripStatus();
        boolean haveTrip = !"none".equals(tripStatus);
        // The status selects the saved state. none saves an empty trip id with 0 and 0; offer
        // saves the id with 0 and 0; running saves 1 and 0; ended saves 1 and 1. Any other status
        // counts as accepted but not ended.
        parseContent.saveTripState(haveTrip ? response.getTripId() : "", haveTrip && !"offer".equals(tripStatus) ? 1 : 0,
                "ended".equals(tripStatus) ? 1 : 0, response.getIsProviderStatus());
        // The source address is stored even when there is no trip.
        currentTrip.setSrcAddress(response.getSourceAddress());
        if (!haveTrip) {
            return;
        }
        // tripDetail is filled before any fragment is shown, so the fragment reads the new trip.
        fillTripDetail(response);
        if ("offer".equals(tripStatus)) {
            ScheduleTripFragment scheduleTripFragment = new ScheduleTripFragment();
            // The offer fragment becomes the location listener before it is shown, so it gets
            // updates from the start.
            setListener(scheduleTripFragment);
            showTripFragment(scheduleTripFragment);
        } else if ("running".equals(tripStatus)) {
            openTripScreen();
        } else {
            // Ended and any other remaining status open the invoice.
            showTripFragment(new InvoiceFragment());
        }
    }

    /**
     * This takes ScheduleTripsResponse, which ProviderTripResponse must extend, since
     * showProviderTrip passes one in.
     */
    private void fillTripDetail(ScheduleTripsResponse response) {
        tripDetail.setTimeLeft(response.getTimeLeftToRespondsTrip());
        tripDetail.setUniqueId(response.getTripUniqueId());
        tripDetail.setProviderServiceFees(response.getProviderServiceFees());
        tripDetail.setAdditionalComments(response.getAdditionalComment());
        tripDetail.setTypeName(response.getTypename());
        // The payment mode must be present, since intValue is called on it directly.
        tripDetail.setPaymentMode(response.getPaymentMode().intValue());
        tripDetail.setFavouriteProvider(response.getIsFavouriteProvider());
        tripDetail.setPickUpAddress(response.getSourceAddress());
        tripDetail.setDestAddress(response.getDestinationAddress());
        // Locations are latitude, longitude lists. The source list must hold both values, while a
        // destination list with fewer than two entries, such as an empty one, leaves both
        // destination coordinates null.
        tripDetail.setPickUpLatitude(response.getSourceLocation().get(0));
        tripDetail.setPickUpLongitude(response.getSourceLocation().get(1));
        List<Double> destination = response.getDestinationLocation();
        tripDetail.setDestLatitude(destination.size() > 1 ? destination.get(0) : null);
        tripDetail.setDestLongitude(destination.size() > 1 ? destination.get(1) : null);
        tripDetail.setUnit(response.getUnit());
        // Without a server start time, the current time formatted with webFormat is used instead.
        tripDetail.setServerStartTimeForSchedule(response.getServerStartTimeForSchedule() != null
                ? response.getServerStartTimeForSchedule() : parseContent.webFormat.format(new Date()));
        User user = response.getUser();
        tripDetail.setUserFirstName(user.getFirstName());
        tripDetail.setUserLastName(user.getLastName());
        tripDetail.setUserPhone(user.getPhone());
        tripDetail.setPhoneCountryCode(user.getCountryPhoneCode());
        // The stored picture path is appended to IMAGE_BASE_URL to form the full image address.
        tripDetail.setUserProfileImage(AppConstants.IMAGE_BASE_URL + user.getPicture());
        currentTrip.setUserRate(user.getRate());
    }

    private void showTripFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run from a network callback after onSaveInstanceState,
        // where commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.contain_frame, fragment).commitAllowingStateLoss();
    }

    public void openTripScreen() {
        // Opening the trip marks it accepted and detaches the offer fragment from location
        // updates; the done icon then leads to the invoice.
        currentTrip.setIsProviderAccepted(1);
        setListener(null);
        showTripFragment(new TimerActivity());
        setToolbarRightIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), v -> showTripFragment(new InvoiceFragment()));
    }

    public void closeInvoice() {
        // Closing the invoice clears the frame and asks the server for the trip again.
        openMapScreen(true);
    }

    public void openMapScreen(boolean checkTrip) {
        setListener(null);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contain_frame);
        if (fragment != null) {
            // Removing the frame's fragment empties the trip area. The toolbar then returns to the
            // app title, no right icon and the drawer menu indicator.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        timerText.setVisibility(View.GONE);
        setToolbarTitle(getString(R.string.app_name));
        setToolbarRightIcon(null, null);
        setToolbarBackIcon(true, null);
        // Passing true re-runs the trip lookup, which may show a trip screen again.
        if (checkTrip) {
            getProviderTrip();
        }
    }

    public void makePhoneCall(String phone) {
        try {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed; without a
            // dialer app, a toast is shown instead.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            DialogUtils.showToast(getString(R.string.text_no_dialer_app), this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackArrowPressed() {
        onBackPressed();
    }

    @Override
    public void onSocketConnectionChanged(boolean isConnected) {
        if (isConnected) {
            handleSocketConnected();
        } else {
            handleSocketDisconnected();
        }
    }

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        if (isEnabled) {
            handleGpsEnabled();
        } else {
            handleGpsDisabled();
        }
    }

    @Override
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();
    }
}
