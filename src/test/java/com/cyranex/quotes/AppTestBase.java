package com.cyranex.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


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

    static void click(View view) {
        view.performClick();
        idle();
    }
}
