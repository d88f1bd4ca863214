/*
 * Shows the how-to-play screen. onCreate reads the themed-font and dark-theme preferences and
 * chooses the background from the theme. updateTextSizes then gives every text one theme colour,
 * sizes it by device class and sets one shared typeface. The intro text gets the large size and
 * all other texts, including the back button, get the small size. The back handler opens the menu
 * screen.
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
 * Shows information on how to play the game.
 */
public class InfoScreen extends AppCompatActivity {

    /**
     * Read once in onCreate, defaulting to true when the key has never been written, and used by
     * both the background and the text styling.
     */
    private boolean themedFont,darkTheme;

    /**
     * Runs the required onCreate() code and sets the layout of the page.
     *
     * @param savedInstanceState Unused, Checks for previous saved state information.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themedFont = prefs.getBoolean("themedFont",true);
        darkTheme = prefs.getBoolean("darkTheme",true);

        ConstraintLayout infoLayout = findViewById(R.id.infoLayout);

        // The dark theme gets the game background and the light theme gets the light one, matching
        // the text colour picked in updateTextSizes.
        if(darkTheme) {
            infoLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.game_background));
        } else {
            infoLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.light_background));
        }

        // Runs after setContentView and after the fields are set, because it looks up views and
        // reads darkTheme and themedFont.
        updateTextSizes();
    }

    /**
     * Handles the onscreen back button, returning to the menu screen.
     *
     * @param view unused.
     */
    public void goBackToMenuScreen(View view) {
        // Opens the menu screen with a new intent; this activity is not finished here.
        Intent intent = new Intent(InfoScreen.this, MenuScreen.class);
        startActivity(intent);
    }

    /**
     * Updates the text colours, font sizes and typeface depending on user's preferences.
     * <p>
     * Tablet screens get larger font sizes.
     */
    private void updateTextSizes() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The size name is passed unchanged to every ConstantValues lookup; "Default" is used when
        // no choice has been stored.
        String fontSize = prefs.getString("fontSize", "Default");

        Button viewCategoryBackButton = findViewById(R.id.categoryBackButton);
        TextView infoText = findViewById(R.id.infoScreenTextView);
        TextView infoHowToPlay = findViewById(R.id.howToPlayHeaderTextView);
        TextView infoTextHowToPlay0 = findViewById(R.id.howToPlayTextView0);
        TextView infoTextHowToPlay1 = findViewById(R.id.howToPlayTextView1);
        TextView infoTextHowToPlay2 = findViewById(R.id.howToPlayTextView2);
        TextView infoTextHowToPlay3 = findViewById(R.id.howToPlayTextView3);
        TextView infoTextHowToPlay4 = findViewById(R.id.howToPlayTextView4);
        TextView infoReportError = findViewById(R.id.reportAnErrorHeader);
        TextView infoTextReportError = findViewById(R.id.reportAnErrorTextView);
        TextView infoAdditionalInfo = findViewById(R.id.additionalInfoHeaderTextView);
        TextView infoTextAdditionalInfo = findViewById(R.id.additionalInfoTextView);
        TextView infoTextAdditionalInfo2 = findViewById(R.id.additionalInfoTextView2);

        int newColor;

        // One colour is resolved once and applied to every text view. The back button keeps its
        // layout colour.
        if(darkTheme) {
            newColor = ContextCompat.getColor(this, R.color.darkmodetextcolor);
        } else {
            newColor = ContextCompat.getColor(this, R.color.lightmodetextcolor);
        }
        infoText.setTextColor(newColor);
        infoHowToPlay.setTextColor(newColor);
        infoTextHowToPlay0.setTextColor(newColor);
        infoTextHowToPlay1.setTextColor(newColor);
        infoTextHowToPlay2.setTextColor(newColor);
        infoTextHowToPlay3.setTextColor(newColor);
        infoTextHowToPlay4.setTextColor(newColor);
        infoReportError.setTextColor(newColor);
        infoTextReportError.setTextColor(newColor);
        infoAdditionalInfo.setTextColor(newColor);
        infoTextAdditionalInfo.setTextColor(newColor);
        infoTextAdditionalInfo2.setTextColor(newColor);

        // Tablets use the tablet size table. The intro text alone gets the large size, and the
        // headers, body texts and back button get the small size.
        if (checkIsTablet()) {
            viewCategoryBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getLargeTabletSize(themedFont, fontSize));
            infoHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextHowToPlay0.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextHowToPlay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextHowToPlay2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextHowToPlay3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextHowToPlay4.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoReportError.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextReportError.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoAdditionalInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextAdditionalInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            infoTextAdditionalInfo2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
        } else {
            viewCategoryBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getLargePhoneSize(themedFont, fontSize));
            infoHowToPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextHowToPlay0.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextHowToPlay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextHowToPlay2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextHowToPlay3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextHowToPlay4.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoReportError.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextReportError.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoAdditionalInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextAdditionalInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            infoTextAdditionalInfo2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
        }

        Typeface tf;

        // Re-reads the same key with the same default as onCreate, so it matches the themedFont
        // field unless the preference changed in between.
        if (prefs.getBoolean("themedFont", true)) {
            tf = FontCache.get(getString(R.string.game_font), this);
        } else {
            tf = FontCache.get("defaultfont.ttf", this);
        }

        // If the cache returns null, all views keep their layout typeface.
        if (tf != null) {
            viewCategoryBackButton.setTypeface(tf);
            infoText.setTypeface(tf);
            infoHowToPlay.setTypeface(tf);
            infoTextHowToPlay0.setTypeface(tf);
            infoTextHowToPlay1.setTypeface(tf);
            infoTextHowToPlay2.setTypeface(tf);
            infoTextHowToPlay3.setTypeface(tf);
            infoTextHowToPlay4.setTypeface(tf);
            infoReportError.setTypeface(tf);
            infoTextReportError.setTypeface(tf);
            infoAdditionalInfo.setTypeface(tf);
            infoTextAdditionalInfo.setTypeface(tf);
            infoTextAdditionalInfo2.setTypeface(tf);
        }
    }

    /**
     * Detects whether the game is being played on a tablet or a smaller screen device.
     *
     * @return Boolean representing if the device is a tablet or not.
     */
    private boolean checkIsTablet() {
        // Same diagonal rule as the other screens. Example: 1200x1920 at 240 dpi is 5 by 8 inches,
        // a diagonal of about 9.4, so it counts as a tablet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        double diagInches = Math.sqrt(xInches*xInches + yInches*yInches);

        // Nine inches or more selects the tablet sizes; anything smaller selects the phone sizes.
        if (diagInches>=9){
            return true;
        }
        else {
            return false;
        }
    }
}
