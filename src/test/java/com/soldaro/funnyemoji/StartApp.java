/*
 * A runnable walk-through rather than a check. It grants the splash's permissions and opens the
 * main activity from the intent the splash started. It then prints the tab titles and each FAST
 * category with whether its thumbnail loaded, and finally opens the first category and prints its
 * title, emoji count and load state. Nothing is asserted, so a failed load shows only in the
 * printed lines.
 */
package com.soldaro.funnyemoji;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldaro.funnyemoji.Activity.EmojiActivity;
import com.soldaro.funnyemoji.Activity.MainActivity;
import com.soldaro.funnyemoji.Activity.SpalshScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric, doing the host's part only, and prints what
 * the main screen shows,
 * then follows its first category. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.startStorage();
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        // Answering both permissions as granted lets the splash start its 3 s timer, which
        // awaitStarted then waits out.
        SplashTest.answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not launch started intents itself, so the main activity is built from
        // the one the splash asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SplashTest.awaitStarted(shadowOf(splash)))
                .setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView grid = AppRun.tabGrid(main, 0);
        AppRun.idleUntil(() -> AppRun.thumbnailsLoaded(grid));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.title);
            System.out.println("FAST category: " + title.getText()
                    + (AppRun.thumbnail(grid, i).getDrawable() != null ? " (thumbnail loaded)" : " (no thumbnail)"));
        }
        // The first card opens its category, which is built the same way from the intent the main
        // activity started.
        grid.getChildAt(0).findViewById(R.id.card_view).performClick();
        EmojiActivity category = Robolectric.buildActivity(EmojiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView emojis = category.findViewById(R.id.myRecyclerview);
        AppRun.idleUntil(() -> AppRun.thumbnailsLoaded(emojis));
        System.out.println("category " + category.getSupportActionBar().getTitle() + ": " + emojis.getChildCount()
                + " emojis, thumbnails " + (AppRun.thumbnailsLoaded(emojis) ? "loaded" : "not loaded"));
    }
}
