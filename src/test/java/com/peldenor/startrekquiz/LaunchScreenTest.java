/*
 * Tests the first start of the app: LaunchScreen stores the default settings, loads each question
 * file into the database once, records owned purchases and opens the menu. The static launch and
 * prefs helpers are shared with GameTest, which needs the loaded database before every test.
 */
package com.peldenor.startrekquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    /** Starts the app as Android starts its launcher activity, lets its setup task finish and checks that it opens the menu. */
    static LaunchScreen launch() {
        // Runs AsyncTask work on the calling thread, so the loading is done by the time the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LaunchScreen launchScreen = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        // Runs work that setup posted to the main thread before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuScreen.class.getName(),
                shadowOf(launchScreen).getNextStartedActivity().getComponent().getClassName());
        return launchScreen;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void emptyStore() {
        // ownedPurchases is static, so it is emptied after each test to keep purchases from
        // carrying over into the next one.
        BillingClient.ownedPurchases.clear();
    }

    @Test
    public void firstLaunchStoresSettingsLoadsEveryFileOnceAndOpensMenu() throws Exception {
        launch();

        assertTrue(prefs().getBoolean("sound", false));
        assertTrue(prefs().getBoolean("themedFont", false));
        assertTrue(prefs().getBoolean("darkTheme", false));
        Context context = RuntimeEnvironment.getApplication();
        // Each line of a question file is expected to become one database row.
        int lines = 0;
        for (String fileName : ConstantValues.fileNames) {
            assertTrue(prefs().getBoolean(fileName, false));
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            while (reader.readLine() != null) {
                lines++;
            }
        }
        DBHandler db = new DBHandler(context);
        assertEquals(lines, db.totalQuestions());
        for (MyCategory category : ConstantValues.categories) {
            assertTrue(category.name, db.totalQuestionsFor(category.name) >= 3);
        }
        for (Question question : db.getAllRiddles()) {
            // Answers are stored in capitals, matching the letter buttons, whose random extras run
            // from A to Z.
            assertEquals(question.getAnswer().toUpperCase(), question.getAnswer());
        }

        // A second launch must not load the files again, so the row count stays the same.
        launch();
        assertEquals(lines, db.totalQuestions());
    }

    @Test
    public void unpaidStoreRecordsNoPurchase() {
        launch();
        // the three settings and the three loaded files
        assertEquals(6, prefs().getAll().size());
    }

    @Test
    public void ownedPurchaseIsRecordedAndAcknowledged() {
        // The purchase's product name becomes the preference key that is recorded as true.
        Purchase purchase = new Purchase("removeads", "token1", Purchase.PurchaseState.PURCHASED);
        BillingClient.ownedPurchases.add(purchase);

        launch();

        assertTrue(prefs().getBoolean("removeads", false));
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void purchaseFlowResultsAreRecordedOrToasted() {
        LaunchScreen launchScreen = launch();

        // Both OK and ITEM_ALREADY_OWNED record the purchase under its name.
        launchScreen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase("bought", "token2", Purchase.PurchaseState.PURCHASED)));
        launchScreen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED),
                Collections.singletonList(new Purchase("owned", "token3", Purchase.PurchaseState.PURCHASED)));
        assertTrue(prefs().getBoolean("bought", false));
        assertTrue(prefs().getBoolean("owned", false));

        // A cancelled flow only shows a toast and stores nothing.
        launchScreen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Purchase flow cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("cancelled"));
    }
}
