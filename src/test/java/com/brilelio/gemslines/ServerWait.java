package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * For the tests that talk to the server stand-in: waits in real time for the app's calls, and
 * moves the main looper's clock only once they are answered, so no answer races a UI delay.
 */
final class ServerWait {

    private ServerWait() {
    }

    /** Waits until no call to the server is running, then runs what their answers posted. */
    static void settle() {
        Dispatcher calls = ((OkHttpClient) AppState.retrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        do {
            while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                sleep(5);
            }
            shadowOf(getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end);
    }

    /** Moves the main looper's clock on by millis, in 50 ms steps, settling the calls of each. */
    static void advance(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** Waits (real time, at most 20 s) for work of the background sync loop. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(50);
            settle();
        }
    }

    /** Starts home with the server, stops its sync loop, and waits for the id's registration. */
    static MainActivity registeredHome() {
        MainActivity home = TestSupport.startHome();
        RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        settle();
        assertEquals(36, AppState.database.getUniqueId().length());
        return home;
    }

    /** One pass of the sync loop, without its next pass. */
    static void syncPass(MainActivity home) {
        AppState.database.syncAll(home.getApplicationContext(), home);
        RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        settle();
    }

    static long count(String sql) {
        return DatabaseUtils.longForQuery(AppState.database.getReadableDatabase(), sql, null);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
