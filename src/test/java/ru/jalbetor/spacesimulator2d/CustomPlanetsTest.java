/*
 * Drives the custom-planet path under Robolectric. Flow stores the settings and opens the start
 * menu, button7 leads to the entry screen, planets are typed as mass, distance and eccentricity
 * triples, and button3 opens the system screen. The private helpers build on each other: entry
 * opens the screen, enter submits one planet and reports its toast, and solar enters every planet
 * and opens the system. Checks cover the entry counter and list, refusals, unit scaling, the
 * listed orbit figures, and the animation's motion, drag and pinch, often by reading static fields
 * of MainActivity, Solar and Draw2D.
 */
package ru.jalbetor.spacesimulator2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPlanetsTest {

    /**
     * Sun mass is fixed at 1. The earth, minimal and full flags are stored as the 0 or 1 given.
     */
    private static ActivityController<MainActivity> entry(int count, int earth, int minimal, int full) {
        return Flow.open(Flow.startMenu(count, 1f, earth, minimal, full), R.id.button7, MainActivity.class);
    }

    /** Types mass, distance and eccentricity, presses OK and returns the toast, if any. */
    private static String enter(MainActivity entry, String mass, String distance, String eccentricity) {
        ((EditText) entry.findViewById(R.id.editText)).setText(mass);
        ((EditText) entry.findViewById(R.id.editText2)).setText(distance);
        ((EditText) entry.findViewById(R.id.editText3)).setText(eccentricity);
        // Flow.click resets the toast record first, so a null result means this press raised no
        // toast.
        Flow.click(entry, R.id.button);
        return Flow.toast();
    }

    /** Enters the planets (mass, distance, eccentricity each) and starts the custom system. */
    private static Solar solar(int minimal, int full, String... planets) {
        // The planet count is the number of triples, so six strings ask for two planets.
        ActivityController<MainActivity> entry = entry(planets.length / 3, 0, minimal, full);
        for (int k = 0; k < planets.length; k += 3) {
            assertNull(enter(entry.get(), planets[k], planets[k + 1], planets[k + 2]));
        }
        // open asserts that the intent targets Solar before showing it over the paused entry
        // screen.
        return Flow.open(entry, R.id.button3, Solar.class).get();
    }

    @Test
    public void enteredPlanetsAreListedAndStartOpensTheSystem() {
        ActivityController<MainActivity> screen = entry(2, 0, 0, 0);
        MainActivity entry = screen.get();
        // The counter names the next planet out of the total, so one accepted entry moves it from
        // 1 of 2 to 2 of 2.
        assertEquals("1 из 2", Flow.text(entry, R.id.textView4));
        assertNull(enter(entry, "300", "500", "0.5"));
        assertEquals("2 из 2", Flow.text(entry, R.id.textView4));
        // Joining the three fields checks in one assertion that an accepted entry clears all of
        // them.
        assertEquals("", Flow.text(entry, R.id.editText) + Flow.text(entry, R.id.editText2) + Flow.text(entry, R.id.editText3));
        assertTrue(Flow.text(entry, R.id.textView7).startsWith("Планета 1=-"));
        assertNull(enter(entry, "200", "900", "1.2"));
        assertTrue(Flow.text(entry, R.id.textView7).contains("Планета 2=-"));
        Flow.open(screen, R.id.button3, Solar.class);
    }

    @Test
    public void systemListsEachOrbitBesideTheAnimationAndBackGoesToTheMenu() {
        Solar solar = solar(0, 0, "300", "500", "0.5", "200", "900", "1.2");
        String list = Flow.text(solar, R.id.textView19);
        int hyperbolic = list.indexOf("Гиперболическая");
        assertTrue(list.indexOf("Эллиптическая") < hyperbolic);
        // The figures follow from distance 500 and eccentricity 0.5: 500·√(1−0.25) ≈ 433, 500·0.5
        // = 250 and 500 + 250 = 750. The newline after 0.5 stops it from matching a longer number.
        for (String figure : new String[] {solar.getString(R.string.semimajor) + "\n500 км",
                solar.getString(R.string.semimnor) + "\n433 км", solar.getString(R.string.focal) + "\n250 км",
                solar.getString(R.string.eecen) + "\n0.5\n", "Апогелий\n750 км"}) {
            // Each figure must sit before the hyperbolic block, so it belongs to the first planet.
            assertTrue(figure, list.indexOf(figure) > 0 && list.indexOf(figure) < hyperbolic);
        }
        assertTrue(Flow.find(solar.getWindow().getDecorView(), Draw2D.class).isShown());
        // Back is expected to start StartDisplay.
        solar.onBackPressed();
        assertEquals(StartDisplay.class.getName(), shadowOf(solar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void animationMovesEachPlanetAndFollowsDragAndPinch() {
        Draw2D view = Flow.find(solar(0, 0, "300", "500", "0.5", "200", "900", "1.2").getWindow().getDecorView(), Draw2D.class);
        List<Float> first = Flow.planets(Flow.frame(view));
        // Each draw advances the animation, so fifty frames are enough for both position values to
        // grow.
        for (int k = 0; k < 50; k++) {
            Flow.frame(view);
        }
        List<Float> later = Flow.planets(Flow.frame(view));
        assertEquals(2, first.size());
        assertTrue(later.get(0) > first.get(0) && later.get(1) > first.get(1));

        Flow.assertFollowsDragAndPinch(view);
    }

    @Test
    public void entryRefusesBadInputAndExtraPlanetsWithoutAddingOne() {
        MainActivity entry = entry(2, 0, 0, 0).get();
        Flow.click(entry, R.id.button3);
        assertEquals(entry.getString(R.string.noallplanets), Flow.toast());
        // Each refusal tests one rule: an empty field, mass 0 or 1001, distance 49 or 3001, and
        // text that does not parse, which gives the plain Error toast.
        assertEquals(entry.getString(R.string.empty), enter(entry, "300", "", "0.5"));
        assertEquals(entry.getString(R.string.toosmall), enter(entry, "0", "500", "0.5"));
        assertEquals(entry.getString(R.string.toosmall), enter(entry, "1001", "500", "0.5"));
        assertEquals(entry.getString(R.string.toosmallDis), enter(entry, "300", "49", "0.5"));
        assertEquals(entry.getString(R.string.toosmallDis), enter(entry, "300", "3001", "0.5"));
        assertEquals("Error", enter(entry, "abc", "500", "0.5"));
        // None of the refusals counts: the static i still reads 0 and the list stays blank.
        assertEquals(0, MainActivity.i);
        assertEquals("", Flow.text(entry, R.id.textView7));

        // The limits are inclusive, so mass 1000 at distance 3000 and mass 5 at distance 50 are
        // both accepted. Mass 5 is then stored as 10.
        assertNull(enter(entry, "1000", "3000", "0"));
        assertNull(enter(entry, "5", "50", "0"));
        assertEquals(10, MainActivity.massa[1]);
        // A third planet beyond the count of two is refused with its own message.
        assertEquals("Нельзя задавать больше планет!", enter(entry, "300", "500", "0.5"));
        assertEquals(2, MainActivity.i);
    }

    @Test
    public void deleteOrLeavingTheScreenEmptiesTheListAndPlanetsCanBeEnteredAgain() {
        ActivityController<MainActivity> screen = entry(2, 0, 0, 0);
        MainActivity entry = screen.get();
        enter(entry, "300", "500", "0.5");
        // Pausing and resuming the entry screen is enough to discard the entered planet.
        screen.pause().resume();
        assertEquals("1 из 2", Flow.text(entry, R.id.textView4));
        assertEquals("", Flow.text(entry, R.id.textView7));
        enter(entry, "300", "500", "0.5");
        enter(entry, "200", "900", "1.2");
        // button2 empties the list, and Start is then refused until the planets are entered again.
        Flow.click(entry, R.id.button2);
        assertEquals("", Flow.text(entry, R.id.textView7));
        Flow.click(entry, R.id.button3);
        assertEquals(entry.getString(R.string.noallplanets), Flow.toast());
        assertNull(enter(entry, "400", "700", "0.1"));
        // The fresh entry lands at index 0, so S[0] reads the 700 just typed.
        assertEquals(700, MainActivity.S[0]);
        assertTrue(Flow.text(entry, R.id.textView7).startsWith("Планета 1=-"));
    }

    @Test
    public void earthUnitsRenameTheLabelsAndScaleMassAndDistance() {
        MainActivity entry = entry(1, 1, 0, 0).get();
        assertEquals(entry.getString(R.string.massa2), Flow.text(entry, R.id.textView));
        assertEquals(entry.getString(R.string.distamce2), Flow.text(entry, R.id.textView2));
        assertEquals(entry.getString(R.string.speed2), Flow.text(entry, R.id.textView3));
        // In earth units, 1.5 is stored as 90 (×60) and 2 as 300 (×150).
        assertNull(enter(entry, "1.5", "2", "0.3"));
        assertEquals(90, MainActivity.massa[0]);
        assertEquals(300, MainActivity.S[0]);
    }

    @Test
    public void eccentricityOneIsHyperbolicAndBelowItElliptical() {
        // Three planets: eccentricity exactly 1 at 400, 0.6 at 400, and 0 at 2000.
        solar(0, 1, "300", "400", "1", "300", "400", "0.6", "300", "2000", "0");
        // Eccentricity 1 already counts as type 2, with sR and focus left at 0.
        assertEquals(2, Solar.orbitType[0]);
        assertEquals(0, Solar.sR[0]);
        assertEquals(0, Solar.focus[0]);
        // For 0.6 the expected 320 is 400·√(1−0.36) = 400·0.8, and 160 is 400 − √(400²−320²) = 400
        // − 240.
        assertEquals(1, Solar.orbitType[1]);
        assertEquals(320, Solar.sR[1]);
        assertEquals(160, Solar.focus[1]);
        assertTrue(Solar.maxU[1] > Solar.minU[1]);
        // For the third planet, 2·2000^1.5 ≈ 178885.4.
        assertEquals(2 * Math.pow(2000, 1.5), Solar.kk[2], 0.01);
    }

    @Test
    public void fullDisplayShowsOnlyTheAnimation() {
        Solar solar = solar(0, 1, "300", "500", "0.5");
        // With full display the animation view is the content's first child and there is no list
        // view.
        assertTrue(((ViewGroup) solar.findViewById(android.R.id.content)).getChildAt(0) instanceof Draw2D);
        assertNull(solar.findViewById(R.id.textView19));
    }

    @Test
    public void minimalLookDrawsAWhiteSunAndEmptyCircles() {
        Draw2D view = Flow.find(solar(1, 0, "300", "500", "0.5", "200", "900", "1.2").getWindow().getDecorView(), Draw2D.class);
        Flow.assertDrawnMinimal(view, 2);
    }

    @Test
    public void ellipticalPlanetSlowsToTheFarSideAndHyperbolicOneStopsAtTheEnd() {
        // The first planet's starting mStep[0] is the baseline for judging how much it slows.
        Draw2D view = Flow.find(solar(0, 1, "300", "500", "0.5", "200", "900", "1.2").getWindow().getDecorView(), Draw2D.class);
        float start = Draw2D.mStep[0];
        float slowest = start;
        float slowestAt = 0;
        float last = -1;
        // The loop stops when the first planet's position drops, wrapping back to the start, or
        // after 20000 frames. It records the lowest mStep[0] and where it occurred.
        for (int k = 0; k < 20000; k++) {
            List<Float> at = Flow.planets(Flow.frame(view));
            if (at.get(0) < last) {
                break;
            }
            last = at.get(0);
            if (Draw2D.mStep[0] < slowest) {
                slowest = Draw2D.mStep[0];
                slowestAt = last;
            }
        }
        // The step must fall below 70% of the start, be lowest near position 0.5, and be back
        // within 0.05 of the start at the end of the lap.
        assertTrue(slowest < 0.7f * start);
        assertEquals(0.5f, slowestAt, 0.02f);
        assertEquals(start, Draw2D.mStep[0], 0.05f);
        // After 20000 more frames, two successive frames must show the hyperbolic second planet at
        // the same position past 0.99.
        for (int k = 0; k < 20000; k++) {
            Flow.frame(view);
        }
        List<Float> parked = Flow.planets(Flow.frame(view));
        assertEquals(parked.get(1), Flow.planets(Flow.frame(view)).get(1));
        assertTrue(parked.get(1) > 0.99f);
    }

    @Test
    public void hyperbolicPlanetOfALightStarStillReachesTheEndOfItsCurve() {
        // Sun mass 0.01, one planet and full display. The planet at 400 with eccentricity 1 must
        // still reach the end within 5000 frames.
        ActivityController<MainActivity> screen = Flow.open(Flow.startMenu(1, 0.01f, 0, 0, 1), R.id.button7, MainActivity.class);
        assertNull(enter(screen.get(), "300", "400", "1"));
        Draw2D view = (Draw2D) ((ViewGroup) Flow.open(screen, R.id.button3, Solar.class).get()
                .findViewById(android.R.id.content)).getChildAt(0);
        for (int k = 0; k < 5000; k++) {
            Flow.frame(view);
        }
        assertTrue(Flow.planets(Flow.frame(view)).get(0) > 0.99f);
    }
}
