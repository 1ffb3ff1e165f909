/*
 * Shows the driver's scheduled trip requests as a list in which some positions are date headers.
 * The caller passes the trip list together with the set of header positions. getItemViewType
 * returns 1 for those positions and 0 for the rest, and onCreateViewHolder maps those values to
 * the separator and trip layouts. Header rows still read the RequestList at their own index to
 * choose their label. The Accept button on a trip row hands that trip's id to the owning
 * activity's assignTrip.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.ReservationPoolActivity;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.RequestList;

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
import utils.DialogUtils;
import com.bumptech.glide.Glide;

public class ScheduleTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RequestList> requests;
    private SimpleDateFormat dateFormat;
    /**
     * Positions that render as date headers, looked up for each row in getItemViewType.
     */
    private TreeSet<Integer> headerPositions;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat monthYearFormat;
    private SimpleDateFormat dayFormat;
    private ReservationPoolActivity activity;

    public ScheduleTripAdapter(ArrayList<RequestList> requests, TreeSet<Integer> headerPositions,
                               ReservationPoolActivity activity) {
        this.requests = requests;
        // These three formats belong to this adapter and are set to UTC on each trip bind.
        timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        dayFormat = new SimpleDateFormat("d", Locale.US);
        this.headerPositions = headerPositions;
        // Shared format from ApiResponseHelper, used to compare calendar days for the Today and
        // Yesterday labels.
        this.dateFormat = ApiResponseHelper.getInstance().dateFormat;
        this.activity = activity;
    }

    /**
     * Formats the date one day before now with the shared day format, for comparison with a trip's
     * day. It is computed on each call, so it follows the current clock.
     */
    private String getYesterdayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The TreeSet is checked for each row, so header status depends only on the position, not
        // on the data stored there.
        if (headerPositions.contains(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RequestList request = requests.get(position);
        if (holder instanceof ScheduleTripViewHolder) {
            ScheduleTripViewHolder viewHolder = (ScheduleTripViewHolder) holder;
            try {
                // A parse failure skips the rest of this bind and leaves whatever text the
                // recycled row already held.
                Date startDate = ApiResponseHelper.getInstance().webFormat.parse(request.getServerStartTimeForSchedule());
                // Shift by the trip time zone's offset; the formats below print in UTC
                TimeZone timeZone = TimeZone.getTimeZone(request.getTimeZone());
                // Example: a start of 10:00 UTC in a zone at +05:30 becomes 15:30, which the UTC
                // formats print as 3:30 PM, the trip's local clock time. The offset is taken at
                // the trip instant, so daylight saving on that day is counted.
                startDate.setTime(startDate.getTime()
                        + timeZone.getOffset(startDate.getTime()));
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                monthYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The day of the month is formatted as digits, parsed back to an int and passed to
                // DialogUtils.getDayWithSuffix. Day 7, for example, becomes getDayWithSuffix(7)
                // followed by a space, the month name and the year.
                String date = DialogUtils.getDayWithSuffix(Integer.valueOf(dayFormat.format(startDate)));
                viewHolder.bookingDate.setText(date + " " + monthYearFormat.format(startDate));
                // Prefixed with a comma, e.g. ",3:30 PM".
                viewHolder.bookingTime.setText("," + timeFormat.format(startDate));
                viewHolder.driverName.setText(request.getUserDetail().getFirstName() + " " + request.getUserDetail().getLastName());
                // The user's picture path is appended to the image base URL. The placeholder shows
                // until the image loads, and the image is sized to 200 by 200 pixels.
                Glide.with(activity).load(AppConstants.IMAGE_BASE_URL + request.getUserDetail().getPicture()).dontAnimate()
                        .placeholder(R.drawable.ellipse).override(200, 200).into(viewHolder.userImage);
                viewHolder.bookingAddress.setText(request.getSourceAddress());
                viewHolder.destinationAddress.setText(request.getDestinationAddress());
                // The estimated distance is printed as received, with the kilometre unit string
                // appended.
                viewHolder.distance.setText(request.getEstimatedDistance() + " " + activity.getResources()
                        .getString(R.string.text_unit_kms));
                viewHolder.serviceTypeName.setText(request.getTypeName());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            DateSeparatorViewHolder dateSeparatorViewHolder = (DateSeparatorViewHolder) holder;
            // Header labels use the shared ApiResponseHelper formats on the raw server time, with
            // no time-zone shift.
            String todayString = dateFormat.format(new Date());
            // If parsing fails, serverDate stays at the current time, so the last branch prints
            // today's full date.
            Date serverDate = new Date();
            String tripDate = "";
            try {
                serverDate = ApiResponseHelper.getInstance().webFormat.parse(request.getServerStartTimeForSchedule());
                tripDate = dateFormat.format(serverDate);
            } catch (ParseException e) {
                AppLog.handleException(ScheduleTripAdapter.class.getSimpleName(), e);
            }

            // Today is checked first, then yesterday; any other day falls through to the day,
            // month and year text.
            if (tripDate.equals(todayString)) {
                dateSeparatorViewHolder.dateSeparator.setText(activity.getResources().getString(R.string.text_today));
            } else if (tripDate.equals(getYesterdayString())) {
                dateSeparatorViewHolder.dateSeparator.setText(activity.getResources().getString(R.string.text_yesterday));
            } else {
                String date = DialogUtils.getDayWithSuffix(Integer.valueOf(
                        ApiResponseHelper.getInstance().dayFormat.format(serverDate)));
                dateSeparatorViewHolder.dateSeparator.setText(date + " " + ApiResponseHelper.getInstance().monthYearFormat.format(serverDate));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a trip row and 1 is a header; getItemViewType produces no other value.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_schedule_trip, parent, false);
            return new ScheduleTripViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_history_date, parent, false);
            return new DateSeparatorViewHolder(view);
        } else {
            // Not reached with the view types this adapter produces.
            return null;
        }

    }

    private class DateSeparatorViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView dateSeparator;

        public DateSeparatorViewHolder(View itemView) {
            super(itemView);
            this.dateSeparator = itemView.findViewById(R.id.tvDateSeparator);
        }
    }

    protected class ScheduleTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView bookingDate;
        MyFontTextView bookingAddress;
        MyFontTextView bookingTime;
        MyFontTextView distance;
        /**
         * The only view in the row that gets a click listener, which is the holder itself.
         */
        MyFontButton acceptButton;
        ImageView userImage;
        MyFontTextView destinationAddress;
        MyFontTextView driverName;
        MyFontTextView serviceTypeName;

        public ScheduleTripViewHolder(View itemView) {
            super(itemView);
            this.bookingDate = itemView.findViewById(R.id.tvBookingDate);
            this.bookingAddress = itemView.findViewById(R.id.tvBookingAddress);
            this.bookingTime = itemView.findViewById(R.id.tvBookingTime);
            this.distance = itemView.findViewById(R.id.tvDistance);
            this.acceptButton = itemView.findViewById(R.id.btnTripAccept);
            this.userImage = itemView.findViewById(R.id.ivUserImage);
            this.destinationAddress = itemView.findViewById(R.id.tvDestinationAddress);
            this.driverName = itemView.findViewById(R.id.tvDriverName);
            this.serviceTypeName = itemView.findViewById(R.id.tvServiceTypeName);
            acceptButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row being removed or rebound has no adapter position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the Accept button is handled. The position is read at click time, so the id
            // matches the row now shown.
            switch (view.getId()) {
                case R.id.btnTripAccept:
                    activity.assignTrip(requests.get(getAdapterPosition()).getId());
                    break;
            }
        }
    }
}
