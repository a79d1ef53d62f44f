/*
 * Starts the launcher on its first page and checks that the view pager holds four pages with these
 * titles, in this order. It then clicks four options-menu items one after another. For each, the
 * started intent must name the matching activity class, and that activity must build and set up
 * from the intent.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cyrezo.indipreneur.Activity.RegisterActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher's four titled pages, and each menu item's screen, against the stand-in server. */
public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsPagesAndMenuOpensEveryScreen() {
        MainActivity main = launch(0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Sign In", "Sign Up", "Berita UKM", "Berita Telkom"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }

        // Menu items and screen classes are paired by index, so the i-th item must start the i-th
        // class; a new menu item needs its class at the same place in screens.
        int[] items = {R.id.action_direktori, R.id.action_sobat_ukm, R.id.action_smartx, R.id.action_register};
        List<Class<? extends Activity>> screens = Arrays.asList(ListDirektoriActivity.class,
                SobatUKMActivity.class, SmartXActivity.class, RegisterActivity.class);
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(screens.get(i), started).setup().get());
        }
    }
}
