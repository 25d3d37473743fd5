package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Plain stand-in for Google Play services' Task (not the real library). A task here is complete
 * as soon as it is made: it succeeded with its result, or failed with its exception. Listeners
 * added to it run at once.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /**
     * A null exception makes a successful task with the given result (null for Void).
     */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // Ignores the activity; the library would remove the listener when that activity stops.
        listener.onComplete(this);
        return this;
    }

    /**
     * The listener runs only when the task succeeded.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }
}
