/*
 * Robolectric tests for collecting meetings and for read marks that last across screens. They open
 * detail pages from the home list, tap the star, and check both the star's look and the rows
 * ArcCollectionDao finds. The static helpers openDetail, assertStar and clickText are shared, and
 * AboutTest uses clickText too. Stored state outlives a single MainActivity, as the read-mark test
 * shows by building a fresh activity.
 */
package zph.mobi.zphapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zph.mobi.zphapp.MeetingsTest.loadedList;
import static zph.mobi.zphapp.MeetingsTest.next;
import static zph.mobi.zphapp.MeetingsTest.text;
import static zph.mobi.zphapp.api.ApiServerRule.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zph.mobi.zphapp.api.ApiServerRule;
import zph.mobi.zphapp.dao.ArcCollectionDao;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Taps the home tab's row at position and returns the loaded detail page.
     */
    static DetailActivity openDetail(MainActivity main, int position) throws InterruptedException {
        ListView list = loadedList(main, R.id.pinnedList);
        list.performItemClick(list.getChildAt(position), position, position);
        DetailActivity detail = next(main, DetailActivity.class);
        // The detail page fills its fields only after its own request, so this waits for meetTitle
        // to be non-empty.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.meetTitle).length() > 0);
        return detail;
    }

    /**
     * Checks the star's state by both its glyph (fa_star filled, fa_star_o outline) and its text
     * color, since a toggle changes both.
     */
    static void assertStar(DetailActivity detail, FontAwesomeIcons icon, int color) {
        TextView star = detail.findViewById(R.id.arcCollect);
        assertEquals(String.valueOf(icon.character()), star.getText().toString());
        assertEquals(detail.getResources().getColor(color), star.getCurrentTextColor());
    }

    /**
     * Clicks every TextView in the tree whose whole text equals text, not just the first. It walks
     * up to the nearest ancestor with a click listener, because the listener may sit on a row
     * container rather than on the label.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theStarCollectsAndUncollectsTheMeeting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailActivity detail = openDetail(main, 2);
        assertStar(detail, FontAwesomeIcons.fa_star_o, R.color.Read);
        View star = detail.findViewById(R.id.arcCollect);

        star.performClick();
        assertStar(detail, FontAwesomeIcons.fa_star, R.color.colorPrimary);
        assertNotNull(new ArcCollectionDao().findFirst(101));
        star.performClick();
        assertStar(detail, FontAwesomeIcons.fa_star_o, R.color.Read);
        assertNull(new ArcCollectionDao().findFirst(101));

        star.performClick();
        assertStar(openDetail(main, 2), FontAwesomeIcons.fa_star, R.color.colorPrimary);
    }

    @Test
    public void openedMeetingsShowReadInListsBuiltLater() throws Exception {
        openDetail(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = loadedList(again, R.id.pinnedList);
        int read = again.getResources().getColor(R.color.Read);
        int unRead = again.getResources().getColor(R.color.unRead);
        assertEquals(read, ((TextView) list.getChildAt(2).findViewById(R.id.mainItemArcTitle)).getCurrentTextColor());
        assertEquals(unRead, ((TextView) list.getChildAt(1).findViewById(R.id.mainItemArcTitle)).getCurrentTextColor());
    }

    @Test
    public void theCollectionListsCollectedMeetingsNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickText(main.fragmentList.get(2).getView(), "收藏夹");
        CollectActivity empty = next(main, CollectActivity.class);
        TextView notice = empty.findViewById(R.id.meetNotice);
        waitFor(() -> notice.getText().toString().equals(empty.getString(R.string.no_week_data)));

        openDetail(main, 1).findViewById(R.id.arcCollect).performClick();
        openDetail(main, 3).findViewById(R.id.arcCollect).performClick();
        // A second CollectActivity is opened so its list loads after both meetings were collected.
        clickText(main.fragmentList.get(2).getView(), "收藏夹");
        CollectActivity collect = next(main, CollectActivity.class);
        ListView list = loadedList(collect, R.id.collectListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("星河银行管培生宣讲会", text(first, R.id.mainItemArcTitle));
        assertEquals("经管楼101", text(first, R.id.mainItemArcAddress));
        assertEquals("2026-12-24 19:00", text(first, R.id.mainItemArcTime));
        assertEquals("东湖大学", text(first, R.id.mainItemSchoolName));
        assertEquals("长青机械专场招聘会", text(list.getChildAt(1), R.id.mainItemArcTitle));

        list.performItemClick(first, 0, 0);
        assertEquals("m103", next(collect, DetailActivity.class).getIntent().getStringExtra("arcId"));
        // The home action-bar item finishes the collection screen.
        shadowOf(collect).clickMenuItem(android.R.id.home);
        assertTrue(collect.isFinishing());
    }
}
