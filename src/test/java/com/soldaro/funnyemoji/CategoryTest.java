/*
 * Robolectric tests of the category screens, run against the local PNG server that is started
 * before each test. Tabs and category screens are built, their grids are awaited until thumbnails
 * load, and cell titles, item counts, toasts and banner visibility are checked. Offline runs cut
 * the network before the activity is created, so the toast is already shown once setup returns.
 * The last test calls the three fragments' list builders and EmojiActivity.removeEmpty directly to
 * pin down how a group string is split.
 */
package com.soldaro.funnyemoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaro.funnyemoji.Activity.EmojiActivity;
import com.soldaro.funnyemoji.Activity.EmojiItem;
import com.soldaro.funnyemoji.Activity.FastTalkFragment;
import com.soldaro.funnyemoji.Activity.MainActivity;
import com.soldaro.funnyemoji.Activity.SmileyFragment;
import com.soldaro.funnyemoji.Activity.SoftTonedStickersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 3, 4, 5 and 12: category tabs, a category's screen, the emoji dialog, and banners. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void storage() throws Exception {
        AppRun.startStorage();
    }

    /**
     * Opens EmojiActivity as a card tap would: group is a space-separated list of emoji names, and
     * title becomes the action bar title.
     */
    static EmojiActivity category(String title, String group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiActivity.class)
                .putExtra("emojiList", group).putExtra("emojiTitle", title);
        return Robolectric.buildActivity(EmojiActivity.class, intent).setup().get();
    }

    @Test
    public void onlineEachTabShowsItsCategoriesWithThumbnailsAndNoBanner() throws Exception {
        MainActivity main = AppRun.main();
        // Expected card titles for each tab, in grid order, for the FAST, SOFT and SMILEY tabs.
        String[][] names = {{"Hello", "Laugh", "Goodbye"}, {"Calm", "Love"}, {"Moods", "Feelings"}};
        for (int tab = 0; tab < names.length; tab++) {
            RecyclerView grid = AppRun.tabGrid(main, tab);
            AppRun.idleUntil(() -> AppRun.thumbnailsLoaded(grid));
            assertTrue(AppRun.thumbnailsLoaded(grid));
            assertEquals(names[tab].length, grid.getChildCount());
            for (int i = 0; i < names[tab].length; i++) {
                assertEquals(names[tab][i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
            }
            assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.ad_view).getVisibility());
        }
    }

    @Test
    public void offlineTabsToastAndStayEmpty() {
        AppRun.offline();
        MainActivity main = AppRun.main();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        for (int tab = 0; tab < 3; tab++) {
            // Offline, the tab fragments set no adapter at all, unlike the category screen, whose
            // adapter exists but is empty.
            assertNull(AppRun.tabGrid(main, tab).getAdapter());
        }
    }

    @Test
    public void tappingACardOpensItsCategory() throws Exception {
        MainActivity main = AppRun.main();
        RecyclerView grid = AppRun.tabGrid(main, 0);
        // Child 1 of the FAST tab is Laugh; its card hands the whole group to EmojiActivity as one
        // space-separated string of four names, which that screen then shows as four cells.
        grid.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EmojiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Laugh", intent.getStringExtra("emojiTitle"));
        assertEquals("fast_lol fast_rofl fast_grin fast_wink", intent.getStringExtra("emojiList"));

        EmojiActivity category = Robolectric.buildActivity(EmojiActivity.class, intent).setup().get();
        assertEquals("Laugh", category.getSupportActionBar().getTitle());
        RecyclerView emojis = category.findViewById(R.id.myRecyclerview);
        AppRun.idleUntil(() -> AppRun.thumbnailsLoaded(emojis));
        assertEquals(4, emojis.getChildCount());
        assertTrue(AppRun.thumbnailsLoaded(emojis));
        assertEquals(View.GONE, category.findViewById(R.id.ad_view).getVisibility());

        // The action bar's home item must both be handled (clickMenuItem returns true) and finish
        // the screen.
        assertTrue(shadowOf(category).clickMenuItem(android.R.id.home));
        assertTrue(category.isFinishing());
    }

    @Test
    public void offlineCategoryToastsAndStaysEmpty() {
        AppRun.offline();
        EmojiActivity category = category("Hello", "fast_hi fast_wave");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) category.findViewById(R.id.myRecyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void loadedThumbnailOpensTheEmojiDialog() throws Exception {
        RecyclerView emojis = category("Calm", "soft_calm soft_sleep").findViewById(R.id.myRecyclerview);
        ImageView thumbnail = AppRun.thumbnail(emojis, 0);
        // The click is made only once the thumbnail has a drawable, since an unloaded one opens
        // nothing, as the next test shows.
        AppRun.idleUntil(() -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.imageview);
        AppRun.idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals("Share", ((Button) dialog.findViewById(R.id.share)).getText());
        assertEquals("Favorite", ((Button) dialog.findViewById(R.id.favorite)).getText());
        assertEquals("Download", ((Button) dialog.findViewById(R.id.download)).getText());
    }

    @Test
    public void emojiWhoseImageDoesNotLoadOpensNoDialog() throws Exception {
        // no_such_emoji has no PNG in the served folder, so the server answers 404 and its
        // thumbnail stays empty.
        RecyclerView emojis = category("Gone", "no_such_emoji").findViewById(R.id.myRecyclerview);
        // Waits the full 5 s on purpose, giving the failed load every chance to settle before the
        // empty drawable is asserted.
        AppRun.idleUntil(() -> false);
        assertNull(AppRun.thumbnail(emojis, 0).getDrawable());
        AppRun.thumbnail(emojis, 0).performClick();
        // No dialog at all has been shown, so the click on an unloaded thumbnail must do nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void groupsPairWithNamesAndEmptyTokensAreDropped() {
        // Worked case for all three builders: split on @, the groups are "a  b", " c" and "d".
        // With two names, only the first two groups become items. Each item keeps its group as its
        // description, and its resource name is the first non-empty space-separated token, so the
        // names are "a" and then "c" despite the leading space.
        String groups = "a  b@ c@d";
        String[] names = {"X", "Y"};
        List<List<EmojiItem>> built = List.of(
                new FastTalkFragment().createStickers(RuntimeEnvironment.getApplication(), groups, names),
                new SoftTonedStickersFragment().buildEmojiItems(RuntimeEnvironment.getApplication(), groups, names),
                new SmileyFragment().buildEmojiItems(RuntimeEnvironment.getApplication(), groups, names));
        for (List<EmojiItem> items : built) {
            assertEquals(2, items.size());
            assertEquals("X", items.get(0).getTitle());
            assertEquals("a  b", items.get(0).getDescription());
            assertEquals("a", items.get(0).getResName());
            assertEquals("Y", items.get(1).getTitle());
            assertEquals("c", items.get(1).getResName());
        }
        // split drops trailing empty strings, so "a  b " gives a, an empty string and b, and
        // removeEmpty keeps a and b. Nulls are dropped as well, so the second call gives an empty
        // array.
        assertArrayEquals(new String[]{"a", "b"}, new EmojiActivity().removeEmpty("a  b ".split(" ")));
        assertArrayEquals(new String[0], new EmojiActivity().removeEmpty(new String[]{"", null}));
    }
}
