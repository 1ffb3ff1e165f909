/*
 * Sends the task's count to updateTimer on the UI thread, then increments it for the next tick.
 */
package app.invoice;

class UiTickRunnable implements Runnable {
    final CounterTask task;

    UiTickRunnable(CounterTask counterTask) {
        this.task = counterTask;
    }

    @Override
    public void run() {
        this.task.fragment.updateTimer(this.task.count);
        this.task.count++;
    }
}
