/*
 * Checks that MainActivity's bottom tabs and its ViewPager stay in step both ways. There are three
 * tabs labelled 首页, 高校 and 关于, with the first selected at start. A tab tap moves the pager and
 * sets the fragments' visible hints, and a pager change moves the tab selection.
 */
package zph.mobi.zphapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomeWithThreeTabsAndATapShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageNavigationView tab = activity.findViewById(R.id.tab);
        String[] titles = {"首页", "高校", "关于"};
        assertEquals(titles.length, tab.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView item = (TextView) tab.getChildAt(i);
            assertEquals(titles[i], item.getText().toString());
            assertEquals(i == 0, item.isSelected());
        }

        tab.getChildAt(2).performClick();
        // Idles the main looper so work queued by the tap runs before the pager state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mViewPager.getCurrentItem());
        // FragmentPagerAdapter marks only the primary page as user-visible, so page 2 is true and
        // page 0 false.
        assertTrue(activity.fragmentList.get(2).getUserVisibleHint());
        assertFalse(activity.fragmentList.get(0).getUserVisibleHint());
        assertTrue(tab.getChildAt(2).isSelected());

        // The reverse direction: a programmatic page change must select tab 1.
        activity.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.getChildAt(1).isSelected());
        assertTrue(activity.fragmentList.get(1).getUserVisibleHint());
    }
}
