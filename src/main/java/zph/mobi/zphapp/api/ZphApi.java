/*
 * Fetches jobfair data from a remote HTTP API and stores each raw JSON answer as a file, so a
 * later call that maps to the same file name reads the file instead of making a request. Each
 * public method builds an endpoint URL, signs it with getSignUrl, gets a cache path from
 * getCacheFile, then either reads the cache or runs a blocking OkHttp call, and parses the text
 * with Gson. On any exception the stack trace is printed, the cache file is deleted, and the
 * method returns its starting value: an empty list or a new ArcData. The week file name includes
 * today's date, so the week list is fetched at most once a day per school while the file stays.
 * Only a freshly fetched week list is also saved as Article rows through ArticleDao. Because
 * execute() blocks, these methods must run off the Android main thread.
 */
package zph.mobi.zphapp.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import zph.mobi.zphapp.dao.ArticleDao;
import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.entity.SchoolData;
import zph.mobi.zphapp.entity.WeekData;
import zph.mobi.zphapp.model.Article;
import zph.mobi.zphapp.utils.Utility;

public class ZphApi {

    /**
     * Base that every endpoint path is appended to.
     */
    static String uri = "https://www.jobfair-api.example/api";

    public static List<WeekData> getWeekData(String school) {
        List<WeekData> meetings = new ArrayList<WeekData>();

        String schoolUrl = "";
        String schoolFile = getToday();

        if (StringUtils.isNotEmpty(school)) {
            schoolUrl = "?school=" + school;
            // For school "abc" the file becomes "<yyyy-MM-dd>_abc_WeekData.json" and the URL
            // ".../nextWeek?school=abc"; without a school both parts are left plain.
            schoolFile += "_" + school;
        }

        String url = uri + "/nextWeek" + schoolUrl;
        String signUrl = getSignUrl(url);

        String fileName = schoolFile + "_WeekData.json";
        fileName = getCacheFile(fileName);

        File file = new File(fileName);

        try {
            String str;
            // Set only when the network was used, so articles are saved once per fetch and not
            // again on later reads from the cache.
            boolean writeCache = false;
            if (file.exists()) {
                str = FileUtils.readFileToString(file);
                Log.e("CACHE", "READCACHE:" + fileName);
            } else {
                final OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(signUrl).build();
                Response response = client.newCall(request).execute();
                str = response.body().string();
                // Only a successful answer is cached; one that then fails to parse is deleted in
                // the catch below, so the next call fetches again.
                if (response.isSuccessful()) {
                    FileUtils.write(FileUtils.getFile(fileName), str);
                }
                writeCache = true;
            }
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = builder.create();
            // An empty body parses to null, which is a failure like any other bad body.
            meetings = Objects.requireNonNull(gson.fromJson(str, new TypeToken<List<WeekData>>() {
            }.getType()));
            if (writeCache) {
                List<Article> articles = new ArrayList<>();
                for (WeekData weekData : meetings) {
                    // Weeks with an empty list add nothing, but getList must not return null.
                    if (weekData.getList().size() > 0) {
                        for (ArcData arcData : weekData.getList()) {
                            articles.add(arcData.toArticle());
                        }
                    }
                }
                ArticleDao articleDao = new ArticleDao();
                articleDao.save(articles);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the file keeps a cache file that cannot be parsed from being read again; if
            // no file exists, delete just returns false.
            file.delete();
        }
        return meetings;
    }

    public static List<SchoolData> getSchoolList() {
        List<SchoolData> schools = new ArrayList<SchoolData>();
        String url = uri + "/schoolList";
        String signUrl = getSignUrl(url);
        String fileName = getCacheFile("schoolList.json");
        File file = new File(fileName);
        try {
            String str;
            if (file.exists()) {
                str = FileUtils.readFileToString(file);
                Log.e("CACHE", "READCACHE:" + fileName);
            } else {
                final OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(signUrl).build();
                Response response = client.newCall(request).execute();
                str = response.body().string();
                if (response.isSuccessful()) {
                    // As with the week list, only a successful answer is written, and a cached
                    // body that fails to parse is deleted below.
                    FileUtils.write(FileUtils.getFile(fileName), str);
                }
            }
            Gson gson = new Gson();
            schools = Objects.requireNonNull(gson.fromJson(str, new TypeToken<List<SchoolData>>() {
            }.getType()));

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return schools;
    }

    public static ArcData getDetail(String arcEnId) {
        // This is returned as it is if anything throws.
        ArcData arcData = new ArcData();
        String url = uri + "/detail/" + arcEnId;
        String signUrl = getSignUrl(url);

        // Each enId gets its own cache file with no date, so a detail is fetched once while that
        // file exists.
        String fileName = getCacheFile(arcEnId + "_detail.json");
        File file = new File(fileName);
        try {
            String str;
            if (file.exists()) {
                str = FileUtils.readFileToString(file);
                Log.e("CACHE", "READCACHE:" + fileName);
            } else {
                final OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(signUrl).build();
                Response response = client.newCall(request).execute();
                str = response.body().string();
                if (response.isSuccessful()) {
                    FileUtils.write(FileUtils.getFile(fileName), str);
                }
            }
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = builder.create();
            arcData = gson.fromJson(str, ArcData.class);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return arcData;
    }

    private static String getCacheFile(String fileName) {
        // All cache files share one directory under the system temp path.
        String dir = FileUtils.getTempDirectoryPath() + "/files/";
        return dir + fileName;
    }

    // Appends a timestamp and an MD5 signature over the request path
    private static String getSignUrl(String uri) {
        long time = System.currentTimeMillis();
        String apiUri = uri;
        // Ensures a '?' exists so the parameters can always follow '&': ".../schoolList" becomes
        // ".../schoolList?&time=…&sign=…", while ".../nextWeek?school=x" becomes
        // ".../nextWeek?school=x&time=…".
        if (!StringUtils.contains(apiUri, "?")) {
            apiUri += "?";
        }
        String requestFile = "";
        try {
            URL url = new URL(apiUri);
            requestFile = url.getFile();
            // getFile keeps the query, so splitting on '?' leaves only the path, e.g.
            // "/api/nextWeek"; if the URL cannot be parsed the path stays empty and the request is
            // still signed.
            requestFile = requestFile.split("[?]")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same millisecond value goes into both the hash and the time parameter, so the two
        // always match.
        String md5 = Utility.md5(Utility.md5(Long.toString(time)) + ":YOUR_SIGN_SALT:" + requestFile);
        return apiUri + "&time=" + time + "&sign=" + md5;
    }

    private static String getToday() {
        Date date = new Date();
        // A new formatter on each call uses the default time zone, so the date part of the week
        // cache name changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
