/*
 * Starts a GameServer and points the app at it through the gemslines.baseUrl property, then builds
 * MainActivity. It alternates real sleeps with main-looper idling so the server's answers can land
 * before the screen is read. The decor view is then walked for its visible texts and drawn into a
 * bitmap, which native graphics mode renders with real pixels.
 */
package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game's start, not a test: launches MainActivity under Robolectric as a first start on a
 * fresh install, against the local stand-in of the game's server, prints the texts that the home
 * screen shows and saves the screen as target/home.png.
 * Run: mvn -B -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(0);
        // Set before the activity is built, which is the first moment the app can read it.
        System.setProperty("gemslines.baseUrl", server.baseUrl());
        // Gives every media source a 100 ms duration and no preparation delay, so players the app
        // creates can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up work on the main looper, and the server's answers, which arrive on it
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("Home screen:");
        printTexts(screen);
        // Sized to the decor view's laid-out size; an unlaid view has zero size, and createBitmap
        // rejects that.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
        System.out.println("Player id registered with the server: " + AppState.database.getUniqueId());
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden panels
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
