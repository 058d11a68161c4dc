/*
 * Robolectric tests for the about page on the third tab. Each test builds MainActivity, taps tab 2
 * and idles the main looper so the fragment's view exists, then checks what the page shows or
 * starts. ApiServerRule runs a local server per test, and its latest field sets the answer to the
 * update check.
 */
package zph.mobi.zphapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zph.mobi.zphapp.CollectionTest.clickText;
import static zph.mobi.zphapp.api.ApiServerRule.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zph.mobi.zphapp.api.ApiServerRule;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity main;

    /**
     * Index 2 is the about tab. The looper idle lets the pager attach that fragment before its
     * view is read.
     */
    private View openAbout() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragmentList.get(2).getView();
    }

    /**
     * Collects the text of a view tree depth first, one TextView per line, so the page can be
     * compared as one string. Views that are neither TextView nor ViewGroup add nothing, and
     * visibility is not checked.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    @Config(qualifiers = "night")
    public void thePageIsBuiltInDayModeWithItsItems() {
        View page = openAbout();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ImageView image = page.findViewById(mehdi.sakout.aboutpage.R.id.image);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(texts(page).startsWith(main.getString(R.string.about_us) + "\n收藏夹\n版本号：1.0\n联系我们\n访问官网\n"
                + main.getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR))));
    }

    @Test
    public void theUpdateCheckAsksTheServerAndTellsTheAnswer() throws Exception {
        View page = openAbout();
        clickText(page, "版本号：1.0");
        // The answer arrives from a background thread, so waitFor keeps idling the looper until
        // the toast is posted.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        api.server.latest = new JsonObject();
        api.server.latest.addProperty("versionCode", 2);
        api.server.latest.addProperty("versionName", "1.1");
        api.server.latest.addProperty("notes", "修复收藏夹排序");
        clickText(page, "版本号：1.0");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
        assertEquals("修复收藏夹排序", shadowOf(dialog).getMessage().toString());

        api.server.stop();
        clickText(page, "版本号：1.0");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailWebsiteAndCopyrightItemsAct() {
        View page = openAbout();
        clickText(page, "联系我们");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare mailto: with the address in EXTRA_EMAIL limits the SENDTO intent to mail apps.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickText(page, "访问官网");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(main.getString(R.string.web), web.getDataString());

        String copyright = main.getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR));
        clickText(page, copyright);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());
    }
}
