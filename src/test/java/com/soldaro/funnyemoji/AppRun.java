/*
 * Helpers the Robolectric tests share: starting the local PNG server, cutting the network,
 * creating the main activity and reaching the grids and thumbnails inside it. Loads that finish
 * off the main thread are awaited with idleUntil, which pumps the main looper while polling a
 * condition such as thumbnailsLoaded. tabGrid must come before a tab's cells are read, since it
 * selects the page and idles so its fragment has a view.
 */
package com.soldaro.funnyemoji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.soldaro.funnyemoji.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the tests share: the storage stand-in, the network switch and waiting for the app's loads. */
final class AppRun {
    private AppRun() {
    }

    static void startStorage() throws Exception {
        // Serves the project's own drawables, so an emoji named fast_hi is answered from
        // fast_hi.png in that folder.
        StorageStub.start(new File("src/main/res/drawable"));
    }

    /** Online keeps Robolectric's connected network; offline reports none. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds (Glide fetches on its own threads), 5 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s bound; on timeout it returns quietly, so each caller
        // asserts the condition again.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The grid of the main screen's tab i, after choosing that tab. */
    static RecyclerView tabGrid(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.myRecyclerview);
    }

    static ImageView thumbnail(RecyclerView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.thumbnail);
    }

    static boolean thumbnailsLoaded(RecyclerView grid) {
        // Starting from the child count makes an empty grid count as not loaded, so a wait lasts
        // until rows are laid out.
        boolean loaded = grid.getChildCount() > 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            loaded &= thumbnail(grid, i).getDrawable() != null;
        }
        return loaded;
    }
}
