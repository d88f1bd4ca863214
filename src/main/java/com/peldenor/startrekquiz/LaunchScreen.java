/*
 * Runs at app start to get everything ready before the menu opens. It connects to Google Play
 * Billing and, at the same time, runs a background task that writes default preferences, loads
 * each category asset file into the database and then opens MenuScreen. Purchases found by the
 * billing query, or reported later through onPurchasesUpdated, are stored as preference booleans
 * keyed by SKU and then acknowledged. Each loaded asset file is also recorded as a preference key,
 * so createDatabase only reads files that were never loaded. Clearing the preferences therefore
 * makes it load every file again.
 */
package com.peldenor.startrekquiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the activity that is launched when the application first runs.
 */
public class LaunchScreen extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Shared by createDatabase and createRiddlesList, which uses it for the row count that numbers
     * new questions. createDatabase closes it when its loop ends.
     */
    private DBHandler db = new DBHandler(this);
    private BillingClient billingClient;

    /**
     * Runs the required onCreate() code and sets the layout of the page
     *
     * @param savedInstanceState Unused, Checks for previous saved state information.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the layout is inflated with AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screen);

        // The Billing library requires pending purchases to be enabled on the builder. This
        // activity is the listener for purchase updates.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Existing purchases are queried only after setup reports OK; any other result
                // skips the query for this launch.
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Given the application context, so the task is not tied to this activity's lifetime.
        setupTask task = new setupTask(getApplicationContext());
        task.execute();
    }

    /**
     * Queries the Google Play Billing server for existing purchases.
     */
    private void queryPurchases() {
        // Only in-app products are queried. Purchases that are still pending are skipped and are
        // recorded only once their state reaches PURCHASED.
        List<Purchase> purchasesList = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if(purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    onProductPurchased(purchase.getSku());
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * Called when a purchase is processed through Google Play Billing. Will update the SharedPreferences if appropriate.
     *
     * @param billingResult details associated with the success or failure.
     * @param list list of purchases linked to the purchase event.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // OK and ITEM_ALREADY_OWNED are handled the same way: each PURCHASED entry is recorded and
        // then acknowledged. A cancel shows a toast, and any other response code is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (list != null)) {
            for(Purchase purchase:list){
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    onProductPurchased(purchase.getSku());
                    acknowledgePurchase(purchase);
                }
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Purchase flow cancelled", Toast.LENGTH_SHORT).show();
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && (list != null)) {
            for(Purchase purchase:list){
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    onProductPurchased(purchase.getSku());
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * Updates the SharedPreferences to show that a product has been purchased.
     *
     * @param sku identifying string of the purchased product.
     */
    public void onProductPurchased(String sku){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // The SKU string itself is the preference key. It is only ever set to true here, so an
        // entitlement is never removed by this class.
        editor.putBoolean(sku, true);
        editor.apply();
    }

    /**
     * Called once Google Play has answered a purchase acknowledgement.
     *
     * @param billingResult details associated with the success or failure.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    /**
     * The required preferences for the game to exist are setup in this method, they will remain so once generated.
     */
    private void setupSoundAndThemedFontAndAppTheme(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // Each default is written only if the key is absent, so a choice the user has already
        // saved survives later launches. apply writes asynchronously.
        if(!prefs.contains("sound")){
            editor.putBoolean("sound", true);
            editor.apply();
        }
        if(!prefs.contains("themedFont")){
            editor.putBoolean("themedFont", true);
            editor.apply();
        }
        if(!prefs.contains("darkTheme")){
            editor.putBoolean("darkTheme", true);
            editor.apply();
        }
    }

    /**
     * Adds the questions of every category file not yet loaded to the database.
     */
    public void createDatabase(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each category file is handled separately, so one failed file does not block the others.
        for(String fileName : ConstantValues.fileNames){
            // A file whose name is already a preference key was loaded on an earlier launch and is
            // not parsed again.
            ArrayList<Question> questions = prefs.contains(fileName) ? null : createRiddlesList(fileName);
            // A null list, either already loaded or failed to parse, writes nothing. A failed file
            // is therefore not marked and will be retried on the next launch.
            if(questions != null) {
                db.addQuestionInfo(questions);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(fileName, true);
                editor.apply();
            }
        }

        db.close();
    }

    /**
     * Creates an arraylist of the questions for the category requests.
     *
     * @param fileName designated file name that contains all relevant questions for the category.
     *
     * @return a list of parsed questions for this category, or null if the file can't be read or has a malformed line.
     */
    private ArrayList<Question> createRiddlesList(String fileName) {
        AssetManager am = getAssets();
        // New ids continue after the rows already stored. Example: with 40 questions in the table,
        // this file's first question gets id 41, the next 42 and so on.
        int idCount = db.totalQuestions() + 1;
        ArrayList<Question> questionList = new ArrayList<Question>();

        try(InputStream file = am.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(file))){
            String line = reader.readLine();
            Question question = null;

            while(line != null){
                // Each line is expected as category#question#answer. A line with fewer than three
                // parts throws at the array index below, and the whole file is then dropped.
                String[] lineParts = line.split("#");

                String categoryID = lineParts[0];
                String questionAsked = lineParts[1];
                String questionAnswer =  lineParts[2];
                // Answers are stored in upper case, so answer checks elsewhere compare against
                // upper-case text.
                questionAnswer = questionAnswer.toUpperCase();

                // The last argument starts every new question at 0.
                question = new Question(idCount, categoryID, questionAsked,
                        questionAnswer, 0);

                questionList.add(question);

                idCount++;

                line = reader.readLine();
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }

        return questionList;
    }

    /**
     * Confirms to Google Play that the purchased product has been properly processed.
     *
     * @param purchase The purchase to process.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Already-acknowledged purchases are skipped, so the same purchase found again on a later
        // launch is not acknowledged twice.
        if(!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchase = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // The result is delivered to onAcknowledgePurchaseResponse, which takes no action.
            billingClient.acknowledgePurchase(acknowledgePurchase, this);
        }
    }

    /**
     * Sets up the database with the required questions and preferences to start having fun!
     */
    private class setupTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the context weakly, so the task does not keep it from being collected.
         */
        private WeakReference<Context> contextReference;

        public setupTask(Context context){
            this.contextReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Defaults are written before the database is loaded, and both finish before the menu
            // is opened.
            setupSoundAndThemedFontAndAppTheme();
            createDatabase();

            // Called directly at the end of the background work, so the menu opens only after
            // setup has returned.
            onPostExecute();
            return null;
        }

        protected void onPostExecute() {
            // go to the menu screen.
            Context context = contextReference.get();

            // The intent is built from the context held by the weak reference.
            Intent intent = new Intent(context, MenuScreen.class);
            startActivity(intent);
        }
    }
}
