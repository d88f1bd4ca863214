/*
 * Shows a congratulations screen for the category named in the launching intent's "category"
 * extra, with buttons back to the category list or the main menu. onCreate inflates the layout
 * first, because the message update and the tablet sizing both look up views by id.
 */
package com.peldenor.startrekquiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// shows the congratulations message for a completed category
public class CategoryComplete extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_complete);
        Intent intent = getIntent();
        // If the extra is absent this is null, and the concatenation below prints it as the text
        // "null".
        String category = intent.getStringExtra("category");
        updateCategoryCompleteTextView(category);
        updateTextSizes();
    }

    private void updateCategoryCompleteTextView(String category) {
        TextView completeTextView = findViewById(R.id.categoryCompleteTextView);
        String completeMessage = "Congratulations you have completed the " + category + " category! Well done!";
        completeTextView.setText(completeMessage);
    }

    private void updateTextSizes() {
        // Phones keep the sizes set in the layout; only screens judged to be tablets get the fixed
        // larger sizes below.
        if (checkIsTablet()) {
            Button backToCategoryButton = findViewById(R.id.backToCategoryScreen);
            Button goToMenuButton = findViewById(R.id.goToMenuScreenButton);
            TextView categoryCompleteTextView = findViewById(R.id.categoryCompleteTextView);
            backToCategoryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            goToMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            categoryCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        }
    }

    /**
     * The View argument lets this serve as a click handler; it is never read.
     */
    public void goToCategoryScreen(View view) {
        Intent categoryIntent = new Intent(this, CategoryScreen.class);
        startActivity(categoryIntent);
    }

    public void goToMenuScreen(View view) {
        Intent menuIntent = new Intent(this, MenuScreen.class);
        startActivity(menuIntent);
    }

    // returns true if device is a tablet
    private boolean checkIsTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Inches come from pixels divided by dots per inch; for example 1600 by 2560 pixels at 320
        // dpi gives 5 by 8 inches and a diagonal of about 9.43, which reaches the 9-inch
        // threshold.
        float yInches= metrics.heightPixels/metrics.ydpi;
        float xInches= metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(Math.pow(xInches, 2.0) + Math.pow(yInches, 2.0));
        return diagonalInches >= 9.0;
    }
}
