package com.google.android.gms.tasks;

/**
 * Plain stand-in for Google Play services' OnSuccessListener (not the real library): called with
 * the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
