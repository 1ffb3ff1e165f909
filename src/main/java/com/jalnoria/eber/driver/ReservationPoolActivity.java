/*
 * Shows the reservation pool, a list of trips the server returns for the provider, grouped under
 * date headers and refreshed every ten seconds while the activity is visible. onStart starts a
 * single-thread scheduler whose task posts a message to a main-thread Handler, and that handler
 * calls fetchReservationPool; onStop shuts the scheduler down, and the isScheduled flag keeps
 * these two calls paired. Each fetched list is sorted and flattened by groupRequestsByDate into
 * one list that mixes header rows and trips, with the header indexes kept in
 * sectionHeaderPositions. Both are handed to a fresh ScheduleTripAdapter. assignTrip claims a trip
 * by id and refetches the pool on success.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.datamodels.RequestList;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.ReservationPoolResponse;

import app.adapters.ScheduleTripAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.ApiService;

import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationPoolActivity extends BaseActivity {
    private RecyclerView poolRecyclerView;
    private MyTitleFontTextView emptyPoolText;
    private ScheduleTripAdapter poolAdapter;
    /**
     * Raw trips from the latest response, cleared and refilled on each successful fetch.
     */
    private ArrayList<RequestList> requestList;
    /**
     * Indexes in groupedRequestList that hold header rows rather than trips. The adapter reads it
     * together with that list, so both are rebuilt together.
     */
    private TreeSet<Integer> sectionHeaderPositions;
    /**
     * Distinct parsed start dates in sorted order, one for each header.
     */
    private ArrayList<Date> uniqueDates;
    /**
     * Flattened header-and-trip list; groupRequestsByDate clears and refills this same instance
     * and returns it.
     */
    private ArrayList<RequestList> groupedRequestList;
    private ScheduledExecutorService refreshScheduler;
    private Handler refreshHandler;
    /**
     * True while refreshScheduler is running. It prevents a second scheduler from being created
     * and a stopped one from being shut down twice.
     */
    public boolean isScheduled;

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        if (isEnabled) {
            handleGpsEnabled();
        } else {
            handleGpsDisabled();
        }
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
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();

    }

    @Override
    public void onBackArrowPressed() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_pool);
        setupToolbar();
        setToolbarTitle(getResources().getString(R.string.text_reservation_pool));
        poolRecyclerView = findViewById(R.id.rcvBooking);
        emptyPoolText = findViewById(R.id.tvNoItemBooking);
        poolRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        requestList = new ArrayList<>();
        groupedRequestList = new ArrayList<>();
        sectionHeaderPositions = new TreeSet<>();
        uniqueDates = new ArrayList<>();
        setListVisible(false);
        // Must exist before onStart, because the scheduler posts to this handler at once.
        createRefreshHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGpsListener(ReservationPoolActivity.this);
        setConnectivityListener(ReservationPoolActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing runs only between onStart and onStop, so nothing polls while the screen is
        // hidden.
        startScheduledRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScheduledRefresh();
    }

    public void startScheduledRefresh() {
        if (!isScheduled) {
            refreshScheduler = Executors.newSingleThreadScheduledExecutor();
            // An initial delay of 0 fetches at once. With a fixed delay, each tick comes 10
            // seconds after the previous task ends, and the task only posts a message, so fetches
            // start about every 10 seconds.
            refreshScheduler.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    // The fetch touches views, so it is handed to the main-thread Handler instead
                    // of running on the scheduler thread.
                    Message message = refreshHandler.obtainMessage();
                    refreshHandler.sendMessage(message);
                }
            }, 0, 10L, TimeUnit.SECONDS);
            AppLog.log("MainDrawerActivity", "Schedule Start");
            isScheduled = true;
        }
    }

    public void stopScheduledRefresh() {
        if (isScheduled) {
            AppLog.log("MainDrawerActivity", "Schedule Stop");
            // shutdown cancels the periodic task by default. The waits below cover a tick still in
            // progress, moving to shutdownNow after 60 seconds and giving up after another 60.
            refreshScheduler.shutdown();
            try {
                if (!refreshScheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                    refreshScheduler.shutdownNow();
                    if (!refreshScheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.log("MainDrawerActivity", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException e) {
                AppLog.handleException("MainDrawerActivity", e);
                refreshScheduler.shutdownNow();
                // Restores the interrupt flag that awaitTermination cleared when it threw.
                Thread.currentThread().interrupt();
            }
            // Reset so a later onStart builds a new scheduler, since a shut-down executor cannot
            // be restarted.
            isScheduled = false;
        }
    }

    private void createRefreshHandler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread running onCreate.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                AppLog.log("MainDrawerActivity", "Check Trip Status");
                fetchReservationPool();
            }
        };
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void fetchReservationPool() {
        // Each tick shows a progress dialog that the user cannot cancel, and the callbacks below
        // hide it.
        DialogUtils.showCustomProgressDialog(ReservationPoolActivity.this, "", false, null);
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("provider_id", preferenceHelper.getProviderId());
            jobject.put("token", preferenceHelper.getSessionToken());
            Call<ReservationPoolResponse> responseCall = ApiClient.getClient()
                    .create(ApiService.class)
                    .getReservationPool(ApiClient.makeJsonRequestBody(jobject));
            responseCall.enqueue(new Callback<ReservationPoolResponse>() {

                @Override
                public void onFailure(Call<ReservationPoolResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(BookingActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<ReservationPoolResponse> call, Response<ReservationPoolResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        DialogUtils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            requestList.clear();
                            requestList.addAll(response.body().getRequestList());
                            // An empty pool, or a reply whose success flag is false, shows the
                            // empty-state text instead of the list.
                            if (!requestList.isEmpty()) {
                                groupedRequestList = groupRequestsByDate(requestList);
                                // A new adapter is attached on every refresh and shares
                                // groupedRequestList and sectionHeaderPositions with this
                                // activity.
                                poolAdapter = new ScheduleTripAdapter(groupedRequestList, sectionHeaderPositions, ReservationPoolActivity.this);
                                poolRecyclerView.setAdapter(poolAdapter);
                                setListVisible(true);
                            } else {
                                setListVisible(false);
                            }
                        } else {
                            setListVisible(false);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("BookingActivity", e);
        }
    }

    /**
     * The arguments are compared in reverse order to the comparator call, so later start times
     * sort first. For example, lhs 10:00 and rhs 12:00 give a positive result, and 12:00 comes
     * first. Times that cannot be parsed compare as equal.
     */
    private int compareStartTimes(String requestStartTime, String lastRequestStartTime) {
        try {
            return parseContent.webFormat.parse(lastRequestStartTime).compareTo(parseContent.webFormat.parse(requestStartTime));
        } catch (ParseException e) {
            AppLog.handleException(ReservationPoolActivity.class.getSimpleName(), e);
        }
        return 0;
    }

    /**
     * Sorts the requests and builds a list with a header entry before each date's requests.
     */
    private ArrayList<RequestList> groupRequestsByDate(ArrayList<RequestList> requestList) {
        // Clears all three shared collections so headers from the previous refresh are not kept.
        groupedRequestList.clear();
        uniqueDates.clear();
        sectionHeaderPositions.clear();
        try {
            // Grouping parses with parseContent.dateFormat, while sorting and the header text use
            // webFormat. Two trips share a header exactly when their times parse to equal Dates
            // under dateFormat.
            SimpleDateFormat sdf = parseContent.dateFormat;
            Calendar currentCal = Calendar.getInstance();
            Collections.sort(requestList, new Comparator<RequestList>() {
                @Override
                public int compare(RequestList lhs, RequestList rhs) {
                    return compareStartTimes(lhs.getServerStartTimeForSchedule(), rhs.getServerStartTimeForSchedule());
                }
            });

            // HashSet.add returns false for a Date already seen, so uniqueDates keeps each date
            // once, in the sorted order of its first trip.
            HashSet<Date> dateHashSet = new HashSet<>();
            for (int i = 0; i < requestList.size(); i++) {
                if (dateHashSet.add(sdf.parse(requestList.get(i).getServerStartTimeForSchedule()))) {
                    uniqueDates.add(sdf.parse(requestList.get(i).getServerStartTimeForSchedule()));
                }
            }

            // Example: date D1 with two trips and date D2 with one give [H1, t, t, H2, t] and
            // header positions {0, 3}.
            for (int i = 0; i < uniqueDates.size(); i++) {
                currentCal.setTime(uniqueDates.get(i));
                // The header is an empty RequestList that carries only the date, formatted with
                // webFormat.
                RequestList headerRequest = new RequestList();

                headerRequest.setServerStartTimeForSchedule(parseContent.webFormat.format(uniqueDates.get(i)));

                groupedRequestList.add(headerRequest);
                sectionHeaderPositions.add(groupedRequestList.size() - 1);

                // Every trip is scanned for each date, so the work grows as dates times trips.
                // Trips keep their sorted order within each group.
                for (int k = 0; k < requestList.size(); k++) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(requestList.get(k).getServerStartTimeForSchedule()));
                    if (currentCal.getTime().compareTo(c.getTime()) == 0) {
                        groupedRequestList.add(requestList.get(k));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure ends grouping early and leaves the rows built up to that point.
            AppLog.handleException(ReservationPoolActivity.class.getSimpleName(), e);
        }
        if (!groupedRequestList.isEmpty()) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
        return groupedRequestList;
    }

    /**
     * Switches between the list and the empty-state text so that only one of them is visible.
     */
    private void setListVisible(boolean isListVisible) {
        if (isListVisible) {
            poolRecyclerView.setVisibility(View.VISIBLE);
            emptyPoolText.setVisibility(View.GONE);
        } else {
            poolRecyclerView.setVisibility(View.GONE);
            emptyPoolText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends trip_id with the provider credentials. On success it refetches the pool and then calls
     * onPoolTripAssigned; on rejection it shows the error mapped from the server's code.
     */
    public void assignTrip(String id) {
        DialogUtils.showCustomProgressDialog(ReservationPoolActivity.this, "", false, null);
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("trip_id", id);
            jobject.put("provider_id", preferenceHelper.getProviderId());
            jobject.put("token", preferenceHelper.getSessionToken());
            Call<IsSuccessResponse> responseCall = ApiClient.getClient()
                    .create(ApiService.class)
                    .assignReservationTrip(ApiClient.makeJsonRequestBody(jobject));
            responseCall.enqueue(new Callback<IsSuccessResponse>() {

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(BookingActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        DialogUtils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            fetchReservationPool();
                            onPoolTripAssigned();
                        } else {
                            DialogUtils.showErrorToast(response.body().getErrorCode(), ReservationPoolActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("BookingActivity", e);
        }
    }
}
