/*
 * Robolectric tests that drive Main only through its views, dialogs and the shared "engrams"
 * preferences, as a user would. Each test calls start first, which writes the level before the
 * activity is built, so Main reads that saved state in onCreate. tap and close let the tests check
 * what a click did: tap reports a warning by comparing the latest dialog before and after, and
 * close idles the main looper so the dialog's cancel work has run. Grid position 0 holds engram
 * I1, position 1 holds I2 and so on, as the saved preference keys show.
 */
package zalnorix.arkengramcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/* What a user does in the app, each through Main's own views. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Set by start; the view helpers read from it, so start must run before any of them.
     */
    private Main main;

    private SharedPreferences preferences() {
        // Same file name and mode that Main opens, so values written here are what Main reads on
        // creation.
        return RuntimeEnvironment.getApplication().getSharedPreferences("engrams", Context.MODE_PRIVATE);
    }

    private Main start(int level) {
        // commit writes at once, so the level is stored before onCreate reads it for the seek bar
        // and counts.
        preferences().edit().putInt("level", level).commit();
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs what startup posted on the main looper before any assertion reads the grid or the
        // texts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private PicassoToggleButton button(int position) {
        // A child index matches the adapter position only while every item is laid out; the first
        // test finds all 8 there.
        return (PicassoToggleButton) ((MyGridView) main.findViewById(R.id.grid)).getChildAt(position);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /* Taps an engram and returns the warning that it opens, or null. */
    private Dialog tap(int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        button(position).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A tap that opens nothing leaves the same latest dialog, so this returns null; a reopened
        // warning counts only if it is a new Dialog instance.
        return latest == before ? null : latest;
    }

    /* Closes a dialog with its close button; the dialog's cancel listener runs on the looper. */
    private static void close(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /* The resource ids of the icons that a dialog's row shows. */
    private static int[] icons(Dialog dialog, int id) {
        LinearLayout row = dialog.findViewById(id);
        int[] icons = new int[row.getChildCount()];
        for (int i = 0; i < icons.length; i++) {
            // The resource id the icon was created from, so rows can be compared with R.drawable
            // ids.
            icons[i] = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        return icons;
    }

    @Test
    public void startShowsGridLevelTallyAndSavedStates() throws InterruptedException {
        // "used" is a string, which showCounts parses; "true" under I2 marks position 1 as
        // learned.
        preferences().edit().putString("I2", "true").putString("used", "3").commit();
        start(3);
        MyGridView grid = main.findViewById(R.id.grid);
        assertEquals(8, grid.getChildCount());
        assertEquals("Level 3", text(R.id.level));
        // Level 3 indexes points[2], which is 12.
        assertEquals("/12", text(R.id.tally));
        assertEquals("3", text(R.id.used));
        assertFalse(button(0).isChecked());
        assertTrue(button(1).isChecked());
        // Picasso delivers the engram image as the button's background.
        for (int i = 0; i < 50 && !(button(7).getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(button(7).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void learningAddsTheCost() {
        start(1);
        assertEquals(null, tap(0));
        assertTrue(button(0).isChecked());
        assertEquals("3", text(R.id.used));
        // The learned state is saved as the string "true" under the engram's id.
        assertEquals("true", preferences().getString("I1", "NA"));
    }

    @Test
    public void anEngramAboveTheLevelIsRefused() {
        start(1);
        // Position 2 needs level 2, so at level 1 the tap is refused with a level warning.
        Dialog warning = tap(2);
        assertFalse(button(2).isChecked());
        assertEquals("0", text(R.id.used));
        assertEquals("Requires:", dialogText(warning, R.id.alert_title));
        LinearLayout row = warning.findViewById(R.id.alert_dialog);
        assertEquals("Level 2", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void preRequisitesMustBeOnAndRecordTheirDependent() {
        start(3);
        Dialog warning = tap(4);
        assertFalse(button(4).isChecked());
        assertEquals("Requires:", dialogText(warning, R.id.alert_title));
        assertArrayEquals(new int[]{R.drawable.torch, R.drawable.campfire}, icons(warning, R.id.alert_dialog));
        close(warning, R.id.alert_close);
        tap(1);
        tap(2);
        tap(4);
        assertTrue(button(4).isChecked());
        // Each prerequisite's saved string gains "^I5", naming the engram that now depends on it.
        assertEquals("true^I5", preferences().getString("I2", "NA"));
        assertEquals("true^I5", preferences().getString("I3", "NA"));
        // I5 costs 6 by its overview, so I2 and I3 make up the other 7.
        assertEquals("13", text(R.id.used));
    }

    @Test
    public void unlearningTakesTheCostOffUnlessOthersNeedIt() {
        start(2);
        tap(0);
        tap(0);
        assertFalse(button(0).isChecked());
        assertEquals("0", text(R.id.used));
        tap(0);
        tap(3);
        Dialog warning = tap(0);
        assertTrue(button(0).isChecked());
        // I4 costs 5, so 3 + 5 = 8; I1 stays learned while I4 depends on it.
        assertEquals("8", text(R.id.used));
        assertEquals("Required for:", dialogText(warning, R.id.alert_title));
        assertEquals(R.drawable.stone_hatchet, icons(warning, R.id.alert_dialog)[0]);
        close(warning, R.id.alert_close);
        tap(3);
        tap(0);
        assertFalse(button(0).isChecked());
        assertEquals("false", preferences().getString("I1", "NA"));
        assertEquals("0", text(R.id.used));
        // Unlinking I4 keeps the link of a dependent whose id it begins.
        tap(0);
        tap(3);
        // Rewrites I1 to list both I4 and I40, so removing I4 must drop only the exact "^I4"
        // entry.
        preferences().edit().putString("I1", "true^I4^I40").commit();
        tap(3);
        assertEquals("true^I40", preferences().getString("I1", "NA"));
    }

    @Test
    public void usedOverTheTallyTurnsRed() {
        start(1);
        int red = main.getResources().getColor(R.color.custom_red);
        int white = main.getResources().getColor(R.color.custom_white);
        tap(0);
        assertEquals(white, ((TextView) main.findViewById(R.id.used)).getCurrentTextColor());
        tap(1);
        // 3 + I2's cost exceeds level 1's tally of 4, so showCounts picks red.
        assertEquals(red, ((TextView) main.findViewById(R.id.used)).getCurrentTextColor());
        tap(1);
        assertEquals(white, ((TextView) main.findViewById(R.id.used)).getCurrentTextColor());
    }

    @Test
    public void aClosedWarningLetsTheNextOneOpen() {
        start(1);
        Dialog first = tap(2);
        // While the first warning is showing, a second tap opens no new dialog.
        assertEquals(null, tap(2));
        close(first, R.id.alert_close);
        assertFalse(first.isShowing());
        Dialog second = tap(2);
        assertNotSame(first, second);
        // Back cancels like the close button; position 7 then opens a warning again.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(7) != null);
    }

    @Test
    public void longPressShowsTheOverviewAndTheAdOnce() {
        start(1);
        // The long press is consumed, so its release doesn't also toggle the engram.
        assertTrue(button(4).performLongClick());
        Dialog overview = ShadowDialog.getLatestDialog();
        String info = dialogText(overview, R.id.overview_info);
        assertEquals("Name: Cooking Pot\nDescription: Cooks soups and dyes over a fire.\nCost: 6\nLevel: 3\nRequires:", info);
        assertEquals("75 Stone\n10 Thatch\n15 Wood", dialogText(overview, R.id.overview_ingredients));
        assertEquals(2, icons(overview, R.id.overview_dialog).length);
        assertEquals(R.drawable.campfire, icons(overview, R.id.overview_dialog)[1]);
        close(overview, R.id.overview_close);
        // Closing the first overview showed the loaded ad, and show clears loaded, so
        // overviewAdShow is now false.
        assertFalse(main.oInterstitialAd.isLoaded());
        assertFalse(main.overviewAdShow);

        // Reloaded by hand; since the ad shows only once, the next close leaves it loaded.
        main.oInterstitialAd.loadAd(null);
        button(0).performLongClick();
        overview = ShadowDialog.getLatestDialog();
        assertFalse(dialogText(overview, R.id.overview_info).contains("Requires:"));
        assertEquals(0, icons(overview, R.id.overview_dialog).length);
        close(overview, R.id.overview_close);
        assertTrue(main.oInterstitialAd.isLoaded());
    }

    @Test
    public void theLevelSetsTheTallyAndCantGoBelowALearnedEngram() {
        start(1);
        SeekBar levelBar = main.findViewById(R.id.level_bar);
        int red = main.getResources().getColor(R.color.custom_red);
        tap(0);
        tap(1);
        assertEquals(red, ((TextView) main.findViewById(R.id.used)).getCurrentTextColor());
        // Progress 1 is level 2, tally 8, which the used count no longer exceeds, so it turns
        // white.
        levelBar.setProgress(1);
        assertEquals("Level 2", text(R.id.level));
        assertEquals("/8", text(R.id.tally));
        assertEquals(main.getResources().getColor(R.color.custom_white), ((TextView) main.findViewById(R.id.used)).getCurrentTextColor());
        tap(2);
        // I3, learned above, needs level 2, so onProgressChanged finds a nonzero count at level 2
        // and snaps back to progress 1 without saving level 1.
        levelBar.setProgress(0);
        assertEquals(1, levelBar.getProgress());
        assertEquals("Level 2", text(R.id.level));
        assertEquals(2, preferences().getInt("level", 1));
    }

    @Test
    public void remainingModeShowsTallyLessUsed() {
        start(1);
        main.findViewById(R.id.used).performClick();
        // Remaining mode shows tally minus used: 4 − 0, then 4 − 3 after learning I1.
        assertEquals("4", text(R.id.used));
        tap(0);
        assertEquals("1", text(R.id.used));
        main.findViewById(R.id.used).performClick();
        assertEquals("3", text(R.id.used));
    }
}
