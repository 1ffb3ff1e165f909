/*
 * Shows a driver's scheduled trips in a RecyclerView in which some positions are date separators
 * rather than trip cards. getItemViewType checks each position against the shared
 * dateHeaderPositions set. onCreateViewHolder inflates the matching row. onBindViewHolder then
 * fills either a trip card or a header from the same trips list, so a header slot still reads a
 * Scheduledtrip for its date. Trip cards print the start time in the trip's own time zone, and
 * headers compare the start day with today and yesterday. Taps on a card go back to
 * BookingActivity, which performs the SMS, chat, call, reject and start actions.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.BookingActivity;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Scheduledtrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import parse.ApiResponseHelper;
import utils.AppConstants;
import utils.AppLog;
import utils.AppPreferences;
import utils.DialogUtils;
import com.bumptech.glide.Glide;

public class BookingTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Scheduledtrip> trips;
    /**
     * Per-adapter formatters pinned to Locale.US, so month names and AM/PM do not follow the
     * device language; onBindViewHolder sets each of them to UTC before use.
     */
    private SimpleDateFormat timeFormat, monthYearFormat, dayFormat;
    /**
     * Indexes into trips that render as date headers. The set is held by reference, so the caller
     * must keep it aligned with the list whenever trips are added or removed.
     */
    private TreeSet<Integer> dateHeaderPositions;
    /**
     * Shared formatter taken from ApiResponseHelper. Headers use it to compare days as strings.
     */
    private SimpleDateFormat dateFormat;
    private BookingActivity activity;

    public BookingTripAdapter(ArrayList<Scheduledtrip> bookingDetails,
                              TreeSet<Integer> dateHeaderPositions, BookingActivity activity) {
        super();
        this.trips = bookingDetails;
        timeFormat =
                new SimpleDateFormat("h:mm a",
                        Locale.US);
        monthYearFormat =
                new SimpleDateFormat("MMMM yyyy",
                        Locale.US);
        dayFormat =
                new SimpleDateFormat("d",
                        Locale.US);
        this.dateHeaderPositions = dateHeaderPositions;
        this.dateFormat = ApiResponseHelper.getInstance().dateFormat;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check is a TreeSet lookup, so it costs O(log n) per position rather than a
        // scan of the list.
        if (dateHeaderPositions.contains(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read before the type check because header rows also take their date from the trip at
        // this position.
        Scheduledtrip bookingDetail = trips.get(position);
        if (holder instanceof BookingViewHolder) {
            BookingViewHolder bookingHolder = (BookingViewHolder) holder;
            try {
                Date startTime =
                        ApiResponseHelper.getInstance().webFormat.parse(trips.get(position).getServerStartTimeForSchedule());
                TimeZone serverTimeZone = TimeZone.getTimeZone(trips.get(position).getTimezone());
                // Shift into the trip's time zone; the formats below then print it as UTC
                long timestamp = startTime.getTime();
                // Example: a parsed instant of 10:00 UTC in a zone at +5:30 gains 19,800,000 ms,
                // and the UTC formatters then print 3:30 PM. getOffset is evaluated at that
                // instant, so daylight saving is honoured. An unknown zone ID yields GMT, which
                // gives an offset of 0.
                timestamp += serverTimeZone.getOffset(timestamp);
                startTime.setTime(timestamp);
                // UTC is set on every bind so that the device's default zone does not shift the
                // already-shifted timestamp a second time.
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                monthYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // dayFormat yields a bare day number such as "7", which is parsed back into an
                // Integer for getDayWithSuffix. The date line is that result followed by the month
                // and year.
                String day =
                        DialogUtils.getDayWithSuffix(
                                Integer.valueOf(dayFormat.format(startTime)));
                bookingHolder.bookingDate.setText(day + " " + monthYearFormat.format(startTime));
                // The time starts with a comma so the date and time views read as one line.
                bookingHolder.bookingTime.setText("," + timeFormat.format(startTime));
                // The contact and image areas appear only when user detail is present. Both
                // branches set visibility because a recycled holder keeps the state of the last
                // trip it showed.
                if (trips.get(position).getUserDetail() != null) {
                    bookingHolder.driverContactLayout.setVisibility(View.VISIBLE);
                    bookingHolder.driverImageLayout.setVisibility(View.VISIBLE);
                    bookingHolder.driverName.setText(
                            trips.get(position).getUserDetail().getFirstName() + " " +
                                    trips.get(position).getUserDetail().getLastName());
                    Glide.with(activity)
                            .load(AppConstants.IMAGE_BASE_URL + trips
                                    .get(position)
                                    .getUserDetail()
                                    .getPicture())
                            .dontAnimate()
                            .placeholder(R.drawable.ellipse)
                            .override(200, 200)
                            .into(bookingHolder.userImage);
                    // getIsHaveMessage is passed straight to setVisibility, so it must already
                    // hold a View visibility constant.
                    bookingHolder.haveMessageImage.setVisibility(trips.get(position).getUserDetail()
                            .getIsHaveMessage());
                } else {
                    bookingHolder.driverContactLayout.setVisibility(View.GONE);
                    bookingHolder.driverImageLayout.setVisibility(View.GONE);
                }
                bookingHolder.sourceAddress.setText(trips.get(position).getSourceAddress());
                bookingHolder.destinationAddress.setText(trips.get(position).getDestinationAddress());
                bookingHolder.serviceTypeName.setText(trips.get(position).getTypeDetail().getTypename());

                // The favourite marker is set both ways for the same recycling reason.
                if (trips.get(position).isFavouriteDriver()) {
                    bookingHolder.favouriteImage.setVisibility(View.VISIBLE);
                } else {
                    bookingHolder.favouriteImage.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                // A start time that fails to parse skips every field set in the try block.
                e.printStackTrace();
            }
            // This runs outside the try block, so the start button is decided even when parsing
            // fails. It is shown only while the stored trip id is empty.
            if (AppPreferences.getInstance(activity).getTripId().isEmpty()) {
                bookingHolder.startButton.setVisibility(View.VISIBLE);
            } else {
                bookingHolder.startButton.setVisibility(View.GONE);
            }
        } else {
            DateHeaderViewHolder headerHolder = (DateHeaderViewHolder) holder;
            // Both sides are formatted with the same dateFormat, so days are compared by the text
            // that format produces rather than by timestamps.
            String currentDate = dateFormat.format(new Date());
            Date serverDate = new Date();
            String serverDateText = "";
            // Parse the trip start time to compare its day with today and yesterday
            try {
                serverDate =
                        ApiResponseHelper.getInstance().webFormat.parse(bookingDetail.getServerStartTimeForSchedule());
                // If parsing fails, serverDateText stays empty and so matches neither today nor
                // yesterday.
                serverDateText = dateFormat.format(serverDate);
            } catch (ParseException e) {
                AppLog.handleException(BookingTripAdapter.class.getSimpleName(), e);
            }
            if (serverDateText.equals(currentDate)) {
                headerHolder.dateText.setText(activity.getResources().getString(R.string.text_today));
            } else if (serverDateText.equals(getYesterdayDate())) {
                headerHolder.dateText
                        .setText(activity.getResources().getString(R.string.text_yesterday));
            } else {
                // Older headers use ApiResponseHelper's own day and month-year formatters, not
                // this adapter's UTC ones, so the trip-zone shift is not applied here.
                String day =
                        DialogUtils.getDayWithSuffix(
                                Integer.valueOf(ApiResponseHelper.getInstance().dayFormat.format(serverDate)));
                headerHolder.dateText.setText(
                        day + " " + ApiResponseHelper.getInstance().monthYearFormat.format(serverDate));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 and 1 are the only values getItemViewType returns.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_trip,
                    parent, false);
            return new BookingViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_date,
                    parent, false);
            return new DateHeaderViewHolder(itemView);
        }
        return null;
    }

    private String getYesterdayDate() {
        // Calendar.add rolls back across month and year boundaries. The result is formatted with
        // dateFormat so it can be compared directly with the header text.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Holder for trip cards. Listeners are attached once in the constructor, and onClick looks the
     * trip up by adapter position at tap time, so a row that has moved since binding still acts on
     * its current trip.
     */
    protected class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView haveMessageImage, callDriverButton, chatDriverButton, messageDriverButton,
                userImage, favouriteImage;
        MyFontTextView sourceAddress, destinationAddress, bookingDate, bookingTime, driverName,
                serviceTypeName;
        LinearLayout driverContactLayout;
        FrameLayout driverImageLayout;
        MyFontButton cancelButton, startButton;

        public BookingViewHolder(View view) {
            super(view);
            bookingDate = view.findViewById(R.id.tvBookingDate);
            sourceAddress = view.findViewById(R.id.tvBookingAddress);
            bookingTime = view.findViewById(R.id.tvBookingTime);
            cancelButton = view.findViewById(R.id.btnTripCancel);
            driverContactLayout = view.findViewById(R.id.llDriverContact);
            driverImageLayout = view.findViewById(R.id.flDriverImage);
            userImage = view.findViewById(R.id.ivUserImage);
            favouriteImage = view.findViewById(R.id.ivYorFavouriteForUser);
            callDriverButton = view.findViewById(R.id.ivCallDriver);
            chatDriverButton = view.findViewById(R.id.ivChatDriver);
            messageDriverButton = view.findViewById(R.id.ivMessageDriver);
            haveMessageImage = view.findViewById(R.id.ivHaveMessage);
            destinationAddress = view.findViewById(R.id.tvDestinationAddress);
            driverName = view.findViewById(R.id.tvDriverName);
            startButton = view.findViewById(R.id.btnTripStart);
            serviceTypeName = view.findViewById(R.id.tvServiceTypeName);
            cancelButton.setOnClickListener(this);
            messageDriverButton.setOnClickListener(this);
            chatDriverButton.setOnClickListener(this);
            callDriverButton.setOnClickListener(this);
            startButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String phoneNumber;
            // A row being removed or rebound has no adapter position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.ivMessageDriver:
                    // A leading zero is dropped before the country code is prefixed: phone
                    // "0123456" with code "+1" becomes "+1123456". Any other number is joined to
                    // the code unchanged.
                    if (trips.get(getAdapterPosition()).getUserDetail().getPhone().charAt(0) == '0') {
                        String phone = trips.get(getAdapterPosition()).getUserDetail().getPhone().substring(1);
                        phoneNumber =
                                trips.get(getAdapterPosition()).getUserDetail().getCountryPhoneCode() + phone;
                    } else {
                        phoneNumber = trips.get(getAdapterPosition()).getUserDetail().getCountryPhoneCode() +
                                trips
                                        .get(getAdapterPosition())
                                        .getUserDetail()
                                        .getPhone();
                    }
                    activity.sendSms(phoneNumber);
                    break;
                case R.id.ivChatDriver:
                    activity
                            .openChat(trips.get(getAdapterPosition()).getId(),
                                    trips.get(getAdapterPosition()).getUserDetail());
                    break;
                case R.id.ivCallDriver:
                    // Builds the number the same way as the message case; the call path also
                    // passes the trip id to contactCustomer.
                    if (trips.get(getAdapterPosition()).getUserDetail().getPhone().charAt(0) == '0') {
                        String phone = trips.get(getAdapterPosition()).getUserDetail().getPhone().substring(1);
                        phoneNumber =
                                trips.get(getAdapterPosition()).getUserDetail().getCountryPhoneCode() + phone;
                    } else {
                        phoneNumber = trips.get(getAdapterPosition()).getUserDetail().getCountryPhoneCode() +
                                trips
                                        .get(getAdapterPosition())
                                        .getUserDetail()
                                        .getPhone();
                    }
                    activity.contactCustomer(phoneNumber,
                            trips.get(getAdapterPosition()).getId());
                    break;
                // Cancel and start forward only the trip id; BookingActivity decides what follows.
                case R.id.btnTripCancel:
                    activity.rejectTrip(trips.get(getAdapterPosition()).getId());
                    break;
                case R.id.btnTripStart:
                    activity.startTrip(trips.get(getAdapterPosition()).getId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Header rows hold a single text view, which the header branch of onBindViewHolder fills.
     */
    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView dateText;

        public DateHeaderViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tvDateSeparator);
        }
    }
}
