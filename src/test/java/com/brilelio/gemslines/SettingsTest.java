/*
 * Tests the settings screen's sound toggle and the close controls of the settings and tutorial
 * screens. The toggle writes both AppState.soundEnabled and the database, so a later home start
 * reloads the choice. Settings is opened from the home button, and the other screens are built
 * directly.
 */
package com.brilelio.gemslines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the drawable resource the checkbox image was created from, which is the only visible
     * sign of the toggle's state.
     */
    private static int checkbox(ParamActivity param) {
        return shadowOf(((ImageView) param.findViewById(R.id.param_checkbox)).getDrawable()).getCreatedFromResId();
    }

    private static ParamActivity openSettings() {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.home_parametres).performClick();
        return Robolectric.buildActivity(ParamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void soundToggleIsStoredAndSettingsOpenTheTutorialAndClose() {
        ParamActivity param = openSettings();
        assertEquals(R.drawable.param_checkbox_checked, checkbox(param));
        param.findViewById(R.id.param_checkbox).performClick();
        assertFalse(AppState.soundEnabled);
        assertFalse(AppState.database.isSoundOn());
        assertEquals(R.drawable.param_checkbox, checkbox(param));

        // A later start keeps the stored choice
        param = openSettings();
        assertFalse(AppState.soundEnabled);
        assertEquals(R.drawable.param_checkbox, checkbox(param));
        param.findViewById(R.id.param_checkbox).performClick();
        assertTrue(AppState.database.isSoundOn());
        assertEquals(R.drawable.param_checkbox_checked, checkbox(param));

        param.findViewById(R.id.param_button_tuto).performClick();
        Intent tuto = shadowOf(param).getNextStartedActivity();
        assertEquals(TutoActivity.class.getName(), tuto.getComponent().getClassName());
        // Opening the tutorial leaves settings running beneath it.
        assertFalse(param.isFinishing());
        for (int close : new int[] {R.id.param_button, R.id.param_prev, R.id.param_bg}) {
            // Each close control gets a fresh screen, because the previous screen is already
            // finishing.
            param = Robolectric.buildActivity(ParamActivity.class).setup().get();
            param.findViewById(close).performClick();
            assertTrue(param.isFinishing());
        }
    }

    @Test
    public void tutorialButtonsAndBackCloseIt() {
        TestSupport.startHome();
        // 0 stands for the back key; no generated view id is 0, so it cannot match a real button.
        for (int close : new int[] {R.id.tuto_button, R.id.tuto_button_close, 0}) {
            TutoActivity tuto = Robolectric.buildActivity(TutoActivity.class).setup().get();
            if (close == 0) {
                tuto.onBackPressed();
            } else {
                tuto.findViewById(close).performClick();
            }
            assertTrue(tuto.isFinishing());
        }
    }
}
