/*
 * A single Robolectric test walks the real start-up path and prints what a user would see,
 * asserting nothing. Each answered request is remembered, so the loop can tell whether the
 * launcher asked again after the previous answer.
 */
package net.selnono.callthroughassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity.Header;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

/**
 * The app's start, with Robolectric as the Android host: launches the launcher activity, answers
 * each permission request as a user tapping Allow on Android's permission screen, follows it to
 * the main screen and prints the headers shown there. Run with: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        CheckPermissionsActivity launcher = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        PermissionsRequest request;
        PermissionsRequest answered = null;
        // The loop compares object identity: it ends when the last request is the one already
        // answered, meaning the previous answer led to no new request. Because answered starts as
        // null, the first request is always handled.
        while ((request = shadowOf(launcher).getLastRequestedPermission()) != answered) {
            // Each request also queues one started permission activity; taking it here leaves the
            // main screen's intent as the next started activity after the loop.
            System.out.println("Permission screen: " + shadowOf(app).getNextStartedActivity().getAction());
            System.out.println("Allowed: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            answered = request;
            HostTest.answerPermissionScreen(launcher, request, PackageManager.PERMISSION_GRANTED);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // The main screen is built from the intent the launcher started, so it gets whatever that
        // intent carries.
        MainPreferenceActivity main = Robolectric.buildActivity(MainPreferenceActivity.class, next).setup().get();
        System.out.println(main.getTitle());
        ListAdapter headers = main.getListView().getAdapter();
        for (int i = 0; i < headers.getCount(); i++) {
            // getTitle(Resources) resolves a title given as a resource id as well as one given as
            // text.
            System.out.println("  " + ((Header) headers.getItem(i)).getTitle(main.getResources()));
        }
    }
}
