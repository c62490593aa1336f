package ru.jalbetor.spacesimulator2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: moves through the app's screens as Android would, and reads what they show. */
final class Flow {
    private static final Pattern PLANET =
            Pattern.compile("scaled to (\\d+) x \\d+ transformed by .*?translate (\\S+) ");

    private Flow() {
    }

    /** Stores the settings as the app keeps them, then opens the start menu. */
    static ActivityController<StartDisplay> startMenu(int count, float sunMass, int earth, int minimal, int full) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(StartDisplay.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(StartDisplay.KOLVO, count).putFloat(StartDisplay.MASSASOLNCA, sunMass)
                .putInt(StartDisplay.flag1, earth).putInt(StartDisplay.flag2, minimal)
                .putInt(StartDisplay.flag3, full).commit();
        return Robolectric.buildActivity(StartDisplay.class).setup();
    }

    /** Clicks a view and returns the intent that the click started, if any. */
    static Intent click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a button and shows the screen that it starts over the current one. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, int id, Class<T> screen) {
        Intent intent = click(from.get(), id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        from.stop();
        return opened;
    }

    /** Leaves the top screen (Back or finish) and brings back the one under it. */
    static void back(ActivityController<?> top, ActivityController<?> under) {
        top.pause();
        under.restart().resume();
        top.stop().destroy();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of the given type on the screen. */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                V found = find(((ViewGroup) view).getChildAt(k), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws one frame and returns what Robolectric's canvas recorded. */
    static String frame(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** Each planet's position on the path in a recorded frame, from its bitmap's centre. */
    static List<Float> planets(String frame) {
        List<Float> positions = new ArrayList<>();
        Matcher m = PLANET.matcher(frame);
        while (m.find()) {
            positions.add(Float.parseFloat(m.group(2)) + Integer.parseInt(m.group(1)) / 2);
        }
        return positions;
    }

    /** A drag of (50, 30) moves the sun by as much; pinches zoom it to 2.0 and 0.1 at most. */
    static void assertFollowsDragAndPinch(View view) {
        drag(view, 100, 100, 50, 30);
        assertTrue(frame(view).contains("drawable/sun at (170,225)\n"));
        pinch(view, 200, 300, 3000);
        assertTrue(frame(view).contains("drawable/sun at (170,225) scaled by (2.0,2.0)"));
        pinch(view, 3000, 6000, 250);
        assertTrue(frame(view).contains("drawable/sun at (170,225) scaled by (0.1,0.1)"));
    }

    /** In the minimal look the sun is a white circle and every planet an empty circle. */
    static void assertDrawnMinimal(View view, int planets) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(Color.WHITE, shadowOf(canvas).getDrawnCircle(0).paint.getColor());
        String frame = shadowOf(canvas).getDescription();
        assertFalse(frame.contains("drawable/sun"));
        assertEquals(planets, frame.split("drawable/circleempty").length - 1);
    }

    /** One finger drags from (x, y) by (dx, dy). */
    private static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Two fingers move apart or together: their distance goes from, through, to. */
    private static void pinch(View view, float from, float through, float to) {
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, from));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, through));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, to));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, to));
    }

    private static MotionEvent fingers(int action, int count, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int k = 0; k < count; k++) {
            properties[k] = new MotionEvent.PointerProperties();
            properties[k].id = k;
            properties[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[k] = new MotionEvent.PointerCoords();
            coords[k].x = 100 + k * apart;
            coords[k].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
