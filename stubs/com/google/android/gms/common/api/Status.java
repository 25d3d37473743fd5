package com.google.android.gms.common.api;

/**
 * Plain stand-in for Google Play services' Status (not the real library): the outcome of a call,
 * here only its message, which may be null.
 */
public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
