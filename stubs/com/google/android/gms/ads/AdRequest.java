package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Play services' AdRequest (not the real library): a request that
 * carries nothing, made by its Builder.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
