/*
 * Starts crash reporting through Fabric and sets the Realm default configuration used by
 * Realm.getDefaultInstance: a file named "data" at schema version 1, with MyMigration as its
 * migration.
 */
package com.cyranex.quotes;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("myLogs", "onConfigurationChange");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        RealmConfiguration config = new RealmConfiguration.Builder(this).name("data").schemaVersion(1).migration(new MyMigration()).build();
        Realm.setDefaultConfiguration(config);
    }
}
