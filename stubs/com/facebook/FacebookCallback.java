package com.facebook;

/**
 * Plain stand-in for the Facebook SDK's FacebookCallback (not the real SDK): the result listener
 * of a login or share.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
