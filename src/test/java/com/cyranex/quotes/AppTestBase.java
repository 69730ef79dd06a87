package com.cyranex.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.cyranex.quotes.rate.RatingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as Android would: from the launcher intent, starting each activity
 * that the app starts. The app keeps state in statics, which a new process would start without.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The activities that launch started, in order.
     */
    final List<Class<?>> started = new ArrayList<>();

    @Before
    public void startProcess() throws Exception {
        MyColors.setSelectedIndex(0);
        MyColors.setBaseIndex(0);
        setStatic(RatingManager.class, "sessionChecked", false);
        setStatic(RatingManager.class, "ratingDue", false);
        setStatic(AdManager.class, "impressionCount", 0);
    }

    @After
    public void endProcess() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * MainActivity from the launcher intent; on a first start or an update it hands over to
     * PrepareActivity, whose copy is waited for, and then the MainActivity that it starts.
     */
    MainActivity launch() throws Exception {
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (activity.isFinishing() || activity instanceof PrepareActivity) {
            activity = start(awaitStarted(activity));
        }
        return (MainActivity) activity;
    }

    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        started.add(type);
        idle();
        return controller.get();
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(activity + " started nothing");
            }
            Thread.sleep(10);
            idle();
        }
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets animations and delayed messages run.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Robolectric draws no frames itself; a drawer's slide advances only when one is drawn.
     */
    static Bitmap frame(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        idleFor(1000);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        idle();
        return bitmap;
    }

    static NavigationDrawerFragment drawer(MainActivity main) {
        return (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
    }

    /**
     * Taps a drawer row as the user would, through the drawer's list.
     */
    static void tapRow(MainActivity main, int position) {
        ListView rows = (ListView) drawer(main).getView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        idleFor(1000);
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the view with that id in each row that the list shows.
     */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
