/*
 * Shows the extras menu screen. On creation it reads the themed-font and dark-theme preferences
 * into fields, then uses them to size, colour and set the font on its buttons and to pick a
 * background. The other public methods are click handlers that pass control to other apps through
 * intents: a store page for rating, another game's store listing, a plain-text share chooser and
 * the menu screen. The reset handler asks for confirmation in a dialog. On Yes it drops the
 * question table, clears every shared preference and starts LaunchScreen, which rebuilds both from
 * the asset files.
 */
package com.peldenor.startrekquiz;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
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

import java.util.List;

public class Extras extends AppCompatActivity {

    /**
     * Both flags are read once in onCreate and default to true when the key is absent. They are
     * not re-read if the preferences change while this activity is alive.
     */
    private boolean themedFont,darkTheme;

    /**
     * Creates the required variables based off the user's preferences and updates the fonts for the button texts.
     * <p>
     * @param savedInstanceState Checks for previous saved state information.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extras);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themedFont = prefs.getBoolean("themedFont",true);
        darkTheme = prefs.getBoolean("darkTheme",true);

        // Must run after the fields above are set, because both methods branch on them. They also
        // look up views, so setContentView has to come first.
        updateTextSizes();
        updateBackground();
    }

    /**
     * Changes the background image based off the user's preference.
     */
    private void updateBackground() {
        ConstraintLayout extrasLayout = findViewById(R.id.extrasLayout);
        // The dark theme gets the game background and any other setting gets the light one,
        // matching the text colour chosen in updateTextSizes.
        if(darkTheme) {
            extrasLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.game_background));
        } else {
            extrasLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.light_background));
        }
    }

    /**
     * Updates the text sizes and typeface depending on user's preferences.
     * <p>
     * Tablet screens get their own, larger sizes.
     */
    private void updateTextSizes() {
        // The size name is passed unchanged to every ConstantValues lookup below. "Default" is
        // used when the key was never written, for example right after a reset clears all
        // preferences.
        String fontSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("fontSize", "Default");

        Button extrasReviewGameButton = findViewById(R.id.reviewGameButton);
        Button extrasOtherGamesButton = findViewById(R.id.otherGamesButton);
        Button extrasShareButton = findViewById(R.id.shareGameButton);
        Button extrasResetButton = findViewById(R.id.resetGameButton);
        Button extrasBackButton = findViewById(R.id.extrasBackButton);
        TextView megaQuizAdvertTV = findViewById(R.id.megaQuizAdvertTV);

        // Only the advert text gets a theme colour here; the buttons keep the colour set in the
        // layout.
        if (darkTheme) {
            megaQuizAdvertTV.setTextColor(ContextCompat.getColor(this, R.color.darkmodetextcolor));
        } else {
            megaQuizAdvertTV.setTextColor(ContextCompat.getColor(this, R.color.lightmodetextcolor));
        }

        // The four action buttons share the category-button size and the back button uses the
        // smaller size. The advert text uses the category size on tablets but the small size on
        // phones.
        if (checkIsTablet()) {
            extrasReviewGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
            extrasOtherGamesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
            extrasShareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
            extrasResetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
            extrasBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallTabletSize(themedFont, fontSize));
            megaQuizAdvertTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getTabletCategoryButtonFontSize(themedFont, fontSize));
        } else {
            extrasReviewGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getPhoneCategoryButtonFontSize(themedFont, fontSize));
            extrasOtherGamesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getPhoneCategoryButtonFontSize(themedFont, fontSize));
            extrasShareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getPhoneCategoryButtonFontSize(themedFont, fontSize));
            extrasResetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getPhoneCategoryButtonFontSize(themedFont, fontSize));
            extrasBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
            megaQuizAdvertTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConstantValues.getSmallPhoneSize(themedFont, fontSize));
        }

        Typeface tf;

        // The themed setting picks the game font named in resources; otherwise a fixed default
        // font file is loaded through the same cache.
        if (themedFont) {
            tf = FontCache.get(getString(R.string.game_font), this);
        } else {
            tf = FontCache.get("defaultfont.ttf", this);
        }

        // If the cache returns null, every view keeps the typeface from its layout instead of
        // being set to null.
        if (tf != null) {
            extrasReviewGameButton.setTypeface(tf);
            extrasOtherGamesButton.setTypeface(tf);
            extrasShareButton.setTypeface(tf);
            extrasResetButton.setTypeface(tf);
            extrasBackButton.setTypeface(tf);
            megaQuizAdvertTV.setTypeface(tf);
        }
    }

    /**
     * Opens the menu screen with a new intent; this activity is not finished here.
     */
    public void backButtonClicked(View view) {
        startActivity(new Intent(Extras.this,
                MenuScreen.class));
    }

    public void reviewGameButtonClicked(View view){
        // The appstore string resource selects the store. Any value other than "appgallery" goes
        // to the Google Play path.
        if(getString(R.string.appstore).equals("appgallery")){
            openAppGalleryStore();
        }
        else{
            openGooglePlayStore();
        }
    }

    private void openAppGalleryStore(){
        // Asks the package manager which activities can open the store-scheme details URI for this
        // package, then searches the results for one specific store package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + getPackageName()));
        List<ResolveInfo> platformList = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : platformList) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                ComponentName thehuawei = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // NEW_TASK places the store in its own task, not on this app's back stack. The
                // other two flags reset or clear an existing store task so the details page is
                // shown rather than wherever the store was left.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(thehuawei);
                startActivity(intent);
                // Only the first matching activity is started. If no result matches, the loop ends
                // and the tap does nothing.
                break;
            }
        }
    }

    private void openGooglePlayStore(){
        final String appPackageName = getPackageName();

        Intent i;
        try {
            // The market scheme is tried first. If no installed app handles it, startActivity
            // throws ActivityNotFoundException and the same listing is opened through its web
            // address instead.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(i);
        }
    }

    public void otherGamesButtonClicked(View view){
        Intent i;
        try {
            // There is no fallback here: if nothing can open the link, the exception is caught and
            // the tap has no visible effect.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.peldenor.megaquiz"));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            //do nothing.
        }
    }

    public void resetButtonClicked(View view) {
        // The reset itself happens only from the dialog's positive button, never directly from
        // this tap.
        resetGameDialogBox().show();
    }

    /**
     * Drops the database and clears all onboard memory, then restarts the game from scratch.
     */
    private void resetEntireGame() {
        DBHandler db = new DBHandler(this);
        db.dropTable();
        // commit writes synchronously, so the preferences are already empty when LaunchScreen
        // starts. With every category-file key gone, its createDatabase reloads all question
        // files. Purchased-SKU keys are written again only after billing reports those purchases
        // once more.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
        db.close();

        // LaunchScreen reapplies the default preferences and reloads the database before it moves
        // on to the menu.
        Intent intent = new Intent(Extras.this, LaunchScreen.class);
        startActivity(intent);
    }

    /**
     * Returns a dialog box for a user to confirm they want to reset the game.
     * <p>
     * @return A matching dialog box for the user to check prior to clicking on an option.
     */
    private AlertDialog resetGameDialogBox(){
        // A new dialog is built on every tap. Yes runs the full reset and No only dismisses the
        // dialog, leaving data untouched.
        AlertDialog dialog = new AlertDialog.Builder(Extras.this)
                .setTitle("Reset")
                .setMessage("Are you sure you want to reset the entire game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        resetEntireGame();
                    }})
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        return dialog;
    }

    public void shareButtonClicked(View view){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The message is built from the app name and website resources, so changing those strings
        // changes what is shared.
        String sharingMessage = "I've been playing "+getString(R.string.app_name)+", you can find it at "+getString(R.string.website_link);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);
        // createChooser shows the app picker every time, even if the user has set a default app
        // for plain-text sends.
        startActivity(Intent.createChooser(sendIntent, "Choose an app"));
    }

    /**
     * Detects whether the game is being played on a tablet or a smaller screen device.
     * <p>
     * @return Boolean representing if the device is a tablet or not.
     */
    private boolean checkIsTablet() {
        // Works out the physical diagonal from pixel counts and dots per inch. Example: 1200x1920
        // at 240 dpi on both axes gives 5 by 8 inches and sqrt(25 + 64) ≈ 9.4, so it counts as a
        // tablet. 1080x1920 at 440 dpi gives about 2.45 by 4.36 inches, a diagonal near 5.0, so it
        // counts as a phone.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Integer pixels divided by a float dpi gives a float result, so fractional inches are
        // kept.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        double diagInches = Math.sqrt(xInches*xInches + yInches*yInches);
        // Screens with a diagonal of 9 inches or more count as tablets; anything smaller gets the
        // phone sizes.
        if (diagInches>=9){
            return true;
        }
        else {
            return false;
        }
    }
}
