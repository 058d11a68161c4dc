/*
 * Stand-in for the update library's ezy.boost.update.UpdateManager, which no registry serves.
 * check() requests the URL with OkHttp on a worker thread; the answer is JSON with hasUpdate,
 * versionName and notes. Back on the main thread a newer version is shown in a dialog; a failed
 * request, an unreadable answer or no newer version goes to the failure listener.
 */
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    private final Context context;
    private String url;
    private OnFailureListener onFailureListener;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    /**
     * The check runs whenever check() is called, so a manual check needs nothing more.
     */
    public UpdateManager setManual(boolean manual) {
        return this;
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The check runs on any network.
     */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        return this;
    }

    public UpdateManager setOnFailureListener(OnFailureListener listener) {
        this.onFailureListener = listener;
        return this;
    }

    public void check() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = null;
                UpdateError error = null;
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (!answer.get("hasUpdate").getAsBoolean()) {
                        error = new UpdateError("no newer version");
                    }
                } catch (Exception e) {
                    error = new UpdateError(e.toString());
                }
                final JsonObject update = answer;
                final UpdateError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (onFailureListener != null) {
                                onFailureListener.onFailure(failure);
                            }
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle("新版本 " + update.get("versionName").getAsString())
                                    .setMessage(update.get("notes").getAsString())
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
                });
            }
        }).start();
    }
}
