package zph.mobi.zphapp;

import android.app.Application;

import io.realm.Realm;

/**
 * The app's start: opens the Realm store that the DAOs use.
 */
public class ZphApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
