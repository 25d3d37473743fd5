package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import gameserver.GameServer;

import java.time.Duration;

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
        // Statics outlive a test: a new install starts from AppState's own defaults
        AppState.gameOver = false;
        AppState.mode = 1;
        AppState.maxLevel = 2;
        AppState.soundEnabled = true;
        AppState.musicEnabled = true;
        FacebookSession.setFacebookConnected(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the stand-in of the game's server and points the app at it. */
    static GameServer useServer() {
        GameServer server = GameServer.start(0);
        System.setProperty("gemslines.baseUrl", server.baseUrl());
        return server;
    }

    /** Stops the server and the app's pending sync, and points the app back at nowhere. */
    static void stop(GameServer server) {
        if (RemoteUpdateJobs.nextRemoteUpdateJob != null) {
            RemoteUpdateJobs.nextRemoteUpdateJob.cancel(null);
        }
        if (server != null) {
            server.stop();
        }
        System.setProperty("gemslines.baseUrl", "http://127.0.0.1:9/gemslines/");
    }

    /**
     * Runs the main looper for the given time, in steps, while the server's answers arrive from
     * other threads.
     */
    static void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
