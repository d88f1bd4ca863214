/*
 * Shows the main menu in the stored theme and font. onCreate reads themedFont and darkTheme from
 * the default shared preferences, picks the background, then sizes and styles the title and the
 * three buttons. The three public navigation methods take a View, the form a layout onClick
 * handler needs, and each only starts another activity, leaving this one on the back stack. The
 * font and tablet handling match Game: the same asset font names and the same 9-inch diagonal
 * test.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

/**
 * The main menu: the app's name and the buttons to play, to read how to play and to open the extras.
 */
public class MenuScreen extends AppCompatActivity {

    private boolean themedFont,darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both default to true when never stored, the same defaults Game uses.
        themedFont = prefs.getBoolean("themedFont",true);
        darkTheme = prefs.getBoolean("darkTheme",true);

        ConstraintLayout menuLayout = findViewById(R.id.menuLayout);
        if(darkTheme) {
            menuLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.game_background));
        } else {
            menuLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.light_background));
        }

        updateTextSizes();
    }

    public void goToCategoryScreen(View view) {
        startActivity(new Intent(this, CategoryScreen.class));
    }

    public void goToInfoScreen(View view) {
        startActivity(new Intent(this, InfoScreen.class));
    }

    public void goToExtras(View view) {
        startActivity(new Intent(this, Extras.class));
    }

    /**
     * Updates the text colour, font sizes and typeface depending on user's preferences.
     */
    private void updateTextSizes() {
        TextView appNameTextView = findViewById(R.id.appNameTextView);
        Button playButton = findViewById(R.id.playButton);
        Button howToPlayButton = findViewById(R.id.howToPlayButton);
        Button extrasButton = findViewById(R.id.extrasButton);

        if (darkTheme) {
            appNameTextView.setTextColor(ContextCompat.getColor(this, R.color.darkmodetextcolor));
        } else {
            appNameTextView.setTextColor(ContextCompat.getColor(this, R.color.lightmodetextcolor));
        }

        // Tablets get the larger ConstantValues sizes; here the size depends on the device alone,
        // unlike Game, which also uses the font size setting.
        if (checkIsTablet()) {
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.APPNAMETABLETSIZE);
            playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.PLAYBUTTONTABLETSIZE);
            howToPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.MENUBUTTONTABLETSIZE);
            extrasButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.MENUBUTTONTABLETSIZE);
        } else {
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.APPNAMEPHONESIZE);
            playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.PLAYBUTTONPHONESIZE);
            howToPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.MENUBUTTONPHONESIZE);
            extrasButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.MENUBUTTONPHONESIZE);
        }

        Typeface tf;

        if (themedFont) {
            tf = FontCache.get(getString(R.string.game_font), this);
        } else {
            tf = FontCache.get("defaultfont.ttf", this);
        }

        // If the font asset fails to load, FontCache returns null and the views keep the typeface
        // from the layout.
        if (tf != null) {
            appNameTextView.setTypeface(tf);
            playButton.setTypeface(tf);
            howToPlayButton.setTypeface(tf);
            extrasButton.setTypeface(tf);
        }
    }

    // returns true if device is a tablet
    private boolean checkIsTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Diagonal in inches from pixels over dpi; 9 inches or more counts as a tablet, for
        // example 5 x 8 inches gives about 9.4.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        return Math.sqrt(xInches*xInches + yInches*yInches) >= 9;
    }
}
