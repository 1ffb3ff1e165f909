/*
 * Presents a scheduled trip offer to the driver and sends the driver's answer to the server.
 * onCreateView binds the views, onActivityCreated wires the clicks and asks for the map, and
 * onStart runs refreshView, which fills in the details from activity.tripDetail and starts a
 * one-shot countdown. Accept, reject and the countdown's finish all go through sendTripResponse,
 * which stops the countdown and the looping beep and then opens the trip or map screen. Each
 * location from getLastLocation or onLocationUpdate goes to updateMapMarkers, which rebuilds the
 * markers and routePoints, but only once onMapReady has stored the map.
 */
package app.invoice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import api.ApiClient;
import parse.ApiResponseHelper;
import api.ApiService;

import dialogs.CallMessageDialog;

import utils.AppLog;
import utils.DialogUtils;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Shows a scheduled trip offer with accept and reject buttons, a countdown that times out into a
 * rejection, and a map with driver, pickup and destination markers. It is also the map-ready
 * callback (onMapReady) and receives location updates from MainDrawerActivity.
 */
public class ScheduleTripFragment extends BaseFragment implements OnMapReadyCallback, MainDrawerActivity.LocationUpdateListener {
    private MyFontTextViewMedium userNameText;
    private CustomEventMapView mapView;
    private GoogleMap googleMap;
    private Marker driverMarker, pickUpMarker, destMarker;
    private PolylineOptions routePolyline;
    /**
     * Camera targets rebuilt by updateMapMarkers in the order driver, destination, pickup. The
     * tip-target button fits the camera to whatever this list holds at that moment.
     */
    private ArrayList<LatLng> routePoints;
    private ImageView userImageView, callCustomerButton;
    private FloatingActionButton tipTargetButton;
    private ImageView pickupDestinationImage,favouriteImage,driverCarImage;
    private MyFontButton rejectButton, acceptButton;
    private TextView estimateDistanceText, estimateTimeText;
    private TextView pickupAddressText, destinationAddressText, paymentModeText, tripNumberText;
    private LinearLayout updateStatusLayout, earnLayout, additionalNoteLayout;
    /**
     * Set in showTripDetails before fetchDistanceAndDuration is called, so the distance callback
     * can compare against it and append it to the distance text.
     */
    private String distanceUnit;
    private NumberFormat fareFormat;
    private LatLng pickUpLatLng, driverLatLng, destLatLng;
    /**
     * Goes from 0 to 1 when the countdown first starts and is never reset, so a fragment instance
     * starts its countdown at most once.
     */
    private int scheduleStep = 0;
    private TextView earnText, rentalTripText,ratingText,serviceTypeText,scheduleTimeText;
    private LinearLayout scheduleTripLayout, clientDetailLayout, rentalTripLayout, serviceTypeLayout, requestAcceptLayout, tripNumberLayout;
    /**
     * scheduleTimerRunning guards against a second timer and tells stopScheduleCountdown there is
     * one to cancel. stopped is true between onStop and the next onStart, and while it is true
     * ticks play no beep.
     */
    private boolean scheduleTimerRunning, stopped;
    private SoundPool soundPool;
    /**
     * soundLoaded is set by the load-complete listener. soundPlaying keeps playBeep from starting
     * a second loop on every tick and tells stopBeep there is a stream to stop.
     */
    private boolean soundLoaded, soundPlaying;
    private int beepSoundId;
    /**
     * Static, so the stream id is shared by every instance of this fragment. It holds the id
     * returned by the last playBeep and is what stopBeep stops.
     */
    private static int streamId;
    private Dialog additionalNoteDialog;
    /**
     * Static, so at most one countdown exists across instances. startScheduleCountdown cancels any
     * leftover timer before it creates a new one.
     */
    private static CountDownTimer scheduleTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sound pool is built in onCreate so the beep can finish loading before the first
        // countdown tick wants to play it.
        initSoundPool();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so every view field used below is already bound.
        super.onActivityCreated(savedInstanceState);
        activity.setToolbarStyle(false, R.color.color_white, 0);
        AppLog.log("ScheduleTripFarg", "onActivityCreated");

        // The fragment passes itself as the callback. onMapReady later stores the map and runs setupMap,
        // and until then googleMap stays null.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        routePoints = new ArrayList<>();
        // All of these route to onClick below, which switches on the view id.
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        callCustomerButton.setOnClickListener(this);
        tipTargetButton.setOnClickListener(this);
        rentalTripText.setOnClickListener(this);
        userImageView.setVisibility(View.VISIBLE);
        tripNumberLayout.setVisibility(View.VISIBLE);

        // Shows the ellipse drawable while loading and if loading fails, and requests the image at
        // 200 by 200 pixels without a fade-in.
        Glide.with(activity).load(activity.tripDetail.getUserProfileImage()).error(R.drawable.ellipse)
                .placeholder(R.drawable.ellipse)
                .override(200, 200)
                .dontAnimate()
                .into(userImageView);

        // The location may be null. refreshLocation then keeps any earlier driver position, and if
        // the map is not ready yet no marker is drawn until a later update.
        activity.locationHelper.getLastLocation(activity, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                activity.currentLocation = location;
                refreshLocation(location);
            }
        });
        userNameText.setText(activity.tripDetail.getUserFirstName() + " " + activity.tripDetail.getUserLastName());
        initRoutePolyline();
        additionalNoteLayout.setOnClickListener(this);
        activity.setToolbarBackIcon(false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trip, container, false);
        AppLog.log("ScheduleTripFarg", "onCreateView");

        // Built once per view from the stored currency code and used by showTripDetails for the
        // earnings amount.
        fareFormat = activity.currencyHelper.getCurrencyFormat(activity.preferenceHelper.getCurrencyCode());

        mapView = rootView.findViewById(R.id.mapView);
        requestAcceptLayout = rootView.findViewById(R.id.llRequestAccept);
        rejectButton = rootView.findViewById(R.id.btnReject);
        acceptButton = rootView.findViewById(R.id.btnAccept);
        estimateDistanceText = rootView.findViewById(R.id.tvEstimateDistance);
        estimateTimeText = rootView.findViewById(R.id.tvEstimateTime);
        callCustomerButton = rootView.findViewById(R.id.btnCallCustomer);
        userImageView = rootView.findViewById(R.id.ivUserImage);
        userNameText = rootView.findViewById(R.id.tvUserName);
        pickupAddressText = rootView.findViewById(R.id.tvMapPickupAddress);
        destinationAddressText = rootView.findViewById(R.id.tvMapDestinationAddress);
        paymentModeText = rootView.findViewById(R.id.tvPaymentMode);
        tipTargetButton = rootView.findViewById(R.id.ivTipTargetLocation);
        tripNumberText = rootView.findViewById(R.id.tvTripNumber);
        tripNumberLayout = rootView.findViewById(R.id.llTripNumber);
        scheduleTimeText = rootView.findViewById(R.id.tvScheduleTripTime);
        rentalTripText = rootView.findViewById(R.id.tvRentalTrip);
        ratingText = rootView.findViewById(R.id.tvRatting);
        pickupDestinationImage = rootView.findViewById(R.id.ivPickupDestination);
        favouriteImage = rootView.findViewById(R.id.ivYorFavouriteForUser);
        updateStatusLayout = rootView.findViewById(R.id.llUpDateStatus);
        driverCarImage = rootView.findViewById(R.id.ivTripDriverCar);
        earnText = rootView.findViewById(R.id.tvEarn);
        earnLayout = rootView.findViewById(R.id.llEarn);
        additionalNoteLayout = rootView.findViewById(R.id.llAdditionalNote);
        scheduleTripLayout = rootView.findViewById(R.id.llScheduleTrip);
        clientDetailLayout = rootView.findViewById(R.id.llClientDetail);
        rentalTripLayout = rootView.findViewById(R.id.llRentalTrip);
        serviceTypeLayout = rootView.findViewById(R.id.llServiceTypeDetail);
        serviceTypeText = rootView.findViewById(R.id.tvServiceType);
        return rootView;
    }

    /**
     * Asks the Google Distance Matrix service for the trip distance and travel time and shows
     * both. It returns at once when either point is null, which happens when the trip has no
     * destination.
     */
    private void fetchDistanceAndDuration(LatLng pickup, LatLng destination) {
        if (pickup==null || destination==null ) {
            return;
        }

        String originStr = pickup.latitude +","+pickup.longitude;
        String destStr = destination.latitude +","+destination.longitude;

        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("origins",originStr);
        queryMap.put("destinations",destStr);
        // The key comes from preferences and is sent as a query parameter.
        queryMap.put("key", activity.preferenceHelper.getGoogleServerKey());

        ApiClient client = new ApiClient();
        client
                .getClientWithBaseUrl(ApiClient.GOOGLE_MAPS_URL)
                .create(ApiService.class)
                .getGoogleDistanceMatrix(queryMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.handleThrowable(TimerActivity.class
                        .getSimpleName(), t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response that is not successful, or a parse result of null, leaves both
                // estimate texts unchanged.
                if (ApiResponseHelper.getInstance().isSuccessful(response)) {
                    try {
                        // Reading the body can throw IOException, which is caught and logged
                        // below.
                        HashMap<String,String> map = activity.parseContent.parseDistanceMatrix(response.body().string());
                        if (map!=null) {
                            // metres to miles for unit_code_0, otherwise to kilometres
                            double distance = Double.valueOf(map.get("distance"))
                                    * (distanceUnit.equals(activity.getResources().
                                    getString(R.string.unit_code_0)) ? 0.000621371 : 0.001);
                            // Example: distance 5000 gives 3.106855 with unit_code_0 or 5.0
                            // otherwise. duration 900 becomes 900 / 60 = 15 minutes.
                            double time = Double.valueOf(map.get("duration"));
                            showDistance(distance);
                            showDuration(time / 60);
                        }
                    } catch (IOException e) {
                        AppLog.handleException(TimerActivity.class
                                .getSimpleName(), e);
                    }
                    
                }
            }
        });
    }

    private void initRoutePolyline() {
        // A fresh polyline style, coloured with color_app_red_path and 15 wide.
        routePolyline = new PolylineOptions();
        routePolyline.color(ResourcesCompat.getColor(activity.getResources(), R.color.color_app_red_path, null));
        routePolyline.width(15);
    }

    private void initSoundPool() {
        // API 21 and up use SoundPool.Builder with audio attributes. Older versions use the
        // deprecated constructor. Both allow a single stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attr)
                    .setMaxStreams(1)
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool,
                                           int sampleId,
                                           int status) {
                    // Status 0 means the sample loaded, and only then can playBeep play it.
                    soundLoaded = status == 0;
                }
            });
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool,
                                           int sampleId,
                                           int status) {
                    soundLoaded = status == 0;
                }
            });
        }
        // Loading is asynchronous. The id comes back at once and soundLoaded turns true when the
        // listener fires.
        beepSoundId = soundPool.load(activity, R.raw.beep, 1);
    }


    private boolean hasServiceType() {
        // TextUtils.isEmpty covers null as well as an empty name.
        return !TextUtils.isEmpty(activity.tripDetail.getTypeName());
    }

    private void showCallMessageDialog() {
        // The dialog only shows a fixed message, and confirming just closes it.
        new CallMessageDialog(activity, activity.getResources().getString(R.string.text_call_message)) {
            @Override
            public void onConfirmClick() {
                dismiss();
            }
        }.show();
    }

    private void refreshLocation(Location location) {
        // A null location keeps the last known driverLatLng, so the markers are redrawn with the
        // old position.
        if (location != null) {
            driverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        updateMapMarkers(driverLatLng, pickUpLatLng, destLatLng,
                activity.currentLocation != null ? activity.currentLocation.getBearing() : 0);
    }

    /**
     * Does nothing for a null or empty list. Otherwise it fits the camera to the bounds of every
     * point, with map_padding around them. isAnimate chooses between animateCamera and moveCamera.
     */
    private void moveCameraToPoints(boolean isAnimate, ArrayList<LatLng> routePoints) {

        if (routePoints != null && !routePoints.isEmpty()) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            final int routePointsSize = routePoints.size();
            for (int i = 0; i < routePointsSize; i++) {
                builder.include(routePoints.get(i));
            }
            final CameraUpdate cameraUpdate;
            int padding = activity.getResources().getDimensionPixelOffset(R.dimen.map_padding);
            // The bounds are built from every point. With one point the bounds are a single spot,
            // and the camera centres on it.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
            if (isAnimate) {
                googleMap.animateCamera(cameraUpdate);
            } else {
                googleMap.moveCamera(cameraUpdate);
            }
        }

    }

    private void updateMapMarkers(LatLng currentLatLng, LatLng pickUpLatLng, LatLng destinationLatLng, float bearing) {
        // Before onMapReady, googleMap is null and nothing happens here, not even clearing
        // routePoints.
        if (null != googleMap) {
            // The list is rebuilt on every call. With no driver position it stays empty, so the
            // tip-target button then moves nothing.
            routePoints.clear();
            if (currentLatLng != null) {
                boolean isDriverMarkerAdded = false;
                // The first call creates the driver marker and moves the camera once to fit all
                // points. Later calls move the marker and refresh the driver icon from
                // driverCarImage, and do not move the camera.
                if (driverMarker == null) {
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity, R.drawable.driver_car)));
                    driverMarker = googleMap.addMarker(
                            new MarkerOptions()
                                    .position(currentLatLng)
                                    .title(activity.getResources().getString(R.string.text_my_location))
                                    .icon(icon));
                    driverMarker.setAnchor(0.5f, 0.5f);
                    isDriverMarkerAdded = true;
                } else {
                    driverMarker.setPosition(currentLatLng);
                    // The ImageView drawable is used only once it has one. Until then the
                    // driver_car icon from the first call stays.
                    if (driverCarImage.getDrawable() != null) {
                        Bitmap bitmap = DialogUtils.drawableToBitmap(driverCarImage.getDrawable());
                        driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    }
                }

                routePoints.add(currentLatLng);

                // Pickup and destination markers are created on their first non-null value and
                // moved after that.
                if (pickUpLatLng != null) {
                    if (null == pickUpMarker) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity, R.drawable.user_pin)));
                        pickUpMarker = googleMap.addMarker(
                                new MarkerOptions()
                                        .position(pickUpLatLng)
                                        .title(activity.getResources().getString(R.string.text_pick_up_loc))
                                        .icon(icon));
                    } else {
                        pickUpMarker.setPosition(pickUpLatLng);
                    }
                }
                if (destinationLatLng != null) {
                    if (null == destMarker) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(activity, R.drawable.destination_pin)));
                        destMarker = googleMap.addMarker(
                                new MarkerOptions()
                                        .position(destinationLatLng)
                                        .title(activity.getResources().getString(R.string.text_drop_location))
                                        .icon(icon));
                    } else {
                        destMarker.setPosition(destinationLatLng);
                    }
                }
                if (destinationLatLng != null) {
                    routePoints.add(destinationLatLng);
                }
                if (pickUpLatLng != null) {
                    routePoints.add(pickUpLatLng);
                }
                // Only the call that created the driver marker fits the camera, so later location
                // updates do not pull the view away from where the driver has panned.
                if (isDriverMarkerAdded) {
                    try {
                        moveCameraToPoints(false, routePoints);
                    } catch (Exception e) {
                        AppLog.handleException("trip_fragment", e);
                    }
                }
            }
        }
    }

    private void showDistance(double distance) {
        // Formats with the shared distanceFormat and appends distanceUnit, so showTripDetails must
        // have set the unit first.
        estimateDistanceText.setText(String.format("%s %s", activity.parseContent.distanceFormat.format(distance), distanceUnit));
    }

    private void showDuration(double time) {
        // The time is already in minutes here. fetchDistanceAndDuration divides seconds by 60
        // before calling this.
        estimateTimeText.setText(String.format("%s %s", activity.parseContent.durationFormat.format(time),
                activity.getResources().getString(R.string.text_unit_mins)));
    }


    @Override
    public void onStart() {
        // refreshView runs while stopped still holds the value from onStop. So on the first start
        // the countdown starts, and after a stop and restart it does not.
        super.onStart();
        refreshView();
        stopped = false;
    }

    private void showTripDetails() {
        // Also stores the trip's total time on the CurrentTrip singleton.
        CurrentTrip.getInstance().setTotalTime(activity.tripDetail.getTotalTime());
        serviceTypeLayout.setVisibility(hasServiceType() ? View.VISIBLE : View.GONE);
        serviceTypeText.setText(activity.tripDetail.getTypeName());
        rentalTripLayout.setVisibility(View.GONE);
        // The earnings row shows only for a positive provider fee. Zero or less hides it.
        if (activity.tripDetail.getProviderServiceFees() > 0) {
            earnLayout.setVisibility(View.VISIBLE);
            earnText.setText(fareFormat.format(activity.tripDetail.getProviderServiceFees()));
        }else {
            earnLayout.setVisibility(View.GONE);
        }
        // getAdditionalComments must not be null here. An empty note hides the row that opens the
        // note dialog.
        additionalNoteLayout.setVisibility(activity.tripDetail.getAdditionalComments().isEmpty() ? View.GONE : View.VISIBLE);
        String userName = activity.tripDetail.getUserFirstName() + " " + activity.tripDetail.getUserLastName();
        userNameText.setText(userName);
        // distanceUnit is set before the distance request below, whose callback reads it.
        distanceUnit = DialogUtils.getDistanceUnit(activity, activity.tripDetail.getUnit());
        // The cast to long makes String.valueOf print a whole number with no decimal part.
        tripNumberText.setText(String.valueOf((long) activity.tripDetail.getUniqueId()));
        pickupAddressText.setText(activity.tripDetail.getPickUpAddress());
        // Pickup is always set. Destination is set only when both coordinates are non-null, and
        // otherwise keeps its earlier value, null at first.
        pickUpLatLng = new LatLng(activity.tripDetail.getPickUpLatitude(),
                activity.tripDetail.getPickUpLongitude());
        if (activity.tripDetail.getDestLatitude()!=null && activity.tripDetail.getDestLongitude()!=null) {
            destLatLng = new LatLng(activity.tripDetail.getDestLatitude(),
                    activity.tripDetail.getDestLongitude());
        }

        fetchDistanceAndDuration(pickUpLatLng,destLatLng);

        activity.updateCurrentLocation(activity.currentLocation);


        // payment mode 0 is card
        paymentModeText.setText(activity.tripDetail.getPaymentMode() == 0 ?
                activity.getResources().getString(R.string.text_card) : activity.getResources().getString(R.string.text_cash));
        Date date = new Date();
        // If the start time does not parse, date stays at the current time and the label shows
        // that instead.
        try {
            date = ApiResponseHelper.getInstance().webFormat.parse(activity.tripDetail.getServerStartTimeForSchedule());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day number from dayFormat is turned into an integer and given its suffix. The label
        // then reads prefix, day, month, then time.
        String day = DialogUtils.getDayWithSuffix(Integer.valueOf(ApiResponseHelper.getInstance().dayFormat.format(date)));
        scheduleTripLayout.setVisibility(View.VISIBLE);
        scheduleTimeText.setText(activity.getResources().getString(R.string.text_schedule_pickup_time) + " " + day + " " +
                ApiResponseHelper.getInstance().monthFormat.format(date) + ", " +
                ApiResponseHelper.getInstance().timeFormat.format(date));
        favouriteImage.setVisibility(activity.tripDetail.isFavouriteProvider()?View.VISIBLE:View.GONE);
        // The rating comes from the CurrentTrip singleton, not from tripDetail.
        ratingText.setText(activity.parseContent.ratingFormat.format(CurrentTrip.getInstance().getUserRate()));
    }

    private void setupMap() {
        googleMap.getUiSettings().d(true);
        googleMap.getUiSettings().c(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The top and bottom padding keep markers clear of the overlays. They also shrink the area
        // that moveCameraToPoints fits points into.
        googleMap.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.dimen_horizontal_margin), 0,
                activity.getResources().getDimensionPixelOffset(R.dimen.map_padding_bottom));
        // The style is loaded from a raw JSON resource.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.styleable_map));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping the beep here and setting stopped makes later ticks stay silent while the
        // fragment is not visible. The countdown itself keeps running.
        stopBeep();
        stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls forwarded to it, so resume and pause are passed
        // on here.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The countdown and the beep end with this offer screen.
        stopScheduleCountdown();
        // The pool is released after stopScheduleCountdown, because that method calls stopBeep,
        // which still uses the pool.
        soundPool.release();
        super.onDestroy();
    }

    /**
     * remainingSeconds of 45 gives a 45000 ms timer that ticks once per second.
     * If remainingSeconds is zero or less, a timed-out rejection is sent straight away without starting
     * a timer.
     */
    private void startScheduleCountdown(int remainingSeconds) {
        AppLog.log("CountDownTimer", "second s remain_schedule" + remainingSeconds);
        if (remainingSeconds > 0) {

            // The countdown starts only when the fragment is attached, no timer is running and
            // scheduleStep is still 0.
            if (!scheduleTimerRunning && isAdded()) {
                if (scheduleStep == 0) {
                    scheduleStep++;
                    scheduleTimerRunning = true;
                    activity.timerText.setText("");

                    // The seconds are multiplied as a long, so large values cannot overflow int.
                    final long totalMillis = remainingSeconds * 1000L;
                    if (scheduleTimer != null) {
                        scheduleTimer.cancel();
                        scheduleTimer = null;
                    }
                    scheduleTimer = new CountDownTimer(totalMillis, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates, so 44999 ms left shows as 44s.
                            long secondsLeft = millisUntilFinished / 1000;
                            activity.timerText.setText(secondsLeft + "s " + activity.getResources().getString(R.string.text_remaining));
                            // The sound setting is read on every tick, so turning it off
                            // mid-countdown stops the beep at the next tick. With sound on,
                            // playBeep starts the loop only once.
                            if (activity.preferenceHelper.isRequestSoundOn()) {
                                if (!stopped)
                                    playBeep();
                            } else {
                                stopBeep();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // A timeout clears the timer, closes any open note dialog and sends a
                            // rejection marked as timed out.
                            stopScheduleCountdown();
                            dismissAdditionalNote();
                            sendTripResponse(0, true);
                            stopBeep();
                        }
                    }.start();
                }
            }
        } else {
            sendTripResponse(0, true);
        }
    }

    private void stopScheduleCountdown() {
        AppLog.log("CountDownTimer", "Stop_schedule");

        // Nothing is cancelled unless a timer is both flagged and present. The beep is stopped
        // either way.
        if (scheduleTimerRunning && scheduleTimer != null) {
            scheduleTimerRunning = false;
            scheduleTimer.cancel();
            scheduleTimer = null;
            activity.timerText.setText("");
        }
        stopBeep();
    }

    /**
     * synchronized so a button press and a timeout cannot build two requests at the same moment.
     * Stopping the countdown first keeps onFinish from sending a second answer after a button
     * press.
     */
    private synchronized void sendTripResponse(int isAccepted, boolean isRequestTimeOut) {
        stopScheduleCountdown();
        JSONObject object = new JSONObject();
        // The progress dialog is hidden in both network callbacks. If building the JSON throws, it
        // stays up.
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        try {
            object.put("trip_id", activity.preferenceHelper.getTripId());
            object.put("provider_id", activity.preferenceHelper.getProviderId());
            object.put("is_provider_accepted", isAccepted);
            object.put("token", activity.preferenceHelper.getSessionToken());
            // The timeout flag is sent only with a rejection. isAccepted 1 means accept and 0
            // means reject.
            if (isAccepted == 0) {
                object.put("is_request_timeout", isRequestTimeOut);
            }
            ApiClient.getClient().create(ApiService.class).respondTrip(ApiClient.makeJsonRequestBody(object)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(TimerActivity.class
                            .getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    DialogUtils.hideCustomProgressDialog();
                    if (ApiResponseHelper.getInstance().isSuccessful(response)) {
                        stopScheduleCountdown();
                        // On an accept confirmed by the server, the trip screen opens only when
                        // preferences say a trip exists. Otherwise control falls through to
                        // openMapScreen.
                        if(response.body().isSuccess()){
                            if (1 == response.body().getIsProviderAccepted())
                            {
                                if (activity.preferenceHelper.getIsHaveTrip()) {
                                   activity.openTripScreen();
                                   return;
                                }
                            } else {
                                // When the offer came from a notification, the flag is cleared and
                                // the activity finishes. In every rejected case the stored trip id
                                // is then cleared.
                                if (activity.preferenceHelper.getIsFromNotification()) {
                                    activity.preferenceHelper.putIsFromNotification(false);
                                    activity.finish();
                                }
                                activity.preferenceHelper.putTripId("");
                            }
                        }else {
                            // A server-side failure shows the error code as a toast and still
                            // returns to the map screen.
                            DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
                        }
                        activity.openMapScreen(false);
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("trip_fragment", e);
        }
    }

    private void setTripStage(int stage) {
        // Stage 0 shows both addresses without icons and hides the destination when its address is
        // empty. Stages 1 and 2 show just one address with its icon and set this fragment as the
        // toolbar's right-icon click handler. Any other value changes nothing.
        switch (stage) {
            case 0:
                pickupDestinationImage.setVisibility(View.VISIBLE);
                activity.setToolbarTitle(activity.getResources().getString(R.string.app_name));
                pickupAddressText.setVisibility(View.VISIBLE);
                destinationAddressText.setVisibility(View.VISIBLE);
                pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                if (activity.tripDetail.getDestAddress().isEmpty()) {
                    destinationAddressText.setVisibility(View.GONE);
                } else {
                    destinationAddressText.setText(activity.tripDetail.getDestAddress());
                }

                break;
            case 1:
                pickupDestinationImage.setVisibility(View.GONE);
                activity.setToolbarTitle(activity.getResources().getString(R.string.text_pick_up_address));
                activity.setToolbarRightIcon(AppCompatResources.getDrawable(activity, R.drawable.send), this);
                pickupAddressText.setVisibility(View.VISIBLE);
                destinationAddressText.setVisibility(View.GONE);
                pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_source), null, null, null);
                destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                pickupDestinationImage.setVisibility(View.GONE);
                activity.setToolbarTitle(activity.getResources().getString(R.string.text_destination_address));
                activity.setToolbarRightIcon(AppCompatResources.getDrawable(activity, R.drawable.send), this);
                pickupAddressText.setVisibility(View.GONE);
                destinationAddressText.setVisibility(View.VISIBLE);
                destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_destination), null, null, null);
                pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    private void refreshView() {
        // Sets the accept/reject layout, address stage, timer text and status layout, then starts
        // the countdown unless stopped, then fills in the details.
        requestAcceptLayout.setVisibility(View.VISIBLE);
        setTripStage(0);
        activity.timerText.setVisibility(View.VISIBLE);
        updateStatusLayout.setVisibility(View.GONE);
        if (!stopped)
            startScheduleCountdown(activity.tripDetail.getTimeLeft());
        showTripDetails();
        activity.refreshToolbar();
    }

    private void requestCustomerCall() {
        // Used when call masking is on: the server is asked to set up the call instead of the
        // phone dialling the customer directly.
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject object = new JSONObject();
        try {
            // Uses the offered trip id, the one sendTripResponse sends.
            object.put("trip_id", activity.preferenceHelper.getTripId());
            object.put("type", 0);
            ApiClient.getClient().create(ApiService.class).requestCall(ApiClient.makeJsonRequestBody(object)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(TimerActivity.class
                            .getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    DialogUtils.hideCustomProgressDialog();
                    // Any response, successful or not, shows the call message and disables the
                    // call button for 5000 ms so it cannot be pressed again straight away.
                    showCallMessageDialog();
                    callCustomerButton.setEnabled(false);
                    // The Handler is created on the thread delivering the callback, and the button
                    // is re-enabled there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callCustomerButton.setEnabled(true);
                        }
                    }, 5000L);

                }
            });
        } catch (JSONException e) {
            AppLog.handleException("trip_fragment", e);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can arrive before or after the first location. Markers appear on the first
        // location update after this point.
        this.googleMap = googleMap;
        AppLog.log("trip_fragment", "GoogleMapReady");
        setupMap();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCallCustomer:
                // Calling needs both a country code and a phone number. With masking the server
                // places the call, and otherwise the country code and number are joined and
                // dialled.
                if (!TextUtils.isEmpty(activity.tripDetail.getPhoneCountryCode()) &&
                        !TextUtils.isEmpty(activity.tripDetail.getUserPhone())) {
                    if (activity.preferenceHelper.getIsCallMaskingEnabled()) {
                        requestCustomerCall();
                    } else {
                        activity.makePhoneCall(activity.tripDetail.getPhoneCountryCode() + activity.tripDetail.getUserPhone());
                    }
                } else {
                    DialogUtils.showToast(activity.getResources().getString(R.string.text_phone_not_available), activity);
                }
                break;
            case R.id.btnAccept:
                sendTripResponse(1, false);
                break;
            case R.id.btnReject:
                sendTripResponse(0, false);
                break;
            case R.id.ivTipTargetLocation:
                if (googleMap != null) {
                    // Starts location updates again and fits the camera to the current
                    // routePoints, using animation this time.
                    activity.locationHelper.startLocationUpdate(activity);
                    moveCameraToPoints(true, routePoints);
                }
                break;
            case R.id.llAdditionalNote:
                showAdditionalNote();
                break;

        }
    }

    public void showAdditionalNote() {

        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (additionalNoteDialog == null || !additionalNoteDialog.isShowing()) {
            additionalNoteDialog = new Dialog(activity);
            additionalNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            additionalNoteDialog.setContentView(R.layout.dialog_additional_note);
            ((MyFontTextView) additionalNoteDialog.findViewById(R.id.tvDialogMessage)).setText(activity.tripDetail.getAdditionalComments());
            additionalNoteDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    additionalNoteDialog.dismiss();
                }
            });
            // The dialog is widened to the full screen width on a transparent background, so the
            // layout draws its own frame.
            WindowManager.LayoutParams lp = additionalNoteDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            additionalNoteDialog.getWindow().setAttributes(lp);
            additionalNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the Yes button or dismissAdditionalNote closes it.
            additionalNoteDialog.setCancelable(false);
            additionalNoteDialog.show();
        }
    }

    public void playBeep() {
        // Plays only once the sample has loaded and no loop is already playing.
        if (soundLoaded && !soundPlaying) {
            streamId = soundPool.play(beepSoundId,
                    1F, 1F, 1, -1, 0.5F);
            soundPlaying = true;
        }
    }

    public void stopBeep() {
        if (soundPlaying) {
            // After the stream stops, the beep is loaded again. The load-complete listener then
            // sets soundLoaded once more.
            soundPool.stop(streamId);
            beepSoundId = soundPool.load(activity, R.raw.beep, 1);
            soundPlaying = false;
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Called by MainDrawerActivity for each new fix, and it goes through the same path as the
        // first location.
        refreshLocation(location);
    }

    public void dismissAdditionalNote() {
        // Safe to call when no dialog was ever made. The countdown's onFinish uses it before
        // sending the timeout.
        if (additionalNoteDialog != null && additionalNoteDialog.isShowing()) {
            additionalNoteDialog.dismiss();
        }
    }
}
