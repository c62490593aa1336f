/*
 * Checks that each start-menu button starts its own screen, and that the menu loads stored
 * settings or defaults on resume and writes them back on pause.
 */
package ru.jalbetor.spacesimulator2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    @Test
    public void eachButtonOpensItsOwnScreen() {
        // Flow.click returns the started intent, and its class name identifies the target screen.
        StartDisplay menu = Robolectric.buildActivity(StartDisplay.class).setup().get();
        assertEquals(RandomSolar.class.getName(), Flow.click(menu, R.id.button6).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), Flow.click(menu, R.id.button7).getComponent().getClassName());
        assertEquals(Settings.class.getName(), Flow.click(menu, R.id.button8).getComponent().getClassName());
    }

    @Test
    public void resumeReadsStoredSettingsOrDefaultsAndPauseWritesThemBack() {
        // With fresh preferences, resume falls back to 5 planets, sun mass 1 and every flag off.
        ActivityController<StartDisplay> menu = Robolectric.buildActivity(StartDisplay.class).setup();
        assertEquals(5, StartDisplay.kolvoP);
        assertEquals(1f, StartDisplay.massaSolnca, 0);
        assertFalse(StartDisplay.vZem || StartDisplay.minimalis || StartDisplay.fulldisplay);
        // Pausing writes those defaults into the preferences.
        menu.pause();
        SharedPreferences stored = menu.get().getSharedPreferences(StartDisplay.APP_PREFERENCES, 0);
        assertEquals(5, stored.getInt(StartDisplay.KOLVO, 0));
        assertEquals(1f, stored.getFloat(StartDisplay.MASSASOLNCA, 0), 0);

        // startMenu commits new values and builds another menu, whose resume loads 7, 2.5 and the
        // earth and full-display flags.
        Flow.startMenu(7, 2.5f, 1, 0, 1);
        assertEquals(7, StartDisplay.kolvoP);
        assertEquals(2.5f, StartDisplay.massaSolnca, 0);
        assertTrue(StartDisplay.vZem && StartDisplay.fulldisplay);
        assertFalse(StartDisplay.minimalis);
    }
}
