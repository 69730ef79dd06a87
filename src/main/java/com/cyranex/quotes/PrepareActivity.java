/*
 * Makes sure the quotes database file is ready before the main screen opens. A progress dialog is
 * shown first. Then, depending on DatabaseUpdater, the bundled raw resource is copied into
 * files/data, or favorites are carried from the existing file into a fresh copy, or nothing is
 * done. Copying and migration run on a new plain thread. onPrepared then moves to the UI thread to
 * dismiss the dialog, store the version, start MainActivity and finish. If every attempt fails,
 * the worker thread throws IllegalStateException.
 */
package com.cyranex.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyranex.quotes.data_model.Quote;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrepareActivity extends AppCompatActivity {

    @InjectView(R.id.background)
    View background;
    AlertDialog progressDialog;

    /**
     * Each call starts a new thread that nothing tracks or joins, so the Runnable must report back
     * itself, as onPrepared does through runOnUiThread.
     */
    public void runInBackground(Runnable code) {
        new Thread(code).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        // Must follow setContentView so that R.id.background exists when the background field is
        // filled for the lines below.
        ButterKnife.inject(this);
        MultiGradientDrawable drawable = new MultiGradientDrawable();
        drawable.setGradientPosition(MyColors.getSelectedIndex(), 0f);
        background.setBackgroundDrawable(drawable);

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        // The dialog is assigned before any work starts, so onPrepared can always dismiss it, even
        // on the synchronous path where it runs during onCreate.
        progressDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(dialogLayout)
                .show();

        // The three cases are: no data file means copy; a data file needing an update means
        // migrate, falling back to copy; otherwise the file is used as it is.
        if (!DatabaseUpdater.hasDataFile(this)) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Thrown on the worker thread, so nothing in this class catches it.
                    if (!copyDatabaseFromRaw()) {
                        throw new IllegalStateException("Database can not be copied");
                    }
                    onPrepared();
                }
            });
        } else if (DatabaseUpdater.isUpdateNeeded(this)) {
            // new version of quotes
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (migrateDatabase()) {
                        onPrepared();
                    }
                    else {
                       // Fallback when migration fails: a plain copy gives current data, but
                       // without the carried-over favorites.
                       if (copyDatabaseFromRaw()) {
                           onPrepared();
                       }
                        else {
                           throw new IllegalStateException("Database can not be updated or copied");
                       }
                    }
                }
            });
        } else {
            // the data file is already current
            onPrepared();
        }
    }

    /**
     * May be called from any thread, since all UI work is posted with runOnUiThread, which runs at
     * once when already on the UI thread.
     */
    public void onPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // Records quotes version 0 through DatabaseUpdater before leaving this screen.
                DatabaseUpdater.saveQuotesVersion(PrepareActivity.this, 0);
                startActivity(new Intent(PrepareActivity.this, MainActivity.class));
                // finish removes this screen, so Back from MainActivity does not return to the
                // progress dialog.
                finish();
            }
        });
    }



    // copies a fresh database and carries the favorites over from the old one
    public boolean migrateDatabase() {
        Log.d("myLogs", "update database");
        File dataFile = new File(getFilesDir(), "data");
        File oldRealmFile = new File(getFilesDir(), "old_realm");
        // Moving the current file aside lets copyDatabaseFromRaw write a fresh data file. If the
        // rename fails, nothing is touched and false sends the caller to a plain copy.
        if (dataFile.renameTo(oldRealmFile)) {
            copyDatabaseFromRaw();

            // Both configurations point at the files directory and differ only by name, matching
            // the two file names above.
            RealmConfiguration oldConfig = new RealmConfiguration.Builder(getFilesDir()).name("old_realm").build();
            RealmConfiguration newConfig = new RealmConfiguration.Builder(getFilesDir()).name("data").build();

            Realm oldRealm = Realm.getInstance(oldConfig);
            Realm newRealm = Realm.getInstance(newConfig);
            RealmResults<Quote> favorites = oldRealm.where(Quote.class).equalTo("favorite", true).findAll();

            // All writes go into one transaction on newRealm; the reads from oldRealm need none.
            newRealm.beginTransaction();
            // Favorites are matched by number. A favorite whose number is gone from the new data set
            // is dropped.
            for (Quote oldQuote: favorites) {
                Quote quote = newRealm.where(Quote.class).equalTo("number", oldQuote.getNumber()).findFirst();
                if (quote != null) {
                    quote.setFavorite(true);
                }
            }
            newRealm.commitTransaction();

            // Both instances are closed before the old file is deleted.
            oldRealm.close();
            newRealm.close();
            // Success requires the old file to be deleted. Otherwise false is returned, and the
            // caller runs copyDatabaseFromRaw, which overwrites data again.
            if (oldRealmFile.delete()) {
                Log.d("myLogs", "oK!");
                return true;
            }
        }
        return false;
    }


    /**
     * Overwrites getFilesDir()/data with R.raw.data. Returns true once every byte is written and the
     * file is closed, and false on an IOException, including one while flushing or closing.
     */
    public boolean copyDatabaseFromRaw() {
        Log.d("myLogs", "copy database from raw");
        InputStream input = null;
        OutputStream output = null;
        try {
            File file = new File(getFilesDir(), "data");
            input = getResources().openRawResource(R.raw.data);
            // createNewFile just returns false when the file exists; the FileOutputStream below
            // truncates it either way, which gives the overwrite.
            file.createNewFile();

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[4096];
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read may return fewer bytes than the buffer holds, so only the bytes read are
            // written. For example, a 10000-byte resource arrives as 4096, 4096 and 1808 bytes,
            // then -1.
            while (-1 != (read = input.read(buffer))) {
                output.write(buffer, 0, read);
            }
            // Closing here pushes buffered bytes to the file before true is returned; the finally
            // block still runs afterwards.
            output.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // finally also runs after return true, so the input stream is closed on every path.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                    Log.d("myLogs", "close file stream " + output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

}
