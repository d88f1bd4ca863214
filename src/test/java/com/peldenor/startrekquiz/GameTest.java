/*
 * Drives the Game screen under Robolectric, playing whole questions through real button clicks
 * against the database that launching the app fills. Before every test installApp runs the launch.
 * play builds Game with the category extras, shownQuestion finds the shown question by matching
 * its text in the database, and the checks read the visible buttons, the database counts, the coin
 * preference and the latest toast. All expected coin numbers start from the default of 10.
 */
package com.peldenor.startrekquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private DBHandler db;

    @Before
    public void installApp() {
        // Launching loads the question files into the database; this DBHandler then opens that
        // same database.
        LaunchScreenTest.launch();
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<Game> play(String category, String uiCategory) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class)
                .putExtra("category", category).putExtra("uicategory", uiCategory);
        return Robolectric.buildActivity(Game.class, intent).setup();
    }

    private static String text(Game game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private Question shownQuestion(Game game) {
        // Matches on the question text, since the screen shows no id; if two questions had equal
        // text, the first one found would win.
        for (Question question : db.getAllRiddles()) {
            if (question.getQuestion().equals(text(game, R.id.questionTextView))) {
                return question;
            }
        }
        throw new AssertionError("no such question");
    }

    private static List<Button> buttonsIn(Game game, int holderId) {
        List<Button> buttons = new ArrayList<>();
        ViewGroup holder = game.findViewById(holderId);
        for (int r = 0; r < holder.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) holder.getChildAt(r);
            for (int b = 0; b < row.getChildCount(); b++) {
                Button button = (Button) row.getChildAt(b);
                // Invisible letter buttons are skipped, so this counts only the letters still
                // available; answer boxes are never made invisible.
                if (button.getVisibility() == View.VISIBLE) {
                    buttons.add(button);
                }
            }
        }
        return buttons;
    }

    private static void tapLetters(Game game, String letters) {
        for (char letter : letters.toCharArray()) {
            Button found = null;
            // Takes the last visible button with the letter; if none has it, found stays null and
            // the click throws, which fails the test.
            for (Button button : buttonsIn(game, R.id.letterHolder)) {
                if (button.getText().toString().equals(String.valueOf(letter))) {
                    found = button;
                }
            }
            found.performClick();
        }
    }

    @Test
    public void rightAnswerIsRecordedEarnsACoinAndShowsTheNextQuestion() {
        Game game = play("GENERALTRIVIA", "General Trivia").get();
        assertEquals("General Trivia", text(game, R.id.gameCategoryTextView));
        Question question = shownQuestion(game);
        String letters = question.getAnswer().replace(" ", "");
        assertEquals(letters.length(), buttonsIn(game, R.id.answerHolder).size());
        // Answer letters plus padding always make full rows of 8.
        assertEquals(0, buttonsIn(game, R.id.letterHolder).size() % 8);
        // the words of a two-word answer stay apart, one row each
        LinearLayout answerHolder = game.findViewById(R.id.answerHolder);
        assertEquals(question.getAnswer().split(" ").length, answerHolder.getChildCount());

        tapLetters(game, letters);

        // Only the answered question counts; coins go from the default 10 to 11.
        assertEquals(1, db.answeredQuestionsFor("GENERALTRIVIA"));
        assertEquals(11, LaunchScreenTest.prefs().getInt("coins", 0));
        assertEquals("Coins: 11", text(game, R.id.gameCoinTextView));
        assertTrue(text(game, R.id.correctAnswerTextView).contains(question.getAnswer()));
        assertNotEquals(question.getQuestion(), text(game, R.id.questionTextView));
        // The new question's boxes replace the old ones, so the box count matches the new answer.
        assertEquals(shownQuestion(game).getAnswer().replace(" ", "").length(), buttonsIn(game, R.id.answerHolder).size());
    }

    @Test
    public void lastAnswerCompletesTheCategory() {
        List<Question> quotes = new ArrayList<>();
        for (Question question : db.getAllRiddles()) {
            if (question.getCategory().equals("QUOTE")) {
                quotes.add(question);
            }
        }
        // Every quote but the first is marked answered, so the first is the only one Game can
        // draw.
        for (Question question : quotes.subList(1, quotes.size())) {
            db.updateAnsweredQuestion(question);
        }
        Game game = play("QUOTE", "QUOTES").get();

        tapLetters(game, quotes.get(0).getAnswer());

        // Completion starts CategoryComplete with the display name and finishes the game screen.
        Intent complete = shadowOf(game).getNextStartedActivity();
        assertEquals(CategoryComplete.class.getName(), complete.getComponent().getClassName());
        assertEquals("QUOTES", complete.getStringExtra("category"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongAnswerKeepsProgressCoinsAndLetters() {
        Game game = play("QUOTE", "QUOTES").get();
        String answer = shownQuestion(game).getAnswer();

        // The reversed letters use the same buttons, so every box fills and the answer is judged
        // wrong.
        tapLetters(game, new StringBuilder(answer).reverse().toString());

        assertEquals("That is not the right answer, try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.answeredQuestionsFor("QUOTE"));
        assertEquals(10, LaunchScreenTest.prefs().getInt("coins", 10));
        for (Button box : buttonsIn(game, R.id.answerHolder)) {
            assertEquals(1, box.getText().length());
        }
        // a further letter finds no empty box
        buttonsIn(game, R.id.letterHolder).get(0).performClick();
        assertEquals(answer, shownQuestion(game).getAnswer());
    }

    @Test
    public void takingALetterBackAndClearRestoreTheLetterButtons() {
        Game game = play("QUOTE", "QUOTES").get();
        String answer = shownQuestion(game).getAnswer();
        int letterCount = buttonsIn(game, R.id.letterHolder).size();
        tapLetters(game, answer.substring(0, 2));
        List<Button> boxes = buttonsIn(game, R.id.answerHolder);
        assertEquals(letterCount - 2, buttonsIn(game, R.id.letterHolder).size());

        // Tapping box 0 returns its letter, taking the visible buttons from letterCount - 2 to
        // letterCount - 1.
        boxes.get(0).performClick();
        assertEquals("", boxes.get(0).getText().toString());
        assertEquals(letterCount - 1, buttonsIn(game, R.id.letterHolder).size());
        // the next letter fills the emptied first box
        tapLetters(game, answer.substring(2, 3));
        assertEquals(answer.substring(2, 3), boxes.get(0).getText().toString());

        game.findViewById(R.id.clearButton).performClick();
        assertEquals(letterCount, buttonsIn(game, R.id.letterHolder).size());
        for (Button box : boxes) {
            assertEquals("", box.getText().toString());
        }
        tapLetters(game, answer);
        assertEquals(1, db.answeredQuestionsFor("QUOTE"));
    }

    @Test
    public void revealSpendsACoinForTheRightLetterAndNeedsACoin() {
        Game game = play("QUOTE", "QUOTES").get();
        String answer = shownQuestion(game).getAnswer();
        int letterCount = buttonsIn(game, R.id.letterHolder).size();
        // The answer's second letter goes into box 0, the first empty one.
        tapLetters(game, "" + answer.charAt(1));
        List<Button> boxes = buttonsIn(game, R.id.answerHolder);

        // The reveal takes box 0 and returns the player's letter to its button, so all letterCount
        // buttons are visible again and coins drop from 10 to 9.
        game.findViewById(R.id.revealButton).performClick();
        assertEquals(9, LaunchScreenTest.prefs().getInt("coins", 0));
        assertEquals("Coins: 9", text(game, R.id.gameCoinTextView));
        assertEquals(answer.substring(0, 1), boxes.get(0).getText().toString());
        assertTrue(((AnswerBox) boxes.get(0)).getRevealed());
        assertEquals(letterCount, buttonsIn(game, R.id.letterHolder).size());
        // a revealed box takes no taps and stays through clear
        boxes.get(0).performClick();
        game.findViewById(R.id.clearButton).performClick();
        assertEquals(answer.substring(0, 1), boxes.get(0).getText().toString());

        // The second reveal costs another coin (down to 8), and the right answer pays one back,
        // hence 9.
        game.findViewById(R.id.revealButton).performClick();
        assertEquals(answer.substring(1, 2), boxes.get(1).getText().toString());
        tapLetters(game, answer.substring(2));
        assertEquals(1, db.answeredQuestionsFor("QUOTE"));
        assertEquals(9, LaunchScreenTest.prefs().getInt("coins", 0));

        // With no coins the reveal only toasts; the next question's boxes stay unrevealed.
        LaunchScreenTest.prefs().edit().putInt("coins", 0).commit();
        game.findViewById(R.id.revealButton).performClick();
        assertEquals("You have no coins left to reveal a letter.", ShadowToast.getTextOfLatestToast());
        for (Button box : buttonsIn(game, R.id.answerHolder)) {
            assertFalse(((AnswerBox) box).getRevealed());
        }
    }

    @Test
    public void rotationKeepsTheQuestionAndItsRevealedLetters() {
        ActivityController<Game> controller = play("QUOTE", "QUOTES");
        String question = text(controller.get(), R.id.questionTextView);
        controller.get().findViewById(R.id.revealButton).performClick();

        // recreate saves and restores the instance state, as a rotation does.
        Game game = controller.recreate().get();

        assertEquals(question, text(game, R.id.questionTextView));
        Button first = buttonsIn(game, R.id.answerHolder).get(0);
        assertTrue(((AnswerBox) first).getRevealed());
        assertEquals(shownQuestion(game).getAnswer().substring(0, 1), first.getText().toString());
        // The revealed first letter is kept, so tapping the rest completes the answer.
        tapLetters(game, shownQuestion(game).getAnswer().substring(1));
        assertEquals(1, db.answeredQuestionsFor("QUOTE"));
    }

    @Test
    public void backReturnsToTheCategories() {
        Game game = play("QUOTE", "QUOTES").get();
        game.onBackPressed();
        assertEquals(CategoryScreen.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
