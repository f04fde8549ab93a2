/*
 * Robolectric tests of the background side. They check that CallLogService rewrites a logged card
 * call back to the dialled number and counts it in pref_statistic, but only with both call log
 * permissions. They also check that the boot broadcast starts the services only when enabled, and
 * that the statistic upload reaches a local receiver. callThroughCard has to record the dial
 * string in the static CallRecordStack before the phone's log entry is added, so the service can
 * match the two.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import statisticserver.StatisticReceiver;

public class ServicesTest extends HostTest {
    /**
     * A UK fixed-line number in plus form; it is parsed with DE as the default region.
     */
    private static final String UK = "+442070313000";

    private void startCallLogService() {
        // startServices only queues the start intent, so the service is built from that intent and
        // created here; it reads the permissions at that point, which is why a restart after
        // granting them changes its behaviour.
        BootupListener.startServices(app);
        Robolectric.buildService(CallLogService.class, shadowOf(app).getNextStartedService()).create();
    }

    private static PhoneNumber uk() throws Exception {
        PhoneNumber number = PhoneNumberUtil.getInstance().parse(UK, "DE");
        // parse() does not keep the raw input, so the dialled plus form is set by hand.
        number.setRawInput(UK);
        return number;
    }

    /** A call placed through the card, then logged by the phone at this time with this duration. */
    private void callThroughCard(long date, int duration) throws Exception {
        // The recorded dial string is the card's access number, the ';' wait character, the target
        // in 00 form and a closing '#'.
        CallRecordStack.recordCall("0800111;00442070313000#", uk());
        // The phone's log holds only the access number, with the given time and duration in
        // seconds.
        callLog.addCall("0800111", date, duration);
        idle();
    }

    @Test
    public void callLogGetsTheOriginalNumberBackAndTheStatisticGrows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        startCallLogService();
        callThroughCard(System.currentTimeMillis(), 65);
        assertEquals(UK, callLog.number(0));
        // Traced from the call: the leading digits 44207 of the target, 65 seconds, 1 call, and
        // the number type FIXED_LINE, joined by ';'.
        assertEquals(new HashSet<>(Arrays.asList("44207;65;1;FIXED_LINE")), mainPrefs().getStringSet("pref_statistic", null));
        // a call whose time is off by a minute is neither rewritten nor counted
        callThroughCard(System.currentTimeMillis() - 60000, 10);
        assertEquals("0800111", callLog.number(0));
        assertEquals(new HashSet<>(Arrays.asList("44207;65;1;FIXED_LINE")), mainPrefs().getStringSet("pref_statistic", null));
    }

    @Test
    public void callLogIsLeftAloneWithoutItsPermissions() throws Exception {
        // Without the call log permissions the entry keeps the access number, and no statistic key
        // is written at all.
        startCallLogService();
        callThroughCard(System.currentTimeMillis(), 65);
        assertEquals("0800111", callLog.number(0));
        assertNull(mainPrefs().getStringSet("pref_statistic", null));
        // once they are granted, the next start watches the call log
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        startCallLogService();
        callThroughCard(System.currentTimeMillis(), 65);
        assertEquals(UK, callLog.number(0));
    }

    @Test
    public void bootStartsTheServicesOnlyWhenEnabled() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With pref_enabled unset, the boot broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        mainPrefs().edit().putBoolean("pref_enabled", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(CallLogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once enabled, the boot starts CallLogService and schedules one alarm.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    /**
     * The upload runs asynchronously, so the service is polled up to 250 times at 20 ms intervals,
     * about five seconds in total, with idle() between polls so that work posted back can run and
     * clear uploading.
     */
    private void upload() throws Exception {
        StatisticUploadService.startUpload(app);
        StatisticUploadService service = Robolectric.buildService(StatisticUploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        for (int i = 0; i < 250 && service.uploading; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void statisticUploadSendsTheEntriesAndRecordsWhen() throws Exception {
        mainPrefs().edit().putStringSet("pref_statistic", new HashSet<>(Arrays.asList("44207;65;1;FIXED_LINE", "49301;10;1;MOBILE")))
                .putStringSet("pref_errors", new HashSet<>(Arrays.asList("java.lang.Exception: failed\n\tat here"))).commit();
        // Nothing listens on port 8089 yet, so this upload fails and both the stored entries and
        // pref_last_statistic stay as they were.
        upload();
        assertEquals(2, mainPrefs().getStringSet("pref_statistic", null).size());
        assertEquals(0, mainPrefs().getLong("pref_last_statistic", 0));

        PrintStream out = System.out;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        com.sun.net.httpserver.HttpServer receiver = StatisticReceiver.start(8089);
        try {
            // The receiver prints what it gets to System.out, so output is captured here; the
            // finally block restores the stream and stops the server even if the upload throws.
            System.setOut(new PrintStream(received, true));
            upload();
        } finally {
            System.setOut(out);
            receiver.stop(0);
        }
        assertTrue(received.toString().contains("received: 44207;65;1;FIXED_LINE"));
        assertTrue(received.toString().contains("received: 49301;10;1;MOBILE"));
        // The newline in the stored error arrives as the two characters backslash and n, while the
        // tab is kept as it is.
        assertTrue(received.toString().contains("received: java.lang.Exception: failed\\n\tat here"));
        // A successful upload leaves both sets empty rather than removed and records a time above
        // zero.
        assertEquals(new HashSet<String>(), mainPrefs().getStringSet("pref_statistic", null));
        assertEquals(new HashSet<String>(), mainPrefs().getStringSet("pref_errors", null));
        assertTrue(mainPrefs().getLong("pref_last_statistic", 0) > 0);
    }
}
