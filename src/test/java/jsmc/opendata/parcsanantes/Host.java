/*
 * Test helper that plays the phone's part. It resolves intents through the app's manifest and
 * builds the chosen activity with Robolectric. launch chains this from the launcher's Splash to
 * the activity Splash starts next. waitForStartedActivity bridges two clocks: it advances the
 * paused main looper and gives the app's background threads real time.
 */
package jsmc.opendata.parcsanantes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jsmc.opendata.parcsanantes.activity.Splash;

/**
 * Does the phone's part: starts the launcher activity, runs the main looper while the app's
 * background threads work, and starts each activity that the app asks for through the manifest.
 */
public final class Host {
    /**
     * No instances; only static helpers.
     */
    private Host() {
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the app starts an activity. */
    public static Intent waitForStartedActivity(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The timeout counts wall-clock time, because the background threads run in real time and
        // not on the looper's clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock 100 ms and runs what became due, so a 2000 ms
            // splash delay needs at least 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The returned intent is removed from the shadow's queue, so the caller gets the one
            // the app started and later calls do not see it again.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // The short real sleep lets background threads progress. With a 10000 ms timeout, the
            // sleeps alone cap the loop at about 1000 rounds, which is up to 100 s of looper
            // clock.
            Thread.sleep(10);
        }
        throw new AssertionError("no activity was started");
    }

    /** Resolves an intent through the manifest's filters and starts the activity that it names. */
    public static Activity start(Intent intent) throws Exception {
        // Flags 0 match the manifest's intent filters as declared. A null result means no activity
        // answers, and it becomes an assertion failure rather than a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("no activity answers " + intent);
        }
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so it
        // is laid out and ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity in touch mode and returns the activity that it opens. */
    public static Activity launch() throws Exception {
        new Instrumentation().setInTouchMode(true); // a phone's screen is used by touch
        // setPackage limits resolution to this app's own launcher, even if other packages declare
        // one.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        // If the launcher is anything but Splash, launch fails at once, before the wait.
        if (!(splash instanceof Splash)) {
            throw new AssertionError("the launcher is " + splash);
        }
        // Waits up to 10 s of wall time for Splash to start its successor, then starts that
        // activity and returns it.
        return start(waitForStartedActivity(10000));
    }
}
