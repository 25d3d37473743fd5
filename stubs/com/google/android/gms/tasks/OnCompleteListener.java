package com.google.android.gms.tasks;

/**
 * Plain stand-in for Google Play services' OnCompleteListener (not the real library): called
 * with a task once it is complete.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
