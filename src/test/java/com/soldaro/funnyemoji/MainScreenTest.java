/*
 * Robolectric tests of the main screen's chrome: the four tab titles and the tab-to-page link, the
 * About, More, Rate and Share menu items, the double-press exit, and whether the privacy policy
 * activity sets a layout. Menu items are clicked through the shadow activity, and the intent each
 * one starts is read back with getNextStartedActivity.
 */
package com.soldaro.funnyemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.soldaro.funnyemoji.Activity.AboutUsActivity;
import com.soldaro.funnyemoji.Activity.MainActivity;
import com.soldaro.funnyemoji.Activity.Privacy_Policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 2, 10, 11 and 13: the main screen's tabs, options menu and back key, and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The store page query shared by the market link and the web link, so both must name the same
     * package.
     */
    static final String DETAILS = "details?id=com.soldaro.funnyemoji";

    @Test
    public void mainScreenHasUpButtonAndFourTabsThatShowTheirPages() {
        MainActivity main = AppRun.main();
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"FAST", "SOFT", "SMILEY", "FAVORITE"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // Selecting a tab must move the ViewPager to the same index.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aboutOpensAboutUsWhoseUpButtonGoesBack() {
        MainActivity main = AppRun.main();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void moreRateAndShareStartTheirIntents() {
        MainActivity main = AppRun.main();
        shadowOf(main).clickMenuItem(R.id.action_More);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("play.google.com/store/apps/developer?id="));

        shadowOf(main).clickMenuItem(R.id.action_Rate);
        // Rate first tries the market scheme; by default Robolectric starts any intent without
        // checking that something can take it, so this one goes through.
        assertEquals("market://" + DETAILS, shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.action_Share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://play.google.com/store/apps/" + DETAILS, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoAppTakesMarket() {
        MainActivity main = AppRun.main();
        String web = "http://play.google.com/store/apps/" + DETAILS;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_Rate);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = AppRun.main();
        main.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Idling 2000 ms lets the two-second window run out, so the next press counts as a first
        // press again and only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // Cleared so that the next assertion sees a toast raised by the home item, not the one
        // left by onBackPressed.
        ShadowToast.reset();
        // The action bar's home item goes through the same back handling as the back key.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 1500 ms later is inside the two seconds, so this press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyPolicyOpensItsLayout() {
        Privacy_Policy policy = Robolectric.setupActivity(Privacy_Policy.class);
        // setupActivity runs create, start and resume; a content view shows that onCreate set a
        // layout without failing.
        assertNotNull(shadowOf(policy).getContentView());
    }
}
