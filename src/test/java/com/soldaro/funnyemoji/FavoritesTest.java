/*
 * Robolectric tests of what the emoji dialog's buttons do, and of FavoriteDbHelper, the store
 * behind the FAVORITE tab. Each test opens a category or the main screen, opens an emoji's dialog
 * with openDialog, and checks toasts, dismissal, database rows and written files. Robolectric
 * gives each test fresh app storage, so the database starts empty.
 */
package com.soldaro.funnyemoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;

import com.soldaro.funnyemoji.Activity.FavoriteDbHelper;
import com.soldaro.funnyemoji.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Jobs 6 to 9: the emoji dialog's Favorite, Download and Share, and the favorites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Before
    public void storage() throws Exception {
        AppRun.startStorage();
        // Each test has a new cache folder, as a new process would, but FileProvider keeps the
        // folders of the first one it saw in a static map: forget them.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Opens the dialog of emoji i of a grid, once its thumbnail and then its image have loaded. */
    static Dialog openDialog(RecyclerView grid, int i) throws Exception {
        AppRun.idleUntil(() -> AppRun.thumbnailsLoaded(grid));
        AppRun.thumbnail(grid, i).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.imageview);
        // The width check waits until the dialog's image is laid out as well as loaded, so the
        // buttons the caller presses act on a measured image.
        AppRun.idleUntil(() -> image.getDrawable() != null && image.getWidth() > 0);
        return dialog;
    }

    static RecyclerView emojis(Activity category) {
        return category.findViewById(R.id.myRecyclerview);
    }

    @Test
    public void favoriteAddsOnceThenSaysAlready() throws Exception {
        Activity category = CategoryTest.category("Hello", "fast_hi fast_wave");
        // Index 1 of this group is fast_wave, the one name the database must hold at the end.
        Dialog dialog = openDialog(emojis(category), 1);
        dialog.findViewById(R.id.favorite).performClick();
        assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Opening the same emoji again and pressing Favorite must not add a second row: the toast
        // changes, the dialog still closes, and one row remains.
        dialog = openDialog(emojis(category), 1);
        dialog.findViewById(R.id.favorite).performClick();
        assertEquals("already in favorite list", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{"fast_wave"}, new FavoriteDbHelper(category).getAllFavorites());
    }

    @Test
    public void downloadSavesThePngAndCloses() throws Exception {
        Dialog dialog = openDialog(emojis(CategoryTest.category("Hello", "fast_hi")), 0);
        dialog.findViewById(R.id.download).performClick();
        // The file is saved as FunnyEmoji_<name>.PNG, with an upper-case extension, in a
        // FunnyEmoji folder on external storage, and the toast must name that full path.
        File saved = new File(Environment.getExternalStorageDirectory(), "FunnyEmoji/FunnyEmoji_fast_hi.PNG");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTheCachedImageThroughTheFileProvider() throws Exception {
        Activity category = CategoryTest.category("Hello", "fast_hi");
        openDialog(emojis(category), 0).findViewById(R.id.share).performClick();
        // Share writes to the fixed cache path images/image.png, so every share uses the same file
        // name.
        assertTrue(new File(category.getCacheDir(), "images/image.png").length() > 0);
        assertShared(shadowOf(category).getNextStartedActivity());
    }

    static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI names the file by the provider's path name shared_images, not by the
        // cache folder, and the read-grant flag lets the receiving app open it.
        assertEquals("content://com.soldaro.funnyemoji.fileprovider/shared_images/image.png", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void favoritesTabListsStoredFavoritesAndRemovesOne() throws Exception {
        FavoriteDbHelper db = new FavoriteDbHelper(RuntimeEnvironment.getApplication());
        // Rows are stored before the main screen is created, so the FAVORITE tab (index 3) lists
        // them on first load, in insertion order.
        db.addFavorite(0, "smiley_cool");
        db.addFavorite(0, "soft_rose");
        MainActivity main = AppRun.main();
        RecyclerView favorites = AppRun.tabGrid(main, 3);
        assertEquals(2, favorites.getChildCount());

        Dialog dialog = openDialog(favorites, 0);
        Button remove = dialog.findViewById(R.id.favorite);
        // Opened from the favorites tab, the same button reads Remove Favorite and deletes the row
        // instead of adding one.
        assertEquals("Remove Favorite", remove.getText());
        remove.performClick();
        assertEquals("Remove to favorite list", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{"soft_rose"}, db.getAllFavorites());
        // The grid drops the removed cell asynchronously, so the test waits for it rather than
        // reading the count at once.
        AppRun.idleUntil(() -> favorites.getChildCount() == 1);
        assertEquals(1, favorites.getChildCount());

        // soft_rose is now at index 0; Download and Share work from this tab as they do from a
        // category screen, with Share going through the main activity.
        openDialog(favorites, 0).findViewById(R.id.download).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FunnyEmoji/FunnyEmoji_soft_rose.PNG").exists());
        openDialog(favorites, 0).findViewById(R.id.share).performClick();
        assertShared(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void databaseAddsFindsListsAndRemovesByName() {
        FavoriteDbHelper db = new FavoriteDbHelper(RuntimeEnvironment.getApplication());
        // An empty table gives an empty array, not null.
        assertArrayEquals(new String[0], db.getAllFavorites());
        assertFalse(db.isFavorite("fast_hi"));
        assertTrue(db.addFavorite(1, "fast_hi"));
        assertTrue(db.addFavorite(2, "fast_ok"));
        assertTrue(db.isFavorite("fast_hi"));
        // isFavorite matches the whole name, so fast does not match fast_hi as a prefix.
        assertFalse(db.isFavorite("fast"));
        assertArrayEquals(new String[]{"fast_hi", "fast_ok"}, db.getAllFavorites());
        // Removing a name that is not stored returns false and changes nothing.
        assertFalse(db.removeFavorite("absent"));
        assertTrue(db.removeFavorite("fast_hi"));
        assertFalse(db.isFavorite("fast_hi"));
        assertArrayEquals(new String[]{"fast_ok"}, db.getAllFavorites());
    }
}
