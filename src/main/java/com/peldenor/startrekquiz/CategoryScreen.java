/*
 * Lists every quiz category as a button showing its answered and total question counts, and starts
 * the game for the tapped category unless all its questions are already answered. onCreate opens
 * the question database helper and reads the theme and font preferences into fields before
 * building anything, since the coin label, the buttons, the text styling and the background all
 * depend on them. The stored coin balance is seeded with 10 the first time the screen runs. Going
 * back, by button or by the system back action, starts the menu screen.
 */
package com.peldenor.startrekquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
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

public class CategoryScreen extends AppCompatActivity {
    /**
     * Counts answered and total questions per category; it is created in onCreate before the
     * buttons read from it.
     */
    private DBHandler db;
    /**
     * Read once in onCreate, defaulting to true when the preference has never been set.
     */
    private boolean themedFont;
    private boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_screen);
        db = new DBHandler(this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themedFont = sharedPreferences.getBoolean("themedFont", true);
        darkTheme = sharedPreferences.getBoolean("darkTheme", true);
        updateCoinView();
        createCategoryButtons();
        updateTextSizes();
        updateBackground();
    }

    // just sets the background image
    private void updateBackground() {
        ConstraintLayout categoryLayout = findViewById(R.id.categoryScreenLayout);
        if (darkTheme) {
            categoryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.game_background));
        } else {
            categoryLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.light_background));
        }
    }

    // adds category buttons to linear layout
    private void createCategoryButtons() {
        LinearLayout categoryHolder = findViewById(R.id.categoryHolder);
        // One button per entry, in the order the list in ConstantValues declares them.
        for (MyCategory cat : ConstantValues.categories) {
            Button categoryButton = createCategoryButton(cat);
            categoryHolder.addView(categoryButton);
        }
    }


    private Button createCategoryButton(final MyCategory category) {
        Button categoryButton = new Button(this);
        // getButtonText returns HTML, so the break tag puts the counts on a second line.
        categoryButton.setText(Html.fromHtml(getButtonText(category)));

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Any value other than the four recognised names falls back to a multiplier of 1 inside
        // ConstantValues.
        String fontSize = sharedPreferences.getString("fontSize", "Default");
        if (checkIsTablet()) {
            // With the themed font and "Default" size, a tablet button gets 40 × 1 × 1.5 = 60 sp
            // and a phone button 18 × 1 × 1.5 = 27 sp.
            categoryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
        } else {
            categoryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getPhoneCategoryButtonFontSize(themedFont, fontSize));
        }

        // category is final so the anonymous listener can capture it; each button carries its own
        // category.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGame(category);
            }
        });
        categoryButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.yellowcolor));
        Typeface textFontType;
        // Reads the preference again instead of using the themedFont field, with the same key and
        // default.
        if (sharedPreferences.getBoolean("themedFont", true)) {
            textFontType = FontCache.get(getString(R.string.game_font), this);
        } else {
            textFontType = FontCache.get("defaultfont.ttf", this);
        }
        // If the lookup yields null the button keeps its default typeface.
        if (textFontType != null) {
            categoryButton.setTypeface(textFontType);
        }
        return categoryButton;
    }

    private String getButtonText(MyCategory category) {
        int answered = db.answeredQuestionsFor(category.name);
        int total = db.totalQuestionsFor(category.name);
        // For example "Voyager Trivia<br/>3 / 25" renders as the name above the counts.
        return category.uiName + "<br/>" + answered + " / " + total;
    }

    private void goToGame(MyCategory category) {
        // A completed category only shows a toast; otherwise Game receives both the internal name,
        // which the database rows are keyed on, and the display name.
        if (allQuestionsAnswered(category)) {
            showToastCategoryCompleted();
        } else {
            Intent playIntent = new Intent(this, Game.class);
            playIntent.putExtra("category", category.name);
            playIntent.putExtra("uicategory", category.uiName);
            startActivity(playIntent);
        }
    }

    private boolean allQuestionsAnswered(MyCategory category) {
        // Uses >= rather than ==, so a category with no questions counts as completed: 0 >= 0
        // makes tapping it show the toast.
        return db.answeredQuestionsFor(category.name) >= db.totalQuestionsFor(category.name);
    }

    public void goBackToMenuScreen(View v) {
        Intent backIntent = new Intent(this, MenuScreen.class);
        startActivity(backIntent);
    }

    public void showToastCategoryCompleted() {
        Toast.makeText(this, "You have answered all the questions for that category! You can reset the game in the " +
                "Extras screen if you like.", Toast.LENGTH_SHORT).show();
    }

    private void updateCoinView() {
        TextView coinTextView = findViewById(R.id.categoryCoinTextView);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Seeds the balance once; later visits find the key and leave the stored count as it is.
        if (!sharedPreferences.contains("coins")) { // no coins stored yet
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("coins", 10);
            editor.apply();
        }
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // this read already sees the seeded 10.
        int coins = sharedPreferences.getInt("coins", 10);
        coinTextView.setText(getString(R.string.coins) + ": " + coins);
    }


    private void updateTextSizes() {
        Button backButton = findViewById(R.id.categoryBackButton);
        TextView categoryTextView = findViewById(R.id.categoryTextView);
        TextView coinTextView = findViewById(R.id.categoryCoinTextView);
        int textColor;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String fontSize = sharedPreferences.getString("fontSize", "Default");
        // Only the heading and coin label are recoloured for the theme; the back button keeps its
        // own colour.
        if (darkTheme) {
            textColor = ContextCompat.getColor(this, R.color.darkmodetextcolor);
        } else {
            textColor = ContextCompat.getColor(this, R.color.lightmodetextcolor);
        }
        categoryTextView.setTextColor(textColor);
        coinTextView.setTextColor(textColor);
        if (checkIsTablet()) {
            // All three views share one size; for example a tablet with the themed font at "Large"
            // gives 32 × 1.5 × 1.5 = 72 sp.
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            coinTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
        } else {
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            coinTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
        }
        Typeface textFontType;
        if (sharedPreferences.getBoolean("themedFont", true)) {
            textFontType = FontCache.get(getString(R.string.game_font), this);
        } else {
            textFontType = FontCache.get("defaultfont.ttf", this);
        }
        if (textFontType != null) {
            backButton.setTypeface(textFontType);
            categoryTextView.setTypeface(textFontType);
            coinTextView.setTypeface(textFontType);
        }
    }

    // this is basically another way to navigate back to the game menu
    @Override
    public void onBackPressed() {
        Intent menuIntent = new Intent(this, MenuScreen.class);
        startActivity(menuIntent);
    }

    // returns true if device is a tablet
    private boolean checkIsTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Same measure as in CategoryComplete: a diagonal of at least 9 inches counts as a tablet.
        float yInches= metrics.heightPixels/metrics.ydpi;
        float xInches= metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(Math.pow(xInches, 2.0) + Math.pow(yInches, 2.0));
        return diagonalInches >= 9.0;
    }
}
