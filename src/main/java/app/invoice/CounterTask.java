/*
 * Timer task that, on each run, posts a UiTickRunnable through fragment.activity.runOnUiThread, so
 * count starts at initialCount and only advances on the UI thread.
 */
package app.invoice;

import java.util.TimerTask;

class CounterTask extends TimerTask {
    int count;
    final int initialCount;
    final TimerActivity fragment;

    CounterTask(TimerActivity fragment, int initialCount) {
        this.fragment = fragment;
        this.initialCount = initialCount;
        this.count = initialCount;
    }


    @Override
    public void run() {
        this.fragment.activity.runOnUiThread(new UiTickRunnable(this));
    }
}
