/*
 * Covers the settings screen under Robolectric: its default widgets, storing values with the done
 * button, and their use by the start menu and the random system. It also checks refusals, the
 * reset button and leaving with Back. Expectations read static fields of Settings and StartDisplay
 * as well as the stored preferences.
 */
package ru.jalbetor.spacesimulator2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static boolean ticked(Settings settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    private static void type(Settings settings, String count, String sunMass) {
        ((EditText) settings.findViewById(R.id.editText5)).setText(count);
        ((EditText) settings.findViewById(R.id.editText6)).setText(sunMass);
    }

    @Test
    public void valuesSetInSettingsAreStoredAndUsedByTheStartMenu() {
        ActivityController<StartDisplay> menu = Robolectric.buildActivity(StartDisplay.class).setup();
        ActivityController<Settings> screen = Flow.open(menu, R.id.button8, Settings.class);
        Settings settings = screen.get();
        // Defaults are 5 planets, "1.0" and no box ticked.
        assertEquals("5", Flow.text(settings, R.id.editText5));
        assertEquals("1.0", Flow.text(settings, R.id.editText6));
        assertFalse(ticked(settings, R.id.checkBox) || ticked(settings, R.id.checkBox2) || ticked(settings, R.id.checkBox3));

        // checkBox2 is the box the menu later reports as minimalis.
        type(settings, "3", "4");
        ((CheckBox) settings.findViewById(R.id.checkBox2)).setChecked(true);
        // button4 stores the values and finishes, and Back then resumes the menu, which reads
        // them.
        Flow.click(settings, R.id.button4);
        assertTrue(settings.isFinishing());
        Flow.back(screen, menu);
        assertEquals(3, StartDisplay.kolvoP);
        assertEquals(4f, StartDisplay.massaSolnca, 0);
        assertTrue(StartDisplay.minimalis);
        assertFalse(StartDisplay.vZem || StartDisplay.fulldisplay);

        RandomSolar random = Flow.open(menu, R.id.button6, RandomSolar.class).get();
        assertEquals(3, RandomSolar.a.length);
        for (int i = 0; i < 3; i++) {
            // With the minimal look, the three channels of each planet must AND to 255.
            assertEquals(255, RandomSolar.colorR[i] & RandomSolar.colorG[i] & RandomSolar.colorB[i]);
        }
        // Sun mass 4 shows as 8.0*10^30, just as 1 shows as 2.0.
        assertTrue(Flow.text(random, R.id.textView13).contains(" = 8.0*10^30 "));

        // A new menu sees the stored values, so the widgets come back as 3, "4.0" and only
        // checkBox2 ticked.
        Settings again = Flow.open(Robolectric.buildActivity(StartDisplay.class).setup(), R.id.button8, Settings.class).get();
        assertEquals("3", Flow.text(again, R.id.editText5));
        assertEquals("4.0", Flow.text(again, R.id.editText6));
        assertTrue(ticked(again, R.id.checkBox2));
        assertFalse(ticked(again, R.id.checkBox) || ticked(again, R.id.checkBox3));
    }

    @Test
    public void aboutOpensAndShowsItsText() {
        About about = Flow.open(Robolectric.buildActivity(Settings.class).setup(), R.id.button9, About.class).get();
        assertFalse(Flow.text(about, R.id.textView12).isEmpty());
    }

    @Test
    public void doneRefusesZeroPlanetsMoreThanHundredAndEmptyFields() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Zero and 101 planets have their own toasts, and an empty field in either box gives
        // Error.
        for (String[] refused : new String[][] {{"0", "2", "Ноль планет!"}, {"101", "2", "Слишком много планет"},
                {"", "2", "Error"}, {"3", "", "Error"}}) {
            type(settings, refused[0], refused[1]);
            Flow.click(settings, R.id.button4);
            assertEquals(refused[2], Flow.toast());
        }
        // After the refusals the screen stays open and the statics keep 5 and 1.
        assertFalse(settings.isFinishing());
        assertEquals(5, Settings.kolvo);
        assertEquals(1f, Settings.massaSol, 0);

        // 100 is the highest count accepted.
        type(settings, "100", "2");
        Flow.click(settings, R.id.button4);
        assertTrue(settings.isFinishing());
        assertEquals(100, Settings.kolvo);
    }

    @Test
    public void resetPutsBackOnlyTheWidgets() {
        Flow.startMenu(3, 4f, 1, 1, 1);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // button19 restores only the widgets. The statics keep the stored 3, 4 and all three
        // flags.
        Flow.click(settings, R.id.button19);
        assertEquals("5", Flow.text(settings, R.id.editText5));
        assertEquals("1.0", Flow.text(settings, R.id.editText6));
        assertFalse(ticked(settings, R.id.checkBox) || ticked(settings, R.id.checkBox2) || ticked(settings, R.id.checkBox3));
        assertEquals(3, Settings.kolvo);
        assertEquals(4f, Settings.massaSol, 0);
        assertTrue(Settings.vZemlyah && Settings.minimalism && Settings.polniy);
    }

    @Test
    public void storedFlagsSurviveLeavingSettingsWithBack() {
        ActivityController<StartDisplay> menu = Flow.startMenu(3, 4f, 0, 1, 1);
        ActivityController<Settings> screen = Flow.open(menu, R.id.button8, Settings.class);
        // Leaving with Back, without pressing done, must leave the stored flags and the menu
        // statics as they were.
        Flow.back(screen, menu);
        SharedPreferences stored = menu.get().getSharedPreferences(StartDisplay.APP_PREFERENCES, 0);
        assertEquals(0, stored.getInt(StartDisplay.flag1, -1));
        assertEquals(1, stored.getInt(StartDisplay.flag2, -1));
        assertEquals(1, stored.getInt(StartDisplay.flag3, -1));
        assertTrue(StartDisplay.minimalis && StartDisplay.fulldisplay);
    }
}
