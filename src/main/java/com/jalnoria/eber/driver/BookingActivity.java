/*
 * Fetches the driver's scheduled trips from the server and sorts them by start time. It flattens
 * them into one list in which a header entry opens each day, then gives that list and the header
 * indices to BookingTripAdapter. The realtime database is read from its root; for each loaded
 * trip, the child keyed by the trip id is scanned for unread messages, and the result is stored on
 * the trip's UserDetail as a View visibility value. Rejecting a trip reloads the list and starting
 * one opens the main screen. Each load re-registers the database listener, because the message
 * scan has nothing to mark until trips exist.
 */
package com.jalnoria.eber.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookingTripAdapter;
import app.invoice.TimerActivity;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.models.datamodels.Scheduledtrip;
import com.jalnoria.eber.driver.models.datamodels.UserDetail;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.SchedulesTripResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dialogs.CallMessageDialog;

import api.ApiClient;
import api.ApiService;

import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Lists the driver's scheduled trips grouped by day, with a card for the trip in progress.
 * Realtime database callbacks arrive through onCancelled and onDataChange; this activity is passed to
 * database.addValueEventListener in onStart and to database.removeEventListener in onStop.
 */
public class BookingActivity extends BaseActivity implements ValueEventListener {

  /**
   * Trips as returned by the server; groupTripsByDate sorts this list in place by start time, and
   * onDataChange walks it to set message marks.
   */
  private ArrayList<Scheduledtrip> scheduledTrips;
  /**
   * Flattened list shared with the adapter: one header Scheduledtrip per day followed by that
   * day's trips. groupTripsByDate clears and refills this same object and returns it.
   */
  private ArrayList<Scheduledtrip> displayedTrips;
  /**
   * Distinct day values of the trips in ascending order, one for each header.
   */
  private ArrayList<Date> tripDates;
  /**
   * Indices in displayedTrips of the header entries, passed to the adapter; the TreeSet keeps them
   * sorted and unique.
   */
  private TreeSet<Integer> dateHeaderPositions;
  private RecyclerView bookingList;
  /**
   * Root reference, so onDataChange receives the whole tree, whose children are looked up by trip
   * id.
   */
  private DatabaseReference database;
  private MyFontTextView ongoingTripText;
  private MyFontTextView ongoingTripAddress;
  private MyFontTextView ongoingTripStatus;
  private CardView ongoingTripCard;
  private BookingTripAdapter bookingAdapter;
  private MyTitleFontTextView noBookingText;

  private String pendingTripId = "";

  private void initDatabase() {
    database = FirebaseDatabase.getInstance().getReference();
  }

  /**
   * Does nothing once the activity is finishing, because this runs from a network callback that
   * can arrive after the screen is closed.
   */
  private void showCallDialog() {
    if (isFinishing()) {
      return;
    }
    CallMessageDialog callMessageDialog = new CallMessageDialog(
        this, getResources().getString(R.string.text_call_message)) {
      @Override
      public void onConfirmClick() {
        dismiss();
      }
    };
    callMessageDialog.show();
  }

  @Override
  public void onBackArrowPressed() {
    onBackPressed();
  }

  @Override
  public void onSocketConnectionChanged(boolean isSocketConnect) {
    if (isSocketConnect) {
      handleSocketConnected();
    } else {
      handleSocketDisconnected();
    }
  }

  @Override
  public void onAccountDeclined() {
    handleAccountDeclined();
  }

  @Override
  public void onAccountApproved() {
    handleAccountApproved();
  }

  @Override
  public void onGpsStateChanged(boolean isGpsEnable) {
    if (isGpsEnable) {
      handleGpsEnabled();
    } else {
      handleGpsDisabled();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_booking);
    setupToolbar();
    setToolbarTitle(getResources().getString(R.string.text_my_booking));

    initDatabase();
    bookingList = findViewById(R.id.rcvBooking);
    ongoingTripCard = findViewById(R.id.cvOngoingTrip);
    ongoingTripCard.setOnClickListener(this);
    ongoingTripText = findViewById(R.id.tvOngoingTrip);
    ongoingTripAddress = findViewById(R.id.tvOngoingTripAddress);
    ongoingTripStatus = findViewById(R.id.tvOngoingTripStatus);
    noBookingText = findViewById(R.id.tvNoItemBooking);

    scheduledTrips = new ArrayList<>();
    displayedTrips = new ArrayList<>();
    dateHeaderPositions = new TreeSet<>();
    tripDates = new ArrayList<>();

    bookingList.setLayoutManager(new LinearLayoutManager(BookingActivity.this));

    loadScheduledTrips();
    // The request is asynchronous, so the list starts hidden with the empty text shown;
    // groupTripsByDate switches visibility once trips arrive.
    setListVisible(false);

    // The ongoing card is shown only when a trip id is stored and the current trip is accepted
    // (1), not ended and not canceled (both 0); any other combination hides it.
    if (!preferenceHelper.getTripId().isEmpty()
        && CurrentTrip.getInstance().getIsProviderAccepted() == 1
        && CurrentTrip.getInstance().getIsTripEnd() == 0
        && CurrentTrip.getInstance().getIsTripCanceled() == 0) {
      setOngoingVisible(true);
      ongoingTripAddress.setText(CurrentTrip.getInstance().getSrcAddress());
      updateOngoingStatus(CurrentTrip.getInstance().getIsProviderStatus());
    } else {
      setOngoingVisible(false);
    }
  }

  // Maps the provider status code of the current trip to its label.
  private void updateOngoingStatus(int providerStatus) {
    // Only codes 2, 4, 6 and 9 have labels; any other code, such as 1, leaves the previous text
    // unchanged.
    switch (providerStatus) {
      case 2:
        ongoingTripStatus.setText(getResources().getString(R.string.text_driver_started));
        break;
      case 4:
        ongoingTripStatus.setText(getResources().getString(R.string.text_driver_arrvied));
        break;
      case 6:
        ongoingTripStatus.setText(getResources().getString(R.string.text_trip_started));
        break;
      case 9:
        ongoingTripStatus.setText(getResources().getString(R.string.text_trip_completed));
        break;
      default:
        break;
    }
  }

  /**
   * Shows either the list or the empty-state text, never both.
   */
  private void setListVisible(boolean isListVisible) {
    if (isListVisible) {
      bookingList.setVisibility(View.VISIBLE);
      noBookingText.setVisibility(View.GONE);
    } else {
      bookingList.setVisibility(View.GONE);
      noBookingText.setVisibility(View.VISIBLE);
    }
  }

  private void setOngoingVisible(boolean isOngoingVisible) {
    if (isOngoingVisible) {
      ongoingTripCard.setVisibility(View.VISIBLE);
      ongoingTripText.setVisibility(View.VISIBLE);
    } else {
      ongoingTripCard.setVisibility(View.GONE);
      ongoingTripText.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registering here and removing in onStop limits database callbacks to the time the screen is
    // visible; Firebase calls onDataChange right away with current data on registration.
    if (database != null) {
      database.addValueEventListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Tapping the ongoing-trip card just leaves this screen, returning to the previous activity
      // with the slide-out animation.
      case R.id.cvOngoingTrip:
        onBackPressed();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    setConnectivityListener(this);
    setStatusListener(this);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Applies the slide animation to every back navigation, including the toolbar arrow and the
    // ongoing card.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  protected void onStop() {
    super.onStop();

    if (database != null) {
      database.removeEventListener(this);
    }
  }

  /**
   * Read errors are ignored, and the message marks keep their last values.
   */
  @Override
  public void onCancelled(DatabaseError databaseError) {

  }

  @Override
  public void onDataChange(DataSnapshot dataSnapshot) {
    AppLog.log(BookingActivity.class.getSimpleName(), "message = " + dataSnapshot.getValue());
    // Nothing is marked until the first successful load fills scheduledTrips, which is also when
    // bookingAdapter is created, so the adapter exists before notifyDataSetChanged runs.
    if (!scheduledTrips.isEmpty()) {
      for (int i = 0; i < scheduledTrips.size(); i++) {
        // VISIBLE when the trip has an unread message of type 10, otherwise GONE
        int messageIconVisibility = View.GONE;
        // Scans the messages under the child named by this trip's id and stops at the first unread
        // one of type 10; type 11 messages written by ChatActivity never set the mark. Example:
        // messages read 10, unread 11, unread 10 give VISIBLE at the third.
        for (DataSnapshot postSnapShot : dataSnapshot
            .child(scheduledTrips.get(i).getId()).getChildren()) {
          final Message message = postSnapShot.getValue(Message.class);
          if (message != null
              && !message.isIs_read()
              && message.getType() == 10) {
            messageIconVisibility = View.VISIBLE;
            break;
          }
        }
        // Trips without user details get no mark.
        if (scheduledTrips.get(i).getUserDetail() != null) {
          scheduledTrips.get(i).getUserDetail().setIsHaveMessage(messageIconVisibility);
        }
      }
      // Refreshes the whole list, since any trip's mark may have changed.
      bookingAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Sends the trip id with type 0 to the requestCall endpoint. Once any HTTP response arrives, it
   * shows the call dialog and sets the adapter again so the list rebinds.
   */
  private void requestCustomerCall(String tripId) {

    DialogUtils.showCustomProgressDialog(this, "", false, null);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("trip_id", tripId);
      jsonObject.put("type", 0);
      retrofit2.Call<IsSuccessResponse> responseCall =
          ApiClient.getClient()
              .create(ApiService.class)
              .requestCall(ApiClient.makeJsonRequestBody(jsonObject));
      responseCall.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
        @Override
        public void onResponse(
            retrofit2.Call<IsSuccessResponse> call,
            retrofit2.Response<IsSuccessResponse> response) {
          DialogUtils.hideCustomProgressDialog();
          showCallDialog();
          bookingList.setAdapter(bookingAdapter);
        }

        @Override
        public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
          DialogUtils.hideCustomProgressDialog();
          AppLog.handleThrowable(TimerActivity.class.getSimpleName(), t);
        }
      });
    } catch (JSONException e) {
      AppLog.handleException("trip_fragment", e);
    }
  }

  /**
   * Chooses by the call-masking preference: when it is on, only the trip id goes to the server and
   * the phone number is unused; when it is off, the dialer opens with the number.
   */
  public void contactCustomer(String phone, String tripId) {
    if (preferenceHelper.getIsCallMaskingEnabled()) {
      requestCustomerCall(tripId);
    } else {
      dialPhone(phone);
    }
  }

  /**
   * Orders two start times parsed with parseContent.webFormat: negative when previousTime is
   * earlier, positive when later. An unparsable time is logged and 0 is returned, so that pair
   * counts as equal; Collections.sort is stable, so such trips keep their relative order.
   */
  private int compareScheduleTimes(String previousTime, String currentTime) {
    int comp = 0;
    try {
      Date afterTime = parseContent.webFormat.parse(currentTime);
      Date beforeTime = parseContent.webFormat.parse(previousTime);
      comp = beforeTime.compareTo(afterTime);
    } catch (ParseException e) {
      AppLog.handleException(BookingActivity.class.getSimpleName(), e);
    }
    return comp;
  }

  private void loadScheduledTrips() {
    // Sends provider id and session token; each successful response replaces scheduledTrips,
    // rebuilds the grouped list and creates a new adapter.
    DialogUtils.showCustomProgressDialog(this, "", false, null);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("provider_id", preferenceHelper.getProviderId());
      jsonObject.put("token", preferenceHelper.getSessionToken());
      retrofit2.Call<SchedulesTripResponse> responseCall =
          ApiClient.getClient()
              .create(ApiService.class)
              .getScheduledTrips(ApiClient.makeJsonRequestBody(jsonObject));
      responseCall.enqueue(new retrofit2.Callback<SchedulesTripResponse>() {
        @Override
        public void onResponse(
            retrofit2.Call<SchedulesTripResponse> call,
            retrofit2.Response<SchedulesTripResponse> response) {
          // The progress dialog is closed only when parseContent accepts the response.
          if (parseContent.isSuccessful(response)) {
            DialogUtils.hideCustomProgressDialog();
            if (response.body().isSuccess()) {
              // Clearing first keeps repeated loads, such as the one after a rejection, from
              // duplicating trips.
              scheduledTrips.clear();
              scheduledTrips.addAll(response.body().getScheduledTrips());
              // Returns the same displayedTrips object, so the assignment does not change which
              // list the adapter holds.
              displayedTrips = groupTripsByDate(scheduledTrips);
              bookingAdapter = new BookingTripAdapter(
                  displayedTrips, dateHeaderPositions, BookingActivity.this);
              bookingList.setAdapter(bookingAdapter);
              // The message marks need the trips: read the database again.
              database.removeEventListener(BookingActivity.this);
              database.addValueEventListener(BookingActivity.this);
            } else {
              // A failed result hides the list and shows the error for the server's code; the
              // previous trips stay in memory.
              setListVisible(false);
              DialogUtils.showErrorToast(response.body().getErrorCode(), BookingActivity.this);
            }
          }
        }

        @Override
        public void onFailure(retrofit2.Call<SchedulesTripResponse> call, Throwable t) {
          // On a network failure the list keeps whatever it showed before.
          DialogUtils.hideCustomProgressDialog();
          AppLog.handleThrowable(BookingActivity.class.getSimpleName(), t);
        }
      });
    } catch (JSONException e) {
      AppLog.handleException("BookingActivity", e);
    }
  }

  // Sorts the trips by start time and puts a header entry before the trips of each day.
  private ArrayList<Scheduledtrip> groupTripsByDate(ArrayList<Scheduledtrip> scheduledTrips) {
    // Clears the shared field lists before rebuilding; the argument passed in is the
    // scheduledTrips field.
    displayedTrips.clear();
    tripDates.clear();
    dateHeaderPositions.clear();

    try {
      SimpleDateFormat formatter;
      Calendar currCalendar = Calendar.getInstance();
      formatter = parseContent.dateFormat;
      // Ascending by start time, so the first-seen dates collected below come out in ascending
      // order.
      Collections.sort(scheduledTrips, new Comparator<Scheduledtrip>() {
        @Override
        public int compare(Scheduledtrip o1, Scheduledtrip o2) {
          return compareScheduleTimes(o1.getServerStartTimeForSchedule(), o2
              .getServerStartTimeForSchedule());
        }
      });

      // The set drops repeats: a date is appended to tripDates only the first time it is parsed.
      // The Date parsed with parseContent.dateFormat is the grouping key, so two trips share a
      // group exactly when that parse gives equal values.
      final HashSet<Date> set = new HashSet<>();
      for (int i = 0; i < scheduledTrips.size(); i++) {
        if (set.add(formatter.parse(
            scheduledTrips.get(i).getServerStartTimeForSchedule()))) {
          tripDates
              .add(formatter.parse(scheduledTrips.get(i).getServerStartTimeForSchedule()));
        }
      }

      // For each date a header is appended and its index recorded, followed by every trip whose
      // parsed date equals it. Example: sorted trips A and B on one date and C on a later one give
      // [header, A, B, header, C] with header positions {0, 3}.
      for (int i = 0; i < tripDates.size(); i++) {

        currCalendar.setTime(tripDates.get(i));
        // The header is an otherwise empty Scheduledtrip that holds only its date, written back in
        // webFormat.
        Scheduledtrip scheduledtrip = new Scheduledtrip();
        scheduledtrip.setServerStartTimeForSchedule(
            parseContent.webFormat.format(tripDates.get(i)));
        displayedTrips.add(scheduledtrip);
        dateHeaderPositions.add(displayedTrips.size() - 1);

        // Scans all trips for every date, so the work grows with dates times trips.
        for (int j = 0; j < scheduledTrips.size(); j++) {

          Calendar mCalendarTemp = Calendar.getInstance();

          mCalendarTemp.setTime(formatter.parse(
              scheduledTrips.get(j).getServerStartTimeForSchedule()));

          if (currCalendar.getTime().compareTo(mCalendarTemp.getTime()) == 0) {
            displayedTrips.add(scheduledTrips.get(j));
          }
        }
      }
    } catch (ParseException e) {
      // A parse failure stops grouping where it is; whatever was added so far is still displayed.
      AppLog.handleException(BookingActivity.class.getSimpleName(), e);
    }
    // An empty result shows the empty-state text instead of the list.
    setListVisible(!displayedTrips.isEmpty());
    return displayedTrips;
  }

  public void dialPhone(String phone) {
    // ACTION_DIAL only fills in the number in a dialer; the user must press call, and no call
    // permission is needed.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + phone));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      DialogUtils.showToast(getString(R.string.text_no_dialer_app), this);
    }
  }

  /**
   * Method is used for open chat activity.
   *
   * @param tripId the trip id
   * @param userDetail the user detail
   */
  public void openChat(final String tripId, final UserDetail userDetail)
  {
    // The extra keys match those read by ChatActivity.readIntentExtras, where the trip id names
    // the chat room.
    Intent intent = new Intent(BookingActivity.this, ChatActivity.class);
    intent.putExtra("first_name", userDetail.getFirstName());
    intent.putExtra("last_name", userDetail.getLastName());
    intent.putExtra("trip_id",tripId);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
  /**
   * Method is used for send message.
   *
   * @param phoneNumber the phone number
   */
  public void sendSms(String phoneNumber)
  {
    try
    {
      // ACTION_SENDTO with an smsto URI limits handlers to messaging apps; any exception,
      // including a missing app, is only logged.
      Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
      sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      sendIntent.setData(Uri.parse("smsto:"+phoneNumber));
      startActivity(sendIntent);
    } catch (Exception e) {
      AppLog.handleException("BookingActivity", e);
    }
  }
  /**
   * Sends trip id, provider id and token to the startTrip endpoint; on success the main screen
   * opens, and on a failed result the server's error code is shown.
   */
  public void startTrip(String tripId) {
    DialogUtils.showCustomProgressDialog(this, "", false, null);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("trip_id", tripId);
      jsonObject.put("provider_id", preferenceHelper.getProviderId());
      jsonObject.put("token", preferenceHelper.getSessionToken());
      retrofit2.Call<IsSuccessResponse> responseCall =
          ApiClient.getClient()
              .create(ApiService.class)
              .startTrip(ApiClient.makeJsonRequestBody(jsonObject));

      responseCall.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
        @Override
        public void onResponse(retrofit2.Call<IsSuccessResponse> call,
              retrofit2.Response<IsSuccessResponse> response) {

          if (parseContent.isSuccessful(response)) {
            DialogUtils.hideCustomProgressDialog();
            if (response.body().isSuccess()) {
              openMainScreen();
            } else {
              DialogUtils.showErrorToast(response.body().getErrorCode(),
                    BookingActivity.this);
            }
          }
        }

        @Override
        public void onFailure(retrofit2.Call<IsSuccessResponse> call,
              Throwable t) {
          DialogUtils.hideCustomProgressDialog();
          AppLog.handleThrowable(BookingActivity.class.getSimpleName(), t);
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Declines through respondTrip with is_provider_accepted 0 and is_request_timeout false; on
   * success the list is reloaded, which opens its own progress dialog.
   */
  public void rejectTrip(final String tripId) {

    DialogUtils.showCustomProgressDialog(this, "", false, null);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("trip_id", tripId);
      jsonObject.put("provider_id", preferenceHelper.getProviderId());
      jsonObject.put("is_provider_accepted", 0);
      jsonObject.put("token", preferenceHelper.getSessionToken());
      jsonObject.put("is_request_timeout", false);
      retrofit2.Call<IsSuccessResponse> responseCall =
          ApiClient.getClient()
              .create(ApiService.class)
              .respondTrip(ApiClient.makeJsonRequestBody(jsonObject));
      responseCall.enqueue(new retrofit2.Callback<IsSuccessResponse>() {
        @Override
        public void onResponse(
            retrofit2.Call<IsSuccessResponse> call,
            retrofit2.Response<IsSuccessResponse> response) {
          if (parseContent.isSuccessful(response)) {
            DialogUtils.hideCustomProgressDialog();
            if (response.body().isSuccess()) {
              loadScheduledTrips();
            } else {
              DialogUtils.showErrorToast(response.body().getErrorCode(), BookingActivity.this);
            }
          }
        }

        @Override
        public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
          DialogUtils.hideCustomProgressDialog();
          AppLog.handleThrowable(BookingActivity.class.getSimpleName(), t);
        }
      });
    } catch (JSONException e) {
      AppLog.handleException("BookingActivity", e);
    }
  }
}
