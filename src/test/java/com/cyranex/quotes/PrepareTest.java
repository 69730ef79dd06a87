package com.cyranex.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cyranex.quotes.data_model.Author;
import com.cyranex.quotes.data_model.Quote;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrepareTest extends AppTestBase {

    File data() {
        return new File(context.getFilesDir(), "data");
    }

    Realm open(String name) {
        return Realm.getInstance(new RealmConfiguration.Builder(context).name(name).build());
    }

    void installBundledData() throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.data)) {
            Files.copy(in, data().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void firstStartCopiesTheBundledQuotesThenShowsThem() throws Exception {
        MainActivity main = launch();

        assertEquals(Arrays.asList(MainActivity.class, PrepareActivity.class, MainActivity.class), started);
        assertTrue(data().exists());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(21, pager.getAdapter().getCount());
    }

    @Test
    public void updateCopiesFreshQuotesAndKeepsFavouritesByNumber() throws Exception {
        installBundledData();
        Realm installed = open("data");
        installed.beginTransaction();
        installed.where(Quote.class).equalTo("number", 3).findFirst().setFavorite(true);
        installed.where(Quote.class).equalTo("number", 7).findFirst().setFavorite(true);
        installed.where(Quote.class).equalTo("number", 1).findFirst().setQuote("an old text");
        Quote dropped = installed.where(Quote.class).equalTo("number", 5).findFirst();
        dropped.setNumber(999);
        dropped.setFavorite(true);
        installed.commitTransaction();
        installed.close();
        DatabaseUpdater.saveQuotesVersion(context, -1);

        launch();

        assertEquals(Arrays.asList(MainActivity.class, PrepareActivity.class, MainActivity.class), started);
        Realm updated = open("data");
        List<Integer> favourites = new ArrayList<>();
        for (Quote quote : updated.where(Quote.class).equalTo("favorite", true).findAll()) {
            favourites.add(quote.getNumber());
        }
        assertEquals(Arrays.asList(3, 7), favourites);
        assertEquals("Well begun is half done.", updated.where(Quote.class).equalTo("number", 1).findFirst().getQuote());
        updated.close();
        assertFalse(new File(context.getFilesDir(), "old_realm").exists());
        assertFalse(DatabaseUpdater.isUpdateNeeded(context));
    }

    @Test
    public void prepareWithCurrentDataHandsStraightOver() throws Exception {
        installBundledData();
        Activity prepare = start(new Intent(context, PrepareActivity.class));
        assertEquals(MainActivity.class.getName(), awaitStarted(prepare).getComponent().getClassName());
    }

    @Test
    public void databaseRules() throws Exception {
        installBundledData();
        Realm realm = open("data");

        RealmResults<Quote> twain = realm.where(Quote.class).equalTo("author.name", "Mark Twain").findAll();
        assertEquals(3, twain.size());
        for (Quote quote : twain) {
            assertEquals("Mark Twain", quote.getAuthor().getName());
        }

        List<String> names = new ArrayList<>();
        for (Author author : realm.where(Author.class).findAllSorted("name")) {
            names.add(author.getName());
        }
        assertEquals(Arrays.asList("Aristotle", "Benjamin Franklin", "Confucius", "Lao Tzu", "Mark Twain",
                "Oscar Wilde", "Seneca"), names);

        assertNull(realm.where(Quote.class).equalTo("number", 999).findFirst());

        RealmResults<Quote> favourites = realm.where(Quote.class).equalTo("favorite", true).findAll();
        assertEquals(0, favourites.size());
        realm.beginTransaction();
        twain.get(0).setFavorite(true);
        realm.commitTransaction();
        assertEquals(1, favourites.size());

        realm.close();
        assertThrows(IllegalStateException.class, () -> favourites.get(0).getQuote());

        // MyApplication's configuration asks for version 1, so MyMigration runs on the version-0 file.
        Realm.getDefaultInstance().close();
        assertEquals("version 1", Files.readAllLines(data().toPath()).get(0));

        String text = new String(Files.readAllBytes(data().toPath()), StandardCharsets.UTF_8);
        Files.write(data().toPath(), text.replace("column INTEGER quoteCount", "column STRING quoteCount")
                .getBytes(StandardCharsets.UTF_8));
        Realm changed = open("data");
        assertThrows(RealmMigrationNeededException.class, () -> changed.where(Author.class));
        changed.close();
    }
}
