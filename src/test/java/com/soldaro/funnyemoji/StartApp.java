package com.soldaro.funnyemoji;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaro.funnyemoji.Activity.MainActivity;
import com.soldaro.funnyemoji.Activity.SpalshScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app from its launcher under Robolectric, doing the host's part only, and prints what
 * the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StorageStub.start(new File("src/main/res/drawable"));
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        SplashTest.answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SplashTest.awaitStarted(shadowOf(splash)))
                .setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView grid = main.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.myRecyclerview);
        for (int wait = 0; wait < 100 && !allLoaded(grid); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            ImageView thumbnail = card.findViewById(R.id.thumbnail);
            System.out.println("FAST category: " + ((TextView) card.findViewById(R.id.title)).getText()
                    + (thumbnail.getDrawable() != null ? " (thumbnail loaded)" : " (no thumbnail)"));
        }
    }

    static boolean allLoaded(RecyclerView grid) {
        boolean loaded = grid.getChildCount() > 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
        }
        return loaded;
    }
}
