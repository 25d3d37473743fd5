package com.google.android.gms.d;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for its task completion source. b() records the exception that fails the
 * task; a test reads it with getException().
 */
public class e_2<TResult> {
    private Exception exception;

    public void b(Exception exception) {
        this.exception = exception;
    }

    /**
     * For tests: the exception given to b(), or null.
     */
    public Exception getException() {
        return exception;
    }
}
