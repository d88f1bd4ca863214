/*
 * Runs one category's letter puzzle. nextQuestion draws an unanswered question from the database,
 * pads its letters with random ones and stores both in GameStatus, and showQuestion builds the
 * answer boxes and letter buttons from that state. Taps move letters between buttons and boxes
 * through GameStatus, and checkFilledAnswer judges the answer once every box holds a letter: a
 * right answer is recorded, pays a coin and moves on. Coins live in the default shared preferences
 * and are read with a default of 10 everywhere. Each answer box has a state in filledBoxes: 0
 * empty, 1 holding a player's letter, 2 revealed.
 */
package com.peldenor.startrekquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Plays the questions of one category: the player fills the answer boxes with the letter buttons.
 */
public class Game extends AppCompatActivity {

    /**
     * Letter buttons per row. The number of letter buttons is always padded to a multiple of this,
     * and it is also the smallest weight sum of an answer row, so boxes and letter buttons get the
     * same width.
     */
    private static final int LETTERSPERROW = 8;

    private DBHandler db;
    private GameStatus gameStatus;
    /**
     * category is the key passed to DBHandler; uiCategory is only shown on screen and passed on to
     * CategoryComplete.
     */
    private String category, uiCategory;
    private boolean themedFont, darkTheme;
    /**
     * Text size in sp for the question, the answer boxes and the letter buttons, set by
     * updateTextSizes.
     */
    private int letterSize;
    /**
     * Font for all texts, or null when the asset font could not be loaded, in which case views
     * keep their default typeface.
     */
    private Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        db = new DBHandler(this);
        category = getIntent().getStringExtra("category");
        uiCategory = getIntent().getStringExtra("uicategory");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themedFont = prefs.getBoolean("themedFont", true);
        darkTheme = prefs.getBoolean("darkTheme", true);

        ConstraintLayout gameLayout = findViewById(R.id.gameLayout);
        if (darkTheme) {
            gameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.game_background));
        } else {
            gameLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.light_background));
        }
        // Must run before nextQuestion or showQuestion below, because styleButton reads letterSize
        // and tf when the buttons are built.
        updateTextSizes();
        ((TextView) findViewById(R.id.gameCategoryTextView)).setText(uiCategory);
        updateCoinView();

        if (savedInstanceState == null) {
            // A fresh start has no game state yet; nextQuestion fills in the question, the box
            // states and the letters.
            gameStatus = new GameStatus();
            nextQuestion();
        } else {
            // the same question comes back; the player's letters go back to the letter buttons
            gameStatus = (GameStatus) savedInstanceState.getSerializable("gameStatus");
            gameStatus.resetFilledBoxes();
            showQuestion();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole game state, current question included, survives recreation through Java
        // serialization; onCreate reads it back under the same key.
        outState.putSerializable("gameStatus", gameStatus);
    }

    // takes a random unanswered question of the category, or completes the category when none is left
    private void nextQuestion() {
        Question question = db.getUnansweredQuestion(category);
        // A Question with a null answer is taken to mean the category has nothing left unanswered;
        // finish removes this screen so back does not return to it, and return stops anything
        // below from running.
        if (question.getAnswer() == null) {
            Intent completeIntent = new Intent(this, CategoryComplete.class);
            completeIntent.putExtra("category", uiCategory);
            startActivity(completeIntent);
            finish();
            return;
        }
        gameStatus.setQuestion(question);

        ArrayList<Integer> filledBoxes = new ArrayList<>();
        ArrayList<Character> charList = new ArrayList<>();
        // One state of 0 and one letter per answer character, spaces removed, so index i means the
        // same character in the boxes, the states and the stripped answer.
        for (char letter : question.getAnswer().replace(" ", "").toCharArray()) {
            filledBoxes.add(0);
            charList.add(letter);
        }
        // random extra letters fill up the last row of letter buttons
        Random random = new Random();
        // The do-while always adds at least one extra letter: a 4-letter answer gets 4 extras to
        // make 8, while an 8-letter answer gets 8 extras to make 16.
        do {
            charList.add((char) ('A' + random.nextInt(26)));
        } while (charList.size() % LETTERSPERROW != 0);
        // GameStatus keeps this shuffled order, so a recreated screen shows the same buttons in
        // the same places.
        Collections.shuffle(charList, random);
        gameStatus.setFilledBoxes(filledBoxes);
        gameStatus.setCharList(charList);
        showQuestion();
    }

    private void showQuestion() {
        ((TextView) findViewById(R.id.questionTextView)).setText(gameStatus.getCurrentQuestion().getQuestion());
        createAnswerBoxes();
        createLetterButtons();
    }

    // one row of boxes per word of the answer, so that the words stay apart
    private void createAnswerBoxes() {
        LinearLayout answerHolder = findViewById(R.id.answerHolder);
        String[] words = gameStatus.getCurrentQuestion().getAnswer().split(" ");
        // Starting at 8 gives every row a weight sum of at least 8, so a 4-letter word fills half
        // the width; a 10-letter word raises the sum to 10 for all rows.
        int longestWord = LETTERSPERROW;
        for (String word : words) {
            longestWord = Math.max(longestWord, word.length());
        }
        ArrayList<Button> answerBoxes = new ArrayList<>();
        for (String word : words) {
            LinearLayout row = new LinearLayout(this);
            row.setWeightSum(longestWord);
            for (int j = 0; j < word.length(); j++) {
                // Counts boxes over all words so far, not within the word: if the first word has 5
                // letters, the first box of the second word is 5, matching filledBoxes and the
                // stripped answer.
                final int i = answerBoxes.size();
                AnswerBox answerBox = new AnswerBox(this);
                styleButton(answerBox);
                answerBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerBoxClicked(i);
                    }
                });
                // State 2 means revealed; after recreation this shows the revealed letter again
                // and drops the click listener set just above.
                if (gameStatus.getFilledBoxes().get(i) == 2) {
                    showRevealedLetter(answerBox, i);
                }
                row.addView(answerBox);
                answerBoxes.add(answerBox);
            }
            // Rows are only ever added here; this method does not empty the holder.
            answerHolder.addView(row);
        }
        gameStatus.setAnswerBoxes(answerBoxes);
    }

    private void createLetterButtons() {
        LinearLayout letterHolder = findViewById(R.id.letterHolder);
        // Emptied first so the buttons are rebuilt from charList alone, without old ones left
        // over.
        letterHolder.removeAllViews();
        LinearLayout row = null;
        for (Character letter : gameStatus.getCharList()) {
            // A new row starts at the beginning and after every 8 buttons; since the list length
            // is a multiple of 8, every row comes out full.
            if (row == null || row.getChildCount() == LETTERSPERROW) {
                row = new LinearLayout(this);
                letterHolder.addView(row);
            }
            final Button letterButton = new Button(this);
            letterButton.setText(String.valueOf(letter));
            styleButton(letterButton);
            letterButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.yellowcolor));
            letterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    letterClicked(letterButton);
                }
            });
            row.addView(letterButton);
        }
    }

    private void styleButton(Button button) {
        // Zero width with weight 1 gives every button an equal share of its row's weight sum; the
        // zero minimums and padding let narrow buttons shrink to that share.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, letterSize);
        if (tf != null) {
            button.setTypeface(tf);
        }
    }

    // puts the letter into the first empty box
    private void letterClicked(Button letterButton) {
        // No box is left to fill, for example after a wrong full answer; the letter stays a
        // button.
        if (gameStatus.checkAnswerFilled()) {
            return;
        }
        int i = gameStatus.updateFilledBoxes();
        gameStatus.updateAnswerBoxes(i, letterButton);
        // INVISIBLE rather than GONE keeps the button's slot, so the other letters don't shift and
        // the button can come back in its place.
        letterButton.setVisibility(View.INVISIBLE);
        checkFilledAnswer();
    }

    // gives the player's letter in this box back to the letter buttons
    private void answerBoxClicked(int i) {
        // Only a player's letter (state 1) goes back; empty boxes and revealed ones are left
        // alone.
        if (gameStatus.getFilledBoxes().get(i) == 1) {
            gameStatus.restoreButton(i);
            gameStatus.getAnswerBoxes().get(i).setText("");
            gameStatus.getFilledBoxes().set(i, 0);
        }
    }

    /**
     * Public with a View parameter, the form a layout onClick handler needs; as the tests check,
     * revealed letters stay through a clear.
     */
    public void clearButtonClicked(View view) {
        gameStatus.restoreButtons();
        gameStatus.clearAnswer();
        gameStatus.resetFilledBoxes();
    }

    // spends a coin to put the right letter into the first box that is not revealed yet
    public void revealButtonClicked(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Coins default to 10 when never stored, the same default as in updateCoinView and
        // checkFilledAnswer.
        int coins = prefs.getInt("coins", 10);
        if (coins < 1) {
            Toast.makeText(this, "You have no coins left to reveal a letter.", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Button> answerBoxes = gameStatus.getAnswerBoxes();
        for (int i = 0; i < answerBoxes.size(); i++) {
            AnswerBox answerBox = (AnswerBox) answerBoxes.get(i);
            // Boxes are checked in order, so the first one not yet revealed is taken even if it
            // holds a player's letter and a later box is empty; if every box is revealed, nothing
            // happens and no coin is spent.
            if (!answerBox.getRevealed()) {
                if (gameStatus.getFilledBoxes().get(i) == 1) {
                    // A player's letter in this box goes back to its button before it is
                    // overwritten, so no letter is lost.
                    gameStatus.restoreButton(i);
                }
                showRevealedLetter(answerBox, i);
                gameStatus.getFilledBoxes().set(i, 2);
                prefs.edit().putInt("coins", coins - 1).apply();
                updateCoinView();
                // A reveal can fill the last empty box, so the answer is checked just as after a
                // tap; with 10 coins a reveal leaves 9, and a right answer then brings it back to
                // 10.
                checkFilledAnswer();
                return;
            }
        }
    }

    // a revealed box shows the right letter and takes no taps
    private void showRevealedLetter(AnswerBox answerBox, int i) {
        answerBox.setRevealed(true);
        answerBox.setOnClickListener(null);
        answerBox.setEnabled(false);
        answerBox.setTag(null);
        // i indexes the answer with spaces removed, the same indexing the boxes use.
        answerBox.setText(String.valueOf(gameStatus.getCurrentQuestion().getAnswer().replace(" ", "").charAt(i)));
    }

    private void checkFilledAnswer() {
        // Nothing is judged until every box holds a letter.
        if (!gameStatus.checkAnswerFilled()) {
            return;
        }
        if (gameStatus.checkAnswer()) {
            Question question = gameStatus.getCurrentQuestion();
            db.updateAnsweredQuestion(question);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // One coin per right answer: from the default of 10, the first right answer stores 11.
            prefs.edit().putInt("coins", prefs.getInt("coins", 10) + 1).apply();
            updateCoinView();
            ((TextView) findViewById(R.id.correctAnswerTextView)).setText("Correct! " + question.getAnswer());
            // deleteBoxes runs before nextQuestion because createAnswerBoxes only adds rows to the
            // answer holder.
            gameStatus.deleteBoxes();
            nextQuestion();
        } else {
            // The filled boxes stay as they are; the player has to take letters back or clear
            // before trying again.
            Toast.makeText(this, "That is not the right answer, try again!", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateCoinView() {
        int coins = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("coins", 10);
        ((TextView) findViewById(R.id.gameCoinTextView)).setText(getString(R.string.coins) + ": " + coins);
    }

    public void goBackToCategoryScreen(View view) {
        // This screen is not finished here, so it stays on the back stack.
        startActivity(new Intent(this, CategoryScreen.class));
    }

    @Override
    public void onBackPressed() {
        // Back opens the category list instead of just finishing this screen.
        goBackToCategoryScreen(null);
    }

    /**
     * Updates the text colours, font sizes and typeface depending on user's preferences.
     */
    private void updateTextSizes() {
        String fontSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("fontSize", "Default");
        TextView questionTextView = findViewById(R.id.questionTextView);
        TextView correctAnswerTextView = findViewById(R.id.correctAnswerTextView);
        // Indices 0 and 1 are the two text views that get the theme colour below; the three
        // buttons only get size and typeface.
        TextView[] smallViews = {findViewById(R.id.gameCategoryTextView), findViewById(R.id.gameCoinTextView),
                findViewById(R.id.clearButton), findViewById(R.id.revealButton), findViewById(R.id.gameBackButton)};

        int textColor;
        if (darkTheme) {
            textColor = ContextCompat.getColor(this, R.color.darkmodetextcolor);
        } else {
            textColor = ContextCompat.getColor(this, R.color.lightmodetextcolor);
        }
        smallViews[0].setTextColor(textColor);
        smallViews[1].setTextColor(textColor);
        questionTextView.setTextColor(textColor);
        correctAnswerTextView.setTextColor(textColor);

        int smallSize;
        // Sizes come from ConstantValues, chosen by device class, font choice and the stored font
        // size, which defaults to "Default".
        if (checkIsTablet()) {
            smallSize = ConstantValues.getSmallTabletSize(themedFont, fontSize);
            letterSize = ConstantValues.getMediumTabletSize(themedFont, fontSize);
            correctAnswerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.CORRECTANSWERTABLETSIZE);
        } else {
            smallSize = ConstantValues.getSmallPhoneSize(themedFont, fontSize);
            letterSize = ConstantValues.getMediumPhoneSize(themedFont, fontSize);
            correctAnswerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.CORRECTANSWERPHONESIZE);
        }
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, letterSize);

        if (themedFont) {
            // The themed font's file name comes from a string resource; otherwise the asset
            // defaultfont.ttf is used. Either load may give null.
            tf = FontCache.get(getString(R.string.game_font), this);
        } else {
            tf = FontCache.get("defaultfont.ttf", this);
        }
        for (TextView view : smallViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
            if (tf != null) {
                view.setTypeface(tf);
            }
        }
        if (tf != null) {
            questionTextView.setTypeface(tf);
            correctAnswerTextView.setTypeface(tf);
        }
    }

    // returns true if device is a tablet
    private boolean checkIsTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixels divided by dots per inch give inches: 1080 x 1920 at 420 dpi is about 2.6 x 4.6
        // inches, a diagonal near 5.2 and so a phone, while 1600 x 2560 at 320 dpi is 5 x 8, about
        // 9.4 and so a tablet.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        return Math.sqrt(xInches*xInches + yInches*yInches) >= 9;
    }
}
