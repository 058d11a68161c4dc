package zph.mobi.zphapp;

import static zph.mobi.zphapp.api.ApiServerRule.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zph.mobi.zphapp.api.ApiServerRule;

/**
 * The app's start under Robolectric (README): starts the stand-in API server and points the app
 * at it, creates the Application, opens MainActivity and prints the text that its screen shows,
 * on the home tab and then on the schools tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup home = activity.findViewById(R.id.pinnedList);
        waitFor(() -> home.getChildCount() > 0);
        printScreen(activity);

        System.out.println("---- tap 高校");
        ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(1).performClick();
        ViewGroup schools = activity.findViewById(R.id.schoolList);
        waitFor(() -> schools.getChildCount() > 0);
        printScreen(activity);
    }

    /**
     * The title, the pager's current page (each list with all its rows) and the tab bar.
     */
    static void printScreen(MainActivity activity) {
        System.out.println("[" + activity.getTitle() + "]");
        print(activity.fragmentList.get(activity.mViewPager.getCurrentItem()).getView());
        print(activity.findViewById(R.id.tab));
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
