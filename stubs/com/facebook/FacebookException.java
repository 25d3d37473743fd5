package com.facebook;

/**
 * Plain stand-in for the Facebook SDK's FacebookException (not the real SDK). The stand-ins never
 * throw or report it.
 */
public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
