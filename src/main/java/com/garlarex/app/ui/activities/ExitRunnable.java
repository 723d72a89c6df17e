package com.garlarex.app.ui.activities;

/** Ends the time window in which a second back press on home leaves the app. */
public class ExitRunnable implements Runnable {
    private final MainActivity activity;

    public ExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
