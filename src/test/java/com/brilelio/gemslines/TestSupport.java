/*
 * Runs the app under Robolectric against a local GameServer. useServer sets the base URL property,
 * startHome or registeredHome builds MainActivity from reset AppState statics, and stop cancels
 * the pending sync job and resets the URL. The app's calls run on OkHttp dispatcher threads in
 * real time, so settle, awaitAnswers and waitFor poll the dispatcher before they idle the main
 * looper, and advance moves the looper's clock in 50 ms steps.
 */
package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.widget.TextView;

import gameserver.GameServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the app started as a player starts it, and time for its work. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the game as a player does, from MainActivity, which sets AppState up (database,
     * server, lives, gems, sounds). Call useServer first for a test that needs the server.
     */
    static MainActivity startHome() {
        // A sync loop left running by an earlier start would register ids with this test's server
        cancelSync();
        // Statics outlive a test: a new install starts from AppState's own defaults
        AppState.accountReset = false;
        AppState.unlockedLevel = 1;
        AppState.purchaseRetryDelay = 2;
        AppState.soundEnabled = true;
        AppState.gameEnded = true;
        FacebookSession.setRecoveringAccount(false);
        // Every data source reports a 100 ms duration and no preparation delay, because
        // Robolectric's shadow player cannot prepare a source that has no media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the stand-in of the game's server and points the app at it. */
    static GameServer useServer() {
        GameServer server = GameServer.start(0);
        // The URL comes from the server itself, so nothing here depends on the port it listens on.
        System.setProperty("gemslines.baseUrl", server.baseUrl());
        return server;
    }

    /** Stops the server and the app's pending sync, and points the app back at nowhere. */
    static void stop(GameServer server) {
        cancelSync();
        if (server != null) {
            server.stop();
        }
        // Tests that skip useServer then reach this fixed address instead of a stopped server's.
        System.setProperty("gemslines.baseUrl", "http://127.0.0.1:9/gemslines/");
    }

    private static void cancelSync() {
        if (RemoteUpdateJobs.nextRemoteUpdateJob != null) {
            RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The tests that talk to the server stand-in wait in real time for the app's calls, and move
    // the main looper's clock only once they are answered, so no answer races a UI delay.

    /** Waits until no call to the server is running, then runs what their answers posted. */
    static void settle() {
        // The do-while idles the looper at least once, even when no call is running. Posted
        // answers may start new calls, hence the repeat. Because awaitAnswers has its own 10 s
        // limit, a stuck call can hold this loop for about 20 s.
        long end = System.currentTimeMillis() + 10_000;
        do {
            awaitAnswers();
            shadowOf(getMainLooper()).idle();
        } while (runningCalls() > 0 && System.currentTimeMillis() < end);
    }

    /** Waits (at most 10 s) until no call to the server is running; what they posted waits. */
    static void awaitAnswers() {
        long end = System.currentTimeMillis() + 10_000;
        while (runningCalls() > 0 && System.currentTimeMillis() < end) {
            sleep(5);
        }
    }

    private static int runningCalls() {
        Dispatcher calls = ((OkHttpClient) AppState.retrofit.callFactory()).dispatcher();
        // Queued calls count too: they have not started yet but will, so counting only running
        // calls could reach 0 too early.
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /** From now on each call of the app is answered only after millis, as on a slow network. */
    static void slowAnswers(long millis) {
        // newBuilder shares the original client's dispatcher, so runningCalls, which reads
        // AppState.retrofit's client, still sees the slowed calls. The sleep runs on the call's
        // thread, not on the main looper.
        OkHttpClient slow = ((OkHttpClient) AppState.retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            sleep(millis);
            return chain.proceed(chain.request());
        }).build();
        // AppState.retrofit keeps its unslowed client, so a second slowAnswers replaces the delay
        // instead of adding to it.
        AppState.service = AppState.retrofit.newBuilder().client(slow).build().create(GemsApi.class);
    }

    /** Moves the main looper's clock on by millis, in 50 ms steps, settling the calls of each. */
    static void advance(long millis) {
        // millis is rounded up to whole steps: advance(120) moves the clock 150 ms, and advance(0)
        // does nothing.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** Waits (real time, at most 20 s) for work of the background sync loop. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        // On timeout it returns quietly, so the caller must check the condition itself.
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
        // The id is checked only by its length; a null id fails here with a NullPointerException.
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
        // longForQuery returns the first column of the first row; a query that yields no rows
        // throws SQLiteDoneException.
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
