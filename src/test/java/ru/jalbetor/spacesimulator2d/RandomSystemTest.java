/*
 * Checks the random-system screen under Robolectric: its header and planet list, the animation's
 * motion and touch handling, the minimal full-display look, and how each generated planet's values
 * relate. Settings are stored through Flow.startMenu before RandomSolar is built directly. Its
 * results are then read from its static arrays.
 */
package ru.jalbetor.spacesimulator2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomSystemTest {

    @Test
    public void randomSystemListsItsPlanetsBesideTheAnimation() {
        // Fresh preferences give the defaults, five planets and sun mass 1, which the header shows
        // as 2.0*10^30.
        RandomSolar random = Flow.open(Robolectric.buildActivity(StartDisplay.class).setup(), R.id.button6, RandomSolar.class).get();
        assertEquals(random.getString(R.string.q) + "  //  " + random.getString(R.string.sasa) + " = 2.0*10^30 "
                + random.getString(R.string.kg), Flow.text(random, R.id.textView13));
        String list = Flow.text(random, R.id.textView9);
        // Splitting on the planet label leaves the text before the first block plus one block per
        // planet: six pieces in all.
        String[] blocks = list.split("Планета ");
        assertEquals(6, blocks.length);
        for (int i = 1; i <= 5; i++) {
            assertTrue(blocks[i].startsWith(i + "=-"));
            // The != acts as an exclusive or, so each block names exactly one of the two orbit
            // labels.
            assertTrue(blocks[i].contains("Эллиптическая") != blocks[i].contains("Гиперболическая"));
            // Elliptical blocks must list the apogee as 2·a − focus at the same index.
            assertTrue(blocks[i].contains("Гиперболическая")
                    || blocks[i].contains("Апогелий\n" + (2 * RandomSolar.a[i - 1] - RandomSolar.focus[i - 1]) + " км"));
            if (i < 5) {
                // Values of a must not decrease along the list.
                assertTrue(RandomSolar.a[i - 1] <= RandomSolar.a[i]);
            }
        }
        assertTrue(Flow.find(random.getWindow().getDecorView(), RandomDraw2D.class).isShown());
    }

    @Test
    public void animationMovesEachPlanetAndFollowsDragAndPinch() {
        // The count of 3 is stored before RandomSolar is built, so it draws three planets.
        Flow.startMenu(3, 1f, 0, 0, 0);
        RandomDraw2D view = Flow.find(Robolectric.buildActivity(RandomSolar.class).setup().get()
                .getWindow().getDecorView(), RandomDraw2D.class);
        List<Float> first = Flow.planets(Flow.frame(view));
        for (int k = 0; k < 20; k++) {
            Flow.frame(view);
        }
        List<Float> later = Flow.planets(Flow.frame(view));
        assertEquals(3, first.size());
        for (int i = 0; i < 3; i++) {
            assertNotEquals(first.get(i), later.get(i));
        }
        Flow.assertFollowsDragAndPinch(view);
    }

    @Test
    public void fullDisplayAndMinimalLookShowOnlyAWhiteAnimation() {
        Flow.startMenu(4, 1f, 0, 1, 1);
        RandomSolar random = Robolectric.buildActivity(RandomSolar.class).setup().get();
        RandomDraw2D view = (RandomDraw2D) ((ViewGroup) random.findViewById(android.R.id.content)).getChildAt(0);
        Flow.assertDrawnMinimal(view, 4);
    }

    @Test
    public void speedFollowsTheDistanceBandAndSetsTheOrbitShape() {
        Flow.startMenu(100, 1f, 0, 0, 1);
        boolean[] seen = new boolean[3];
        // One run may miss a shape, so up to ten runs of 100 planets are made until all three
        // shapes have appeared.
        for (int run = 0; run < 10 && !(seen[0] && seen[1] && seen[2]); run++) {
            Robolectric.buildActivity(RandomSolar.class).setup();
            for (int i = 0; i < 100; i++) {
                int a = RandomSolar.a[i];
                float u = RandomSolar.uR[i];
                float circular = RandomSolar.pfor[i];
                // Example: an a of 400 needs 17 ≤ u < 37.
                float[] band = a < 200 ? new float[] {30, 55} : a < 400 ? new float[] {17, 37}
                        : a < 700 ? new float[] {7, 22} : new float[] {3, 8};
                assertTrue(a + ": " + u, u >= band[0] && u < band[1]);
                assertEquals(360 / (float) Math.sqrt(a), circular, 1e-3f);
                // Worked case: a = 400 gives pfor 360/20 = 18. Then u = 20 lies between 18 and
                // 25.45, so shape 1 and e = 2/(18·0.4142) ≈ 0.268, while u = 30 gives shape 2.
                int shape = u > 1.414 * circular ? 2 : u >= circular ? 1 : 0;
                assertEquals(shape, RandomSolar.orbitType[i]);
                seen[shape] = true;
                if (shape == 2) {
                    continue;
                }
                float e = shape == 1 ? (u - circular) / (circular * (float) (Math.sqrt(2) - 1))
                        : 1 - (u / circular) * (u / circular);
                assertEquals(e, RandomSolar.ex[i], 1e-4f);
                // The tolerance of 1 allows for int truncation on either side.
                int b = (int) (a * Math.sqrt(1 - e * e));
                assertEquals(b, RandomSolar.sR[i], 1);
                assertEquals(a - (int) Math.sqrt((double) a * a - (double) b * b), RandomSolar.focus[i], 1);
                assertTrue(RandomSolar.maxU[i] >= RandomSolar.minU[i]);
            }
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }
}
