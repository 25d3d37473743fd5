package com.facebook.share.model;

import android.net.Uri;

/**
 * Plain stand-in for the Facebook SDK's ShareContent (not the real SDK): the base of what a
 * ShareButton shares, a link and a hashtag.
 */
public abstract class ShareContent {
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Uri contentUrl, ShareHashtag shareHashtag) {
        this.contentUrl = contentUrl;
        this.shareHashtag = shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
