/*
 * Drives the app's screens under Robolectric. Each test builds an activity through setup(), clicks
 * its views, then checks the text shown or the intent the shadow activity recorded as started.
 * Tests that read progress first run LaunchScreenTest.launch() to fill the question store. They
 * then change it through their own DBHandler on the same application, so the activity built
 * afterwards reads those changes. Stored preferences are read through LaunchScreenTest.prefs().
 */
package com.peldenor.startrekquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Clicks the view, then pops the next started intent from the shadow's queue, so each call
     * sees only what its own click started. If the click started nothing, getNextStartedActivity
     * gives null and this throws NullPointerException instead of failing an assert.
     */
    private static String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();

        assertEquals(menu.getString(R.string.app_name), ((TextView) menu.findViewById(R.id.appNameTextView)).getText());
        assertEquals(CategoryScreen.class.getName(), clickAndGetStarted(menu, R.id.playButton));
        assertEquals(InfoScreen.class.getName(), clickAndGetStarted(menu, R.id.howToPlayButton));
        assertEquals(Extras.class.getName(), clickAndGetStarted(menu, R.id.extrasButton));
    }

    @Test
    public void categoriesShowProgressAndCoinsAndOpenGameUntilFinished() {
        LaunchScreenTest.launch();
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // Marking every GENERALTRIVIA question answered before the screen is built fills that
        // category, which drives both its 4 / 4 label and the refused click below.
        for (Question question : db.getAllRiddles()) {
            if (question.getCategory().equals("GENERALTRIVIA")) {
                db.updateAnsweredQuestion(question);
            }
        }
        CategoryScreen screen = Robolectric.buildActivity(CategoryScreen.class).setup().get();

        assertEquals("Coins: 10", ((TextView) screen.findViewById(R.id.categoryCoinTextView)).getText().toString());
        assertEquals(10, LaunchScreenTest.prefs().getInt("coins", 0));
        LinearLayout holder = screen.findViewById(R.id.categoryHolder);
        // There is one child view per entry of ConstantValues.categories, in that order. Each
        // label is the shown name, a newline, then answered / total, so QUOTES with none answered
        // reads 0 / 4.
        assertEquals(ConstantValues.categories.size(), holder.getChildCount());
        assertEquals("General Trivia\n4 / 4", ((TextView) holder.getChildAt(0)).getText().toString());
        assertEquals("QUOTES\n0 / 4", ((TextView) holder.getChildAt(1)).getText().toString());

        // A full category only shows a toast; the null check proves that no Game intent was
        // queued.
        holder.getChildAt(0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have answered all the questions"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        holder.getChildAt(1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Game.class.getName(), play.getComponent().getClassName());
        // The intent carries two names: the store's key QUOTE under category, and the shown label
        // QUOTES under uicategory.
        assertEquals("QUOTE", play.getStringExtra("category"));
        assertEquals("QUOTES", play.getStringExtra("uicategory"));

        assertEquals(MenuScreen.class.getName(), clickAndGetStarted(screen, R.id.categoryBackButton));
    }

    @Test
    public void categoryCompleteNamesTheCategoryAndLeadsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryComplete.class).putExtra("category", "Voyager Trivia");
        CategoryComplete complete = Robolectric.buildActivity(CategoryComplete.class, intent).setup().get();

        assertEquals("Congratulations you have completed the Voyager Trivia category! Well done!",
                ((TextView) complete.findViewById(R.id.categoryCompleteTextView)).getText().toString());
        assertEquals(CategoryScreen.class.getName(), clickAndGetStarted(complete, R.id.backToCategoryScreen));
        assertEquals(MenuScreen.class.getName(), clickAndGetStarted(complete, R.id.goToMenuScreenButton));
    }

    @Test
    public void howToPlayShowsItsTextsAndGoesBack() {
        InfoScreen info = Robolectric.buildActivity(InfoScreen.class).setup().get();

        int[] texts = {R.id.infoScreenTextView, R.id.howToPlayHeaderTextView, R.id.howToPlayTextView0,
                R.id.howToPlayTextView1, R.id.howToPlayTextView2, R.id.howToPlayTextView3, R.id.howToPlayTextView4,
                R.id.reportAnErrorHeader, R.id.reportAnErrorTextView, R.id.additionalInfoHeaderTextView,
                R.id.additionalInfoTextView, R.id.additionalInfoTextView2};
        for (int id : texts) {
            assertTrue(((TextView) info.findViewById(id)).getText().length() > 0);
        }
        assertEquals(MenuScreen.class.getName(), clickAndGetStarted(info, R.id.categoryBackButton));
    }

    @Test
    public void extrasOpenStoreAndShareAndGoBack() {
        Extras extras = Robolectric.buildActivity(Extras.class).setup().get();

        extras.findViewById(R.id.reviewGameButton).performClick();
        Intent review = shadowOf(extras).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // The review intent opens this package's store page through the market scheme; the
        // other-games intent below is checked for its action only.
        assertEquals("market://details?id=com.peldenor.startrekquiz", review.getDataString());

        extras.findViewById(R.id.otherGamesButton).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(extras).getNextStartedActivity().getAction());

        extras.findViewById(R.id.shareGameButton).performClick();
        Intent chooser = shadowOf(extras).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(extras.getString(R.string.app_name)));
        assertTrue(text.contains(extras.getString(R.string.website_link)));

        assertEquals(MenuScreen.class.getName(), clickAndGetStarted(extras, R.id.extrasBackButton));
    }

    @Test
    public void resetYesStartsOverAndNoKeepsEverything() {
        LaunchScreenTest.launch();
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // This baseline is taken right after launch and is compared against twice: after No, and
        // after the final relaunch.
        int total = db.totalQuestions();
        // One answered question gives No something to keep: answeredQuestions must still be 1
        // afterwards.
        db.updateAnsweredQuestion(db.getAllRiddles().get(0));
        Extras extras = Robolectric.buildActivity(Extras.class).setup().get();

        // Clicks the dialog's negative button, then idles the main looper so that any work the
        // button posts runs before the asserts.
        extras.findViewById(R.id.resetGameButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(total, db.totalQuestions());
        assertEquals(1, db.answeredQuestions());
        // The darkTheme key written during launch must still be present, which shows that No
        // leaves the preferences alone.
        assertTrue(LaunchScreenTest.prefs().contains("darkTheme"));
        assertNull(shadowOf(extras).getNextStartedActivity());

        // Yes must empty the question store, clear every preference and start LaunchScreen again.
        extras.findViewById(R.id.resetGameButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.totalQuestions());
        assertTrue(LaunchScreenTest.prefs().getAll().isEmpty());
        assertEquals(LaunchScreen.class.getName(), shadowOf(extras).getNextStartedActivity().getComponent().getClassName());

        // A new launch refills the store to the original total with nothing answered.
        LaunchScreenTest.launch();
        assertEquals(total, db.totalQuestions());
        assertEquals(0, db.answeredQuestions());
    }
}
