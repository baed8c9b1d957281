/*
 * Robolectric tests of SpalshScreenActivity, the launcher that requests READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE and then, about three seconds later on its own thread, starts
 * MainActivity and finishes. answer feeds a permission result back through the activity's result
 * dispatch. awaitStarted polls for the next started screen, passing over the permission prompts,
 * which are recorded among the started intents too.
 */
package com.soldaro.funnyemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.soldaro.funnyemoji.Activity.MainActivity;
import com.soldaro.funnyemoji.Activity.SpalshScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Job 1: the launcher asks for its two permissions and opens the main screen 3 s after they are granted. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Order matters: answer pairs each result with the name at the same index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Delivers the user's answer the way the system does. */
    static void answer(Activity activity, int... results) {
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The "@android:requestPermissions:" who string routes the result to
        // onRequestPermissionsResult as the framework does; 1 is the request code the app uses, as
        // the refusal test checks.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
    }

    /** The next screen the splash started, passing over the permission prompts; null if none. */
    static Intent nextScreen(ShadowActivity splash) {
        Intent started;
        do {
            started = splash.getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    /** Waits out the splash's 3 s thread and returns the screen it started. */
    static Intent awaitStarted(ShadowActivity splash) throws InterruptedException {
        // A one-cell array lets the polling lambda keep the intent it found, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        AppRun.idleUntil(() -> (started[0] = nextScreen(splash)) != null);
        return started[0];
    }

    @Test
    public void grantedOpensMainAfterThreeSecondsAndFinishes() throws Exception {
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        assertNotNull(splash.findViewById(R.id.framLayout));
        assertEquals(PERMISSIONS.length, shadow.getLastRequestedPermission().requestedPermissions.length);

        answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // Real sleeping, not looper idling, because the splash waits on its own thread; at 2.5 s
        // nothing may have started yet.
        Thread.sleep(2500);
        assertNull(nextScreen(shadow));
        Intent started = awaitStarted(shadow);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A refusal that the system may still ask about is asked again; a refusal for good lets the app go on. */
    @Test
    public void refusedAsksAgainUntilRefusedForGood() throws Exception {
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        ShadowApplicationPackageManager pm = (ShadowApplicationPackageManager) shadowOf(splash.getPackageManager());
        // With a rationale still offered for the storage permission, a refusal makes the app
        // request again, with the same code 1, instead of moving on.
        pm.setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // 3.2 s is past the splash's 3 s delay, so an empty queue shows that no screen was
        // started.
        Thread.sleep(3200);
        assertNull(nextScreen(shadow));

        ShadowActivity.PermissionsRequest second = shadow.getLastRequestedPermission();
        // With no rationale left, the refusal counts as final: no new request is made (the last
        // one is still second) and the main screen opens.
        pm.setShouldShowRequestPermissionRationale(PERMISSIONS[1], false);
        answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(second, shadow.getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), awaitStarted(shadow).getComponent().getClassName());
    }

    @Test
    public void alreadyHeldSkipsTheRequest() throws Exception {
        // Granting both before the activity exists makes the splash skip its request and go
        // straight to the timer.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), awaitStarted(shadowOf(splash)).getComponent().getClassName());
    }
}
