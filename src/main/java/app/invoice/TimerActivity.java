/*
 * Shows the running trip's details from the host's tripDetail. A clock is driven by a CounterTask
 * that a java.util.Timer schedules once per second while the fragment is started.
 */
package app.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.driven.driver.R;

import java.util.Locale;
import java.util.Timer;

public class TimerActivity extends BaseFragment {
    private TextView tripTimerText;
    private Timer timer;
    private int nextCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);
        tripTimerText = rootView.findViewById(R.id.tvTripTimer);
        ((TextView) rootView.findViewById(R.id.tvTripNumber)).setText(String.valueOf((long) activity.tripDetail.getUniqueId()));
        ((TextView) rootView.findViewById(R.id.tvUserName)).setText(activity.tripDetail.getUserFirstName() + " " + activity.tripDetail.getUserLastName());
        ((TextView) rootView.findViewById(R.id.tvMapPickupAddress)).setText(activity.tripDetail.getPickUpAddress());
        ((TextView) rootView.findViewById(R.id.tvMapDestinationAddress)).setText(activity.tripDetail.getDestAddress());
        activity.setToolbarTitle(getString(R.string.text_ongoing_trip));
        activity.timerText.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cancelled Timer cannot schedule again, so each start creates a new one. The task is
        // handed nextCount, which updateTimer keeps one past the last second shown.
        timer = new Timer();
        timer.schedule(new CounterTask(this, nextCount), 0L, 1000L);
    }

    @Override
    public void onStop() {
        timer.cancel();
        super.onStop();
    }

    public void updateTimer(int seconds) {
        nextCount = seconds + 1;
        // Hours are printed without padding, and minutes and seconds as two digits: 3725 seconds
        // gives 1:02:05. Locale.US keeps ASCII digits whatever the app language.
        tripTimerText.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onClick(View view) {
    }
}
