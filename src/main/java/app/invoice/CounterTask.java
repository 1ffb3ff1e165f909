package app.invoice;

import java.util.TimerTask;

class CounterTask extends TimerTask {
    int count;
    final int initialCount;
    final TimerActivity timer;

    CounterTask(TimerActivity timerActivity, int i) {
        this.timer = timerActivity;
        this.initialCount = i;
        this.count = i;
    }


    /**
     * TimerTask runs on the Timer's thread, so each tick is posted to the UI thread.
     */
    @Override
    public void run() {
        this.timer.activity.runOnUiThread(new UiTickRunnable(this));
    }
}
