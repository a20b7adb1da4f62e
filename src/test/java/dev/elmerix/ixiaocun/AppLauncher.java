/*
 * Drives the app through a stack of Robolectric activity controllers that mirrors a back stack.
 * start stops the screen below and pushes a newly set-up controller. settle idles the main looper
 * until the shown texts stop changing, then pops a finished screen, follows a newly started
 * intent, or prints the top screen. open and bringBack reuse a screen already in the stack, and
 * the stopped set ensures each controller is stopped or restarted only once. restore, save and
 * copyDatabases run before and after the taps, so preferences and database files carry over from
 * one run to the next.
 */
package dev.elmerix.ixiaocun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host of the app under Robolectric (not a test: surefire's patterns skip this name). It starts the
 * manifest's launcher activity against the running stand-in server, follows the screens the app
 * opens, taps the texts given in -Dixiaocun.taps (separated by '|') and prints each screen's shown
 * texts. Like a device it keeps the app's preferences between starts (in -Dixiaocun.app_data,
 * default target/ixiaocun-app-data.properties, and its databases in that path + ".db"; delete
 * both for a fresh install).
 *
 * mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * -Dixiaocun.base_url=http://127.0.0.1:8080 [-Dixiaocun.taps='苏州|小村园区店|分类|肉禽水产']
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so the printed texts hold the whole home page
public class AppLauncher {
    /**
     * Name of the app's preferences file; only this file is saved and restored.
     */
    private static final String PREFS = "iXiaoCun";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Controllers stopped when a later screen started; bringBack restarts only these.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(System.getProperty("ixiaocun.app_data", "target/ixiaocun-app-data.properties"));
        restore(app, data);
        // The database directory is the parent of any database file path, whatever name is passed.
        copyDatabases(new File(data.getPath() + ".db"), app.getDatabasePath("x").getParentFile());
        // A fixed ANDROID_ID, so the app sees the same device on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ixiaocun-launcher");
        // Runs the service that the application started while it was being created.
        AppTest.runStartedInitializeService(app);

        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String taps = System.getProperty("ixiaocun.taps", "");
        // An empty property gives a single empty piece, which the trim check then skips.
        for (String tap : taps.split("\\|")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("> tap " + tap.trim() + (Screen.tap(top(), tap.trim()) ? "" : "  (not shown)"));
                settle();
            }
        }
        // Saved after the taps, so the next run starts from what this run wrote.
        save(app, data);
        copyDatabases(app.getDatabasePath("x").getParentFile(), new File(data.getPath() + ".db"));
    }

    private Activity top() {
        // peek returns the most recently pushed controller, which is the top screen.
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        // The screen below is stopped before the new one is set up, as on a device. The step is
        // skipped if that screen is already stopped.
        if (!stack.isEmpty() && !stopped.contains(stack.peek())) {
            stopped.add(stack.peek().pause().stop());
        }
        // setup takes the new activity through create, start, postCreate, resume and visible.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        settle();
    }

    /** Lets replies arrive, then follows what the top screen started or finished, and prints it. */
    private void settle() throws Exception {
        String shown = null;
        // Waits at most 10 s. The texts must stay unchanged for 800 ms, which is 16 ticks of 50
        // ms, to count as settled.
        long end = System.currentTimeMillis() + 10000;
        for (long still = 0; still < 800 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep lets background threads post their replies, which the next idle then
            // runs.
            Thread.sleep(50);
            String now = Screen.texts(top()).toString();
            still = now.equals(shown) ? still + 50 : 0;
            shown = now;
        }
        // Read before any pop, because the started intent is recorded on the top screen.
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("== (the app closed)");
                return;
            }
            if (next == null) {
                // Going back with no new intent: the screen below restarts if it was stopped, then
                // settles.
                bringBack(null);
                return;
            }
        }
        if (next != null) {
            // A started activity is followed even when the top screen has just finished.
            open(next);
        } else {
            System.out.println("== " + top().getClass().getSimpleName() + ": " + String.join(" | ", Screen.texts(top())));
        }
    }

    /** A screen already open in the stack (singleTask MainActivity) comes to the top with the intent. */
    private void open(Intent intent) throws Exception {
        // Iterates from the top of the stack to the bottom.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getComponentName().equals(intent.getComponent())) {
                while (stack.peek() != c) {
                    // Screens above the match are destroyed, the way a singleTask activity clears
                    // the screens above it.
                    stack.pop().pause().stop().destroy();
                }
                bringBack(intent);
                return;
            }
        }
        start(intent);
    }

    private void bringBack(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = stack.peek();
        if (intent != null) {
            // Delivers the intent through onNewIntent before the screen restarts.
            c.newIntent(intent);
        }
        if (stopped.remove(c)) {
            c.restart().resume();
        }
        settle();
    }

    private static void restore(Context context, File file) throws Exception {
        if (!file.exists()) {
            return;
        }
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            saved.load(in);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : saved.stringPropertyNames()) {
            String value = saved.getProperty(key);
            // Keys have the form "T:name" with the type letter written by save; substring(2) skips
            // the letter and the colon. Any other letter is read back as a string.
            String type = key.substring(0, 1);
            String name = key.substring(2);
            if (type.equals("I")) {
                editor.putInt(name, Integer.parseInt(value));
            } else if (type.equals("L")) {
                editor.putLong(name, Long.parseLong(value));
            } else if (type.equals("F")) {
                editor.putFloat(name, Float.parseFloat(value));
            } else if (type.equals("B")) {
                editor.putBoolean(name, Boolean.parseBoolean(value));
            } else {
                editor.putString(name, value);
            }
        }
        // commit writes at once, so the values are in place before the launcher activity is
        // created.
        editor.commit();
    }

    /** The app's SQLite files (LitePal's read marks ...) are kept beside the preferences too. */
    private static void copyDatabases(File from, File to) throws Exception {
        File[] files = from.listFiles();
        // The target directory is created first. A missing source makes listFiles return null, and
        // nothing is copied.
        to.mkdirs();
        for (int i = 0; files != null && i < files.length; i++) {
            // Same-named files are overwritten; files that exist only in the target are kept.
            java.nio.file.Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void save(Context context, File file) throws Exception {
        Properties saved = new Properties();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            Object v = e.getValue();
            String type = v instanceof Integer ? "I" : v instanceof Long ? "L" : v instanceof Float ? "F"
                    : v instanceof Boolean ? "B" : "S";
            // Null values and string sets are not stored, so those keys are lost between runs.
            if (v != null && !(v instanceof java.util.Set)) {
                saved.setProperty(type + ":" + e.getKey(), String.valueOf(v));
            }
        }
        // The absolute path ensures that a bare file name still has a parent directory.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved.store(out, "app preferences kept by AppLauncher");
        }
    }
}
