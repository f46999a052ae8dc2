/*
 * Robolectric tests that HomePage is the launcher entry and that each of its four buttons starts
 * the matching screen. Each screen is then built from the started intent, which shows it can start
 * that way. NitesPage must load its bundled HTML page and finish when its back button is pressed.
 */
package com.garderen.v.tathva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsHomeAndItsButtonsOpenEachScreen() {
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        // A main action with the launcher category, limited to this package, finds the app's
        // launcher entries. The first one must be HomePage.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(home.getPackageName());
        assertEquals(HomePage.class.getName(),
                home.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);

        // These two arrays run in parallel: button i must start screens[i].
        int[] buttons = {R.id.home_events, R.id.home_nites, R.id.home_profile, R.id.home_scan};
        Class<?>[] screens = {MainActivity.class, NitesPage.class, ProfilePage.class, QR_Scan_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building each screen from the very intent the home page sent checks that it starts
            // with what it is given.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    @Test
    public void nitesPageLoadsItsPageAndBackCloses() {
        NitesPage nites = Robolectric.buildActivity(NitesPage.class).setup().get();
        WebView page = nites.findViewById(R.id.nites_page_webview);
        // The page comes from the app's own assets, not from the network.
        assertEquals("file:///android_asset/nitepage/nites.html", shadowOf(page).getLastLoadedUrl());
        nites.findViewById(R.id.nite_page_back).performClick();
        assertTrue(nites.isFinishing());
    }
}
