/*
 * Robolectric tests of ZphApi against the server held by ApiServerRule, a JUnit rule applied
 * around each test. They check three things: loaded weeks are stored as Article objects and read
 * back from the cache once the server stops, a failed request or an empty cached file gives one
 * empty list that does not stick, and a wrong sign is refused with 403.
 */
package zph.mobi.zphapp.api;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zph.mobi.zphapp.entity.WeekData;
import zph.mobi.zphapp.model.Article;

@RunWith(RobolectricTestRunner.class)
public class ZphApiTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void freshWeeksAreStoredAsArticlesAndASecondLoadReadsTheCache() {
        List<WeekData> weeks = ZphApi.getWeekData(null);
        assertEquals(3, weeks.size());
        assertEquals(api.server.meetings.size(), Realm.getDefaultInstance().where(Article.class).findAll().size());

        api.server.stop();
        // The server is stopped, so these three weeks can only come from what the first call
        // cached.
        List<WeekData> cached = ZphApi.getWeekData(null);
        assertEquals(3, cached.size());
        assertEquals(weeks.get(0).getList().get(0).getEnId(), cached.get(0).getList().get(0).getEnId());
        assertEquals(0, ZphApi.getWeekData("dhu").size());
    }

    @Test
    public void aFailedOrEmptyAnswerIsNotKeptAndTheNextCallLoads() throws Exception {
        // A base address under /missing makes the request fail; the next call, with the real
        // address, must still load all three schools.
        ZphApi.uri = api.server.getUri() + "/missing";
        assertEquals(0, ZphApi.getSchoolList().size());
        ZphApi.uri = api.server.getUri();
        assertEquals(3, ZphApi.getSchoolList().size());

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // An empty file is written under today's week-data name in the temp files folder; it
        // yields one empty answer, then a real load.
        FileUtils.write(FileUtils.getFile(FileUtils.getTempDirectory(), "files", today + "_WeekData.json"), "");
        assertEquals(0, ZphApi.getWeekData(null).size());
        assertEquals(3, ZphApi.getWeekData(null).size());
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        String url = api.server.getUri() + "/schoolList?time=1&sign=0";
        assertEquals(403, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
    }
}
