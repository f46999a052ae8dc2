/*
 * Robolectric tests for browsing events. They cover the bubble grid of MainActivity (its count,
 * touch scaling, spacing and size at high density), the category list built from the asset, and
 * the event page's title, HTML body, link and back button. Navigation is checked through the
 * intents each screen records as started.
 */
package com.garderen.v.tathva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void touchingABubbleScalesItAndOpensItsCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bubbles = main.findViewById(R.id.mainContent);
        // The grid holds 17 bubbles, and the child at index 3 is labelled "Chemical".
        assertEquals(17, bubbles.getChildCount());
        View chemical = bubbles.getChildAt(3);
        assertEquals("Chemical", ((TextView) chemical.findViewById(R.id.eventname)).getText().toString());

        touch(chemical, MotionEvent.ACTION_DOWN);
        // Advances the main looper's clock by two seconds so the scaling started by the press runs
        // to its end. The scale can then be read as its final 0.5, within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0.5f, chemical.getScaleX(), 0.01f);
        touch(chemical, MotionEvent.ACTION_UP);

        // getNextStartedActivity pops the intent the release started, or gives null if none was
        // started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.garderen.v.tathva.INTERMEDIATEPAGE", started.getAction());
        assertEquals("Chemical", started.getStringExtra("eventCat"));
        // The intent names only an action. Resolving it with MATCH_DEFAULT_ONLY checks that the
        // manifest maps that action, under the default category, to IntermediatePage.
        assertEquals(IntermediatePage.class.getName(), main.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void noTwoBubblesCoverEachOther() {
        ViewGroup bubbles = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainContent);
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            for (int j = i + 1; j < bubbles.getChildCount(); j++) {
                RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) bubbles.getChildAt(i).getLayoutParams();
                RelativeLayout.LayoutParams b = (RelativeLayout.LayoutParams) bubbles.getChildAt(j).getLayoutParams();
                // Centres are taken as margin plus half the width on both axes, so each bubble
                // counts as a circle whose diameter is its width.
                double distance = Math.hypot(a.leftMargin + a.width / 2.0 - b.leftMargin - b.width / 2.0,
                        a.topMargin + a.width / 2.0 - b.topMargin - b.width / 2.0);
                // Two pixels of slack allow for rounding. For two 100-pixel bubbles, centres 98
                // apart pass (98 >= 100 - 2) and centres 97 apart fail.
                assertTrue("bubbles " + i + " and " + j + " overlap", distance >= (a.width + b.width) / 2.0 - 2);
            }
        }
    }

    @Test
    @Config(qualifiers = "800dpi")
    public void bubblesKeepTheirSizeAbove640Dpi() {
        ViewGroup bubbles = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainContent);
        assertTrue(bubbles.getChildAt(0).getLayoutParams().width > 0);
    }

    @Test
    public void categoryPageListsItsEventsAndOpensTheOneTapped() {
        Intent intent = new Intent("com.garderen.v.tathva.INTERMEDIATEPAGE").putExtra("eventCat", "Robotics");
        IntermediatePage page = Robolectric.buildActivity(IntermediatePage.class, intent).setup().get();
        ListView list = page.findViewById(R.id.eventList);
        // The Robotics category in the asset holds exactly these two events, in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Robo Soccer", list.getAdapter().getItem(0));
        assertEquals("Line Follower", list.getAdapter().getItem(1));

        // Fires the item listener as if the second row were tapped, with no row view. The started
        // intent must therefore carry childCount 1.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SecondPage.class.getName(), started.getComponent().getClassName());
        assertEquals("Robotics", started.getStringExtra("eventCategoryName"));
        assertEquals(1, started.getIntExtra("childCount", -1));
    }

    @Test
    public void eventPageShowsTheEventAndOpensItsUrl() {
        // No action is set, because buildActivity names the class directly. Index 1 of Workshops
        // is "Drone Building".
        Intent intent = new Intent().putExtra("eventCategoryName", "Workshops").putExtra("childCount", 1);
        SecondPage page = Robolectric.buildActivity(SecondPage.class, intent).setup().get();
        assertEquals("Drone Building", ((TextView) page.findViewById(R.id.secondPageTitle)).getText().toString());
        WebView content = page.findViewById(R.id.secondPageContent);
        // Robolectric records the HTML passed to loadDataWithBaseURL, and the description text
        // must appear in it.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Build and fly a quadcopter"));

        page.findViewById(R.id.url_button).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected link is built from the category and the event name with its space removed.
        assertEquals("http://www.festival.example/events/Workshops/DroneBuilding.html", started.getDataString());
        page.findViewById(R.id.secondPageBack).performClick();
        assertTrue(page.isFinishing());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state. The point 10,10 lies
        // inside the bubble, and dispatchTouchEvent passes the event through any touch listener
        // the view has.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
