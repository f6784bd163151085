/*
 * Robolectric tests for the launcher path and the reminder service it starts. The first test
 * builds SplashActivity from the package's launch intent. It checks the stored run time, the
 * started CheckRecentRun service and, once the delay has passed, the start of MainActivity and the
 * splash finishing. The second test creates the service directly, with lastRun set first to now
 * and then to three days earlier, and reads the NotificationManager and AlarmManager shadows.
 */
package memory.verses.com.asvbiblekymv;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import memory.verses.com.asvbiblekymv.notification.CheckRecentRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the launch, and job 22, the inactivity reminder that it starts. */
public class LaunchTest extends AppTestCase {

    @Test
    public void launcherRecordsTheRunStartsTheCheckAndOpensHome() {
        // Taken before the splash is built, so the stored lastRun must be at least this value.
        long before = System.currentTimeMillis();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertTrue(settings().getLong("lastRun", 0) >= before);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CheckRecentRun.class.getName(), service.getComponent().getClassName());

        // Three seconds of idle time runs the splash's two-second delayed Runnable.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reminderIsPostedOnlyAfterTwoDaysAwayAndTheAlarmIsRearmed() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        // A run recorded just now must produce no notification, yet the service still schedules
        // its next check.
        settings().edit().putLong("lastRun", System.currentTimeMillis()).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(0, shadowOf(notifications).size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // A run three days back is past the two-day limit, so exactly one notification is posted.
        settings().edit().putLong("lastRun", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(1, shadowOf(notifications).size());
        // The shadow of the notification's PendingIntent gives back the Intent it wraps, which
        // must open the splash screen.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }
}
