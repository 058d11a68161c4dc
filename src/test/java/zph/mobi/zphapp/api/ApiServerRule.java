package zph.mobi.zphapp.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import jobfair.ApiServer;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in API server for one test or run, points ZphApi and the http proxy (the
 * update URL) at it, and gives ZphApi's cache a fresh folder.
 */
public class ApiServerRule extends ExternalResource {
    public ApiServer server;
    private String tmpdir;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer();
        ZphApi.uri = server.getUri();
        tmpdir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", Files.createTempDirectory("zph").toString());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        server.stop();
        FileUtils.deleteQuietly(new File(System.getProperty("java.io.tmpdir")));
        System.setProperty("java.io.tmpdir", tmpdir);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Idles the main looper until the condition holds, so that work posted from the app's
     * background threads reaches the UI.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
