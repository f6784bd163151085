/*
 * Checks the reminder alarms that opening home schedules, and the notifications those alarms post
 * when fired. It follows a quiz notification tap through the splash screen to the quiz dialog on
 * home, and checks what push payloads post and open. The helpers chain together. push broadcasts a
 * RECEIVE intent whose "t" extra holds the JSON, drains the main looper and returns the
 * notification manager's shadow. tapOnlyNotificationOf then requires exactly one posted
 * notification and builds MainActivity from that notification's saved tap intent. The messaging
 * test starts both Firebase services directly and reads back what they log under tag "TEST".
 */
package memory.verses.com.asvbiblekymv;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.google.firebase.iid.FirebaseInstanceId;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.firebase.FirebaseIDService;
import memory.verses.com.asvbiblekymv.firebase.FirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21 (daily verse and quiz reminders), job 23 (push messages) and job 24 (messaging callbacks). */
public class ReminderAndPushTest extends AppTestCase {

    @Test
    public void remindersArePostedAndTheQuizOneOpensTheQuizOnHome() throws Exception {
        // Opening home is what schedules the reminder alarms checked below.
        startHome();
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // The expected count is one more than Utils.getNoOfNotification(); for example, a count of
        // 2 means 3 alarms.
        assertEquals(1 + Utils.getNoOfNotification(), alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // Sending each PendingIntent delivers it at once instead of at its trigger time; the
            // receivers only run once the main looper is idled.
            alarm.operation.send();
        }
        // Runs the queued broadcast work so the notifications exist before they are counted.
        ShadowLooper.idleMainLooper();

        ShadowNotificationManager posted = notifications();
        // Each fired alarm must post exactly one notification, so the two counts match.
        assertEquals(alarms.size(), posted.size());
        // The verse notification is posted under id Utils.VERSE_NOTIFY_TIME, and the first quiz
        // reminder under Utils.ARRAY_NOTIFICATION[0].
        Notification verse = posted.getNotification(Utils.VERSE_NOTIFY_TIME);
        assertEquals(app.getString(R.string.daily_verse_notification_title), title(verse));
        Notification quiz = posted.getNotification(Utils.ARRAY_NOTIFICATION[0]);
        assertEquals(app.getString(R.string.daily_verse_quiz_title), title(quiz));
        // Both tap intents must be immutable PendingIntents.
        assertTrue(shadowOf(verse.contentIntent).isImmutable());
        assertTrue(shadowOf(quiz.contentIntent).isImmutable());

        // Builds the splash screen from the intent saved in the quiz notification's PendingIntent,
        // as a tap would.
        NotificationSplashActivity splash = Robolectric.buildActivity(NotificationSplashActivity.class,
                shadowOf(quiz.contentIntent).getSavedIntent()).setup().get();
        // Advances the clock 5 seconds so the splash screen's delayed start of home runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // A home launched from the quiz notification must show the quiz-type dialog; its visible
        // txtBlankScreen option identifies it.
        Dialog quizDialog = ShadowDialog.getLatestDialog();
        assertTrue(quizDialog.isShowing());
        assertTrue(quizDialog.findViewById(R.id.txtBlankScreen).isShown());
    }

    @Test
    public void remindersAreScheduledAgainOnceARebootHasClearedThem() {
        startHome();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // Cancelling the PendingIntent as well as the alarm removes both, so nothing from the
        // first launch is left when home is opened again.
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
            alarm.operation.cancel();
        }
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // The second launch must restore the full set of alarms, not just some of them.
        startHome();
        assertEquals(1 + Utils.getNoOfNotification(), shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void pushWithUrlPostsANotificationWhoseTapOpensTheUrl() {
        // A type "2" payload carries a url padded with spaces, and the tap must open it trimmed.
        MainActivity main = tapOnlyNotificationOf(push("{\"type\":\"2\",\"alert\":\"New app\",\"url\":\" http://example.com/app \"}"));

        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/app", view.getDataString());
    }

    @Test
    public void pushTypeOneShowsItsMessageOnHomeAndAnUnknownTypePostsNothing() {
        // An unknown type posts nothing; checking the count is 0 here means the single
        // notification required next can only come from the type "1" push.
        assertEquals(0, push("{\"type\":\"7\",\"alert\":\"Ignored\"}").size());

        tapOnlyNotificationOf(push("{\"type\":\"1\",\"alert\":\"Read Psalm 23\"}"));
        // The type "1" alert text must appear as the message of the dialog shown on home.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Read Psalm 23", message.getText().toString());
    }

    @Test
    public void messagingServicesLogTheMessageAndTheRefreshedToken() {
        // The first message carries a notification body; the data-only one below has none, which
        // covers the service path without a body.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender").putExtra("gcm.notification.body", "Hello");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "data sender");
        Robolectric.buildService(FirebaseMessagingService.class, dataOnly).create().startCommand(0, 2);

        List<String> logs = ShadowLog.getLogsForTag("TEST").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logs.contains("From: sender"));
        assertTrue(logs.contains("From: data sender"));
        assertTrue(logs.contains("Notification Message Body: Hello"));
        // The logged token must be the one FirebaseInstanceId currently returns.
        assertTrue(logs.contains("Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private ShadowNotificationManager push(String json) {
        // Sent with no receiver permission; idling afterwards lets the receiver post before the
        // manager is read.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", json), null);
        ShadowLooper.idleMainLooper();
        return notifications();
    }

    private static MainActivity tapOnlyNotificationOf(ShadowNotificationManager posted) {
        // With exactly one posted notification, getAllNotifications().get(0) is that one.
        assertEquals(1, posted.size());
        Intent tap = shadowOf(posted.getAllNotifications().get(0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    }

    private static String title(Notification notification) {
        // The title is read from the notification extras under EXTRA_TITLE, where
        // Notification.Builder stores the content title.
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
