/*
 * Checks the launcher list against the three parallel arrays below: index i of TITLES, ICONS and
 * SCREENS describes the same row, in the order MainActivity adds them. Both tests start from
 * LaunchApp.launch, so they go through the real launch intent.
 */
package org.elnotia.learnpunjabi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] TITLES = {R.string.category_alphabets, R.string.category_colors,
            R.string.category_days, R.string.category_family};
    private static final int[] ICONS = {R.drawable.category_alphabets, R.drawable.category_colors,
            R.drawable.category_days, R.drawable.category_family};
    private static final Class<?>[] SCREENS = {AlphabetsActivity.class, ColorsActivity.class,
            DaysActivity.class, FamilyActivity.class};

    @Test
    public void launcherListsTheFourCategoriesWithTheirIcons() throws Exception {
        Activity activity = LaunchApp.launch();
        assertEquals(MainActivity.class, activity.getClass());
        ListView list = activity.findViewById(R.id.category_list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(TITLES.length, adapter.getCount());
        for (int i = 0; i < TITLES.length; i++) {
            // getChildAt(i) matches adapter position i only because the list starts unscrolled and
            // all four rows fit on screen.
            ImageView icon = list.getChildAt(i).findViewById(R.id.category_list_item_image);
            TextView title = list.getChildAt(i).findViewById(R.id.category_list_item_title);
            assertEquals(activity.getString(TITLES[i]), title.getText().toString());
            // Compares the resource id the drawable was created from, not its pixels.
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingACategoryOpensItsScreen() throws Exception {
        Activity activity = LaunchApp.launch();
        ListView list = activity.findViewById(R.id.category_list_view);
        for (int i = 0; i < SCREENS.length; i++) {
            // Clicks the row view itself, so the row's own click listener is what runs.
            list.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity that this click started.
            assertEquals(SCREENS[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
