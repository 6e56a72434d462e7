/*
 * Checks that every entry on the home list starts an activity that can be built and set up from
 * the intent it was given.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.main_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each click queues one started intent, which is read off right away so that entries
            // never mix.
            list.performItemClick(null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull("entry " + i, next);
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Setting up with the real intent exercises each screen with the extras the home
            // screen sends.
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            assertEquals(screen, opened.getClass());
        }
    }
}
