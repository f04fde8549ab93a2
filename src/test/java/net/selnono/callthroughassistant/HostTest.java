/*
 * Base class run by Robolectric for all app tests. Before each test it nulls the app's static
 * caches through reflection, resets restartPending, and registers in-memory contacts and call-log
 * providers. Shared helpers reach the main and per-entry preferences, open a header of the main
 * screen, tap list rows and dialog buttons, drain the main looper and answer a permission request.
 * Cards and rules share one numbering, and each entry has its own preferences file.
 */
package net.selnono.callthroughassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceFragment;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import net.selnono.callthroughassistant.tools.AppUtils;

/**
 * The host's part in the tests: each test runs in a fresh app process (the app's static caches
 * are cleared as a new process would have them) with the contacts and call-log providers that a
 * phone has and Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Replaced in each setup, so no test sees another's instances.
     */
    protected Application app;
    protected ContactsHost contacts;
    protected CallLogHost callLog;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each of these is a static field that keeps its value between calls. Left set, a value
        // such as the recursion guard placeCall stores would leak from one test into the next.
        clear(MainPreferenceActivity.class, "sharedPrefs");
        clear(CallLogCleaner.class, "instance");
        clear(CallRecordStack.class, "instance");
        clear(AppUtils.class, "prefixes");
        clear(AppUtils.class, "dayNumbers");
        clear(CallInterceptor.class, "phoneTypeLabels");
        clear(CallInterceptor.class, "blockRecursiveCallNumber");
        clear(CallInterceptor.class, "blockRecursiveCallUntil");
        // This field is accessible, so it is reset directly instead of through clear.
        MainPreferenceActivity.restartPending = false;
        // The providers answer at the authorities the app queries. The returned instances let
        // tests add contacts and calls.
        contacts = Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
        callLog = Robolectric.setupContentProvider(CallLogHost.class, "call_log");
    }

    /**
     * Sets the static field to null so the app rebuilds it on next use. A renamed field makes
     * setup fail with NoSuchFieldException, and a field that is not static fails with
     * NullPointerException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected SharedPreferences mainPrefs() {
        return MainPreferenceActivity.getPrefs(app);
    }

    protected SharedPreferences entry(int id) {
        // Cards and rules are both stored as subpreferences plus their ID, so their IDs must not
        // clash.
        return app.getSharedPreferences("subpreferences" + id, Context.MODE_PRIVATE);
    }

    /** Starts the main screen as the launcher chain does. */
    protected MainPreferenceActivity startMain() {
        return startMainScreen().get();
    }

    protected ActivityController<MainPreferenceActivity> startMainScreen() {
        // setup drives the activity through creation to a resumed, visible state.
        return Robolectric.buildActivity(MainPreferenceActivity.class).setup();
    }

    protected static List<String> headerTitles(MainPreferenceActivity main) {
        List<String> titles = new ArrayList<>();
        ListAdapter headers = main.getListView().getAdapter();
        for (int i = 0; i < headers.getCount(); i++) {
            // A header title may be a resource ID, so each one is resolved through the activity's
            // resources.
            titles.add(String.valueOf(((Header) headers.getItem(i)).getTitle(main.getResources())));
        }
        return titles;
    }

    /** Taps the main screen's header with this title, which shows its screen in the same activity. */
    protected ActivityController<MainPreferenceActivity> openHeader(String title) {
        ActivityController<MainPreferenceActivity> screen = startMainScreen();
        // An unknown title gives -1, and fetching that item fails before any click happens.
        int position = headerTitles(screen.get()).indexOf(title);
        screen.get().onHeaderClick((Header) screen.get().getListView().getAdapter().getItem(position), position);
        idle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(ActivityController<MainPreferenceActivity> screen) {
        // Takes the first fragment the manager reports, which after openHeader is the header's
        // screen.
        return (T) screen.get().getFragmentManager().getFragments().get(0);
    }

    /** Taps the preference's row in the screen's list. */
    protected static void tap(PreferenceFragment screen, Preference preference) {
        // Idling first lets the list fill. Rows are matched by identity with the Preference
        // object, and a preference that is not listed fails with its key.
        idle();
        ListView list = screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("not shown: " + preference.getKey());
    }

    /** Taps a button of the open dialog of a preference. */
    protected static void tapDialogButton(Preference preference, int which) {
        ((AlertDialog) ((DialogPreference) preference).getDialog()).getButton(which).performClick();
        // Idles after the click so whatever the button posts has run when this returns; the
        // preference's dialog must already be showing.
        idle();
    }

    protected static void idle() {
        // Runs the tasks due on the main looper now, including any that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers a permission request as Android's permission screen does, through the activity's result path. */
    static void answerPermissionScreen(Activity activity, PermissionsRequest request, int result) {
        // Every requested permission gets the same result, whether granted or denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Sends the answer through the activity-result path that requestPermissions uses, so the
        // activity receives it as a permission result for the request's code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
    }

    /** The contacts provider: phone numbers with their type and custom label. */
    public static final class ContactsHost extends ContentProvider {
        /**
         * Each row holds the number, the type and the label, in that order.
         */
        final List<Object[]> phones = new ArrayList<>();

        void add(String number, int type, String label) {
            phones.add(new Object[] {number, type, label});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone-lookup query matches only numbers stored as exactly the string in the URI's
            // last segment, and returns their type and label.
            if (uri.getPathSegments().contains(PhoneLookup.CONTENT_FILTER_URI.getLastPathSegment())) {
                MatrixCursor cursor = new MatrixCursor(new String[] {PhoneLookup.TYPE, PhoneLookup.LABEL});
                for (Object[] phone : phones) {
                    if (phone[0].equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {phone[1], phone[2]});
                }
                return cursor;
            }
            // Any other query returns each distinct custom label once, sorted and without nulls,
            // in the Phone.DATA3 column.
            TreeSet<String> labels = new TreeSet<>();
            for (Object[] phone : phones) {
                if (phone[2] != null) labels.add((String) phone[2]);
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DATA3});
            for (String label : labels) cursor.addRow(new Object[] {label});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The call log: calls newest first; a new call notifies the observers as the phone does. */
    public static final class CallLogHost extends ContentProvider {
        final List<Object[]> calls = new ArrayList<>();

        void addCall(String number, long date, int duration) {
            // Inserting at the front keeps reads newest first. IDs count up from 1 and stay unique
            // because nothing is deleted, and the cached name is always Card.
            calls.add(0, new Object[] {(long) calls.size() + 1, date, number, "Card", duration});
            // Notifies observers of Calls.CONTENT_URI, as a new call on a phone would.
            getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
        }

        String number(int index) {
            // Index 0 is the newest call.
            return (String) calls.get(index)[2];
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, so every call is returned.
            MatrixCursor cursor = new MatrixCursor(new String[] {Calls._ID, Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME, Calls.DURATION});
            for (Object[] call : calls) cursor.addRow(call);
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            for (Object[] call : calls) {
                // Compares the stored Long ID with the ID at the end of the URI and replaces only
                // the number. Returns 1 on a hit and 0 otherwise.
                if (call[0].equals(ContentUris.parseId(uri))) {
                    call[2] = values.getAsString(Calls.NUMBER);
                    return 1;
                }
            }
            return 0;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }
}
