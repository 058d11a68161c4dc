/*
 * Robolectric tests for the meeting lists against ApiServerRule's local server. They cover the
 * home week list with pinned headers, the empty-list notice, the schools tab and one school's
 * meetings, and a meeting's detail page. The static helpers text, loadedList and next are shared
 * with the other tests. next turns the latest started intent into a set-up activity, so navigation
 * is followed one step at a time.
 */
package zph.mobi.zphapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zph.mobi.zphapp.api.ApiServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zph.mobi.zphapp.api.ApiServerRule;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view is below view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an adapter and at least one laid-out row, because the list fills after a
     * background request. A list that stays empty times out here.
     */
    static ListView loadedList(Activity activity, int id) throws InterruptedException {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Takes the next started intent and checks that it targets clazz before building the activity.
     * If nothing was started, the intent is null and the call fails with NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    @Test
    public void homeTabShowsTheWeeksWithPinnedHeadersAndTheirMeetings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = loadedList(main, R.id.pinnedList);
        assertEquals(View.GONE, main.findViewById(R.id.meetNotice).getVisibility());
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("2026年第52周", text(list.getChildAt(0), R.id.mainItemTitle));
        assertEquals("12月21日 - 12月27日", text(list.getChildAt(0), R.id.mainItemDate));
        assertTrue(((PinnedSectionListAdapter) list.getAdapter())
                .isItemViewTypePinned(list.getAdapter().getItemViewType(0)));
        View row = list.getChildAt(1);
        assertEquals("长青机械专场招聘会", text(row, R.id.mainItemArcTitle));
        assertEquals("学生活动中心二楼", text(row, R.id.mainItemArcAddress));
        assertEquals("2026-12-21 09:30", text(row, R.id.mainItemArcTime));
        assertEquals("西山理工大学", text(row, R.id.mainItemSchoolName));
    }

    @Test
    public void homeTabWithoutMeetingsShowsTheNotice() throws Exception {
        // An empty meetings array makes the home tab show the no_week_data notice. waitFor is
        // needed because the text is set after the request returns.
        api.server.meetings = new JsonArray();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView notice = main.findViewById(R.id.meetNotice);
        waitFor(() -> notice.getText().toString().equals(main.getString(R.string.no_week_data)));
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void schoolsTabListsSchoolsAndATapOpensThatSchoolsMeetings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(1).performClick();
        ListView schools = loadedList(main, R.id.schoolList);
        assertEquals(3, schools.getAdapter().getCount());
        View row = schools.getChildAt(1);
        assertEquals("西山理工大学", text(row, R.id.schoolItemTitle));
        assertEquals("010-6233-0002", text(row, R.id.schoolItemTelephone));
        assertEquals("西山大道88号", text(row, R.id.schoolItemAddress));

        schools.performItemClick(row, 1, 1);
        SchoolMeetActivity meet = next(main, SchoolMeetActivity.class);
        assertEquals("西山理工大学", meet.getTitle().toString());
        ListView list = loadedList(meet, R.id.meetPinnedList);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("长青机械专场招聘会", text(list.getChildAt(1), R.id.mainItemArcTitle));
        assertEquals("远航电子秋招补录", text(list.getChildAt(3), R.id.mainItemArcTitle));

        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("m105", shadowOf(meet).getNextStartedActivity().getStringExtra("arcId"));
    }

    @Test
    public void aTappedMeetingTurnsReadAndOpensItsDetailPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = loadedList(main, R.id.pinnedList);
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(() -> ((TextView) list.getChildAt(2).findViewById(R.id.mainItemArcTitle)).getCurrentTextColor()
                == main.getResources().getColor(R.color.Read));

        DetailActivity detail = next(main, DetailActivity.class);
        assertEquals("云帆科技2027届校园宣讲会", detail.getTitle().toString());
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.meetTitle).length() > 0);
        assertEquals("云帆科技2027届校园宣讲会", text(page, R.id.meetTitle));
        assertEquals("2026-12-23 14:00", text(page, R.id.meetTime));
        assertEquals("东湖大学 图书馆报告厅", text(page, R.id.meetAddress));
        WebView body = detail.findViewById(R.id.webArcBody);
        // The WebView's loadDataWithBaseURL input must equal the body string exactly as the server
        // sent it.
        assertEquals(api.server.meetings.get(0).getAsJsonObject().get("body").getAsString(),
                shadowOf(body).getLastLoadDataWithBaseURL().data);

        // The home menu item finishes the detail page.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
