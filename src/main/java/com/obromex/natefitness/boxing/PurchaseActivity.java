/*
 * Sells training modes and recording-download packs through in-app billing and records what was
 * bought. onCreate reads purchase flags from shared preferences and disables the buttons of owned
 * items. It then calls instantiateWidgets, which builds the billing listeners, creates the helper
 * and starts setup; a successful setup queries the inventory. A button tap stores clickedItem and
 * launches a purchase flow. Its result returns through onActivityResult to
 * mPurchaseFinishedListener, which consumes the item, and the consume listener applies it by
 * writing flags, changing RecordingItemCount and disabling buttons. A broadcast naming an item
 * also disables buttons while the receiver is registered.
 */
package com.obromex.natefitness.boxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obromex.natefitness.R;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.util.IabHelper;
import com.obromex.natefitness.util.IabResult;
import com.obromex.natefitness.util.Inventory;
import com.obromex.natefitness.util.Purchase;

public class PurchaseActivity extends Activity {

    protected static final String TAG = "Bower boxing";
    /**
     * Product ids passed to launchPurchaseFlow and compared with Purchase.getSku() in the
     * listeners. A returned id that equals none of these matches no branch, so it is neither
     * consumed nor applied.
     */
    public static final String SKU_PRO = "pro0";
    public static final String SKU_CHAMPION = "champion0";
    public static final String SKU_AMATEUR = "amateur0";
    public static final String SKU_TRAINER = "trainer0";
    public static final String SKU_ADVANCED_TRAINER = "advance_trainer";
    public static final String SKU_DOWNLOAD5 = "download5";
    public static final String SKU_DOWNLOAD20 = "download20";
    public static final String SKU_DOWNLOAD_UNLIMITED = "download_unlimited";
    /**
     * Request code for launchPurchaseFlow; handleActivityResult in onActivityResult uses it to
     * recognise the returning purchase result.
     */
    private static final int RC_REQUEST = 10001;
    private Button proBtn;
    private Button champBtn;
    private Button restoreBtn;
    private Button amateurBtn;
    private Button trainerBt;
    private Button btn_trainerAdvanced;
    private Button btn_download20;
    private Button btn_downloadUnlimited;
    /**
     * The SKU of the last tapped button, read by the already-owned branch of the purchase listener
     * instead of the Purchase object. Being static, it is shared across instances of this activity
     * and outlives each one; it starts empty, which matches no SKU.
     */
    private static String clickedItem="";
    // The helper object
    private IabHelper mHelper;
    private Button btn_download5;
    /**
     * Holds the download credit count and the unlimited-download flag, which the consume listener
     * and the save methods change.
     */
    private RecordingItemCount recordingItemCount;
    private String base64EncodedPublicKey;
    /**
     * Set in onCreate and used for the helper and for the purchase Toast.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_purchase);
        mContext = this;
        proBtn = (Button) findViewById(R.id.btn_pro);
        champBtn = (Button) findViewById(R.id.btn_champion);
        trainerBt = (Button) findViewById(R.id.btn_trainer);
        amateurBtn = (Button) findViewById(R.id.btn_ametuer);
        btn_trainerAdvanced = (Button) findViewById(R.id.btn_trainerAdvanced);
        btn_download5 = (Button) findViewById(R.id.btn_download5);
        btn_download20 = (Button) findViewById(R.id.btn_download20);
        btn_downloadUnlimited = (Button) findViewById(R.id.btn_downloadUnlimited);

        // Created before instantiateWidgets, whose listeners read and update it when billing
        // callbacks arrive.
        recordingItemCount = new RecordingItemCount(this);

        // Mode 0 is private mode. A key that has never been written reads as false, so on a first
        // launch every button stays enabled.
        SharedPreferences sp = getSharedPreferences(getString(R.string.pref_title), 0);
        boolean isAmateur = sp.getBoolean(getString(R.string.key_amateur), false);
        boolean isPro = sp.getBoolean(getString(R.string.key_pro), false);
        boolean isChampion = sp.getBoolean(getString(R.string.key_champion), false);
        boolean isTrainer = sp.getBoolean(getString(R.string.key_trainer), false);
        boolean isAdvancedTrainer = sp.getBoolean(getString(R.string.key_advanced_trainer), false);
        boolean isDownload = sp.getBoolean(getString(R.string.key_download_unlimited), false);


        // Each owned mode disables only its own button, except the two trainer modes below.
        if (isAmateur) {

            amateurBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

            amateurBtn.setText("Purchased");
            amateurBtn.setEnabled(false);

        }
        if (isPro) {

            proBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

            proBtn.setText("Purchased");
            proBtn.setEnabled(false);

        }
        if (isChampion) {

            champBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

            champBtn.setText("Purchased");
            champBtn.setEnabled(false);

        }
        // The trainer and advanced trainer flags also call disableBtn, which disables every mode
        // and download button except advanced trainer and sets unlimited downloads.
        if (isTrainer) {

            trainerBt.setBackgroundColor(Color.parseColor("#A9A9A9"));
            trainerBt.setText("Purchased");
            trainerBt.setEnabled(false);
            disableBtn();
        }

        if (isAdvancedTrainer) {

            btn_trainerAdvanced.setBackgroundColor(Color.parseColor("#A9A9A9"));

            btn_trainerAdvanced.setText("Purchased");
            btn_trainerAdvanced.setEnabled(false);
            disableBtn();
        }

        // The unlimited-download flag also goes through disableBtn, so it disables the mode
        // buttons as well as the download buttons.
        if(isDownload){
            disableBtn();
        }


        // Starts billing setup. The listeners it creates touch the buttons found above, so it must
        // run after those lookups.
        instantiateWidgets();
        restoreBtn = (Button) findViewById(R.id.btnRestore);
        // The restore button is looked up only to be hidden.
        restoreBtn.setVisibility(View.GONE);


    }


    /**
     * Used when the unlimited pack is consumed: disables the three download buttons and sets the
     * unlimited flag. Unlike disableBtn, it leaves the mode buttons alone.
     */
    private void disableMp3Download(){
        btn_download5.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_download5.setText("Purchased");
        btn_download5.setEnabled(false);

        btn_download20.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_download20.setText("Purchased");
        btn_download20.setEnabled(false);

        recordingItemCount.setDownloadUnlimited(true);
        btn_downloadUnlimited.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_downloadUnlimited.setText("Purchased");
        btn_downloadUnlimited.setEnabled(false);
    }

    /**
     * Disables the four basic mode buttons and all three download buttons and turns on unlimited
     * downloads. The advanced trainer button is not touched and keeps its own state.
     */
    private void disableBtn() {
        amateurBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

        amateurBtn.setText("Purchased");
        amateurBtn.setEnabled(false);

        proBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

        proBtn.setText("Purchased");
        proBtn.setEnabled(false);

        champBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

        champBtn.setText("Purchased");
        champBtn.setEnabled(false);

        trainerBt.setBackgroundColor(Color.parseColor("#A9A9A9"));

        trainerBt.setText("Purchased");
        trainerBt.setEnabled(false);


        btn_download5.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_download5.setText("Purchased");
        btn_download5.setEnabled(false);

        btn_download20.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_download20.setText("Purchased");
        btn_download20.setEnabled(false);

        recordingItemCount.setDownloadUnlimited(true);
        btn_downloadUnlimited.setBackgroundColor(Color.parseColor("#A9A9A9"));

        btn_downloadUnlimited.setText("Purchased");
        btn_downloadUnlimited.setEnabled(false);
    }

    /**
     * Maps the tapped view's id to a SKU. clickedItem is stored before the flow starts so the
     * already-owned result can tell which mode to save. An id outside these eight cases launches
     * nothing and leaves clickedItem unchanged.
     */
    public void purchaseThisItem(View view) {
        switch (view.getId()) {
            case R.id.btn_ametuer:
                clickedItem = SKU_AMATEUR;
                purchaseAmeteurMode();
                break;
            case R.id.btn_pro:
                clickedItem = SKU_PRO;
                purchaseProMode();
                break;
            case R.id.btn_champion:
                clickedItem = SKU_CHAMPION;
                purchaseChampionMode();
                break;
            case R.id.btn_trainer:
                clickedItem = SKU_TRAINER;
                purchaseTrainerMode();
                break;
            case R.id.btn_trainerAdvanced:
                clickedItem = SKU_ADVANCED_TRAINER;
                purchaseAdvancedTrainerMode();
                break;
            case R.id.btn_download5:
                clickedItem = SKU_DOWNLOAD5;
                purchaseDownload5Mp3();
                break;
            case R.id.btn_download20:
                clickedItem = SKU_DOWNLOAD20;
                purchaseDownload20Mp3();
                break;
            case R.id.btn_downloadUnlimited:
                clickedItem = SKU_DOWNLOAD_UNLIMITED;
                purchaseDownloadUnlimitedMp3();
                break;
        }

    }

    /**
     * Logs the ids of five SKUs from a details query; on failure it returns without logging. It is
     * not the listener that setup passes to queryInventoryAsync.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                return;
            } else {
                String s1 = inventory.getSkuDetails(SKU_AMATEUR)
                        .getSku();
                String s2 = inventory.getSkuDetails(SKU_CHAMPION)
                        .getSku();
                String s3 = inventory.getSkuDetails(SKU_TRAINER)
                        .getSku();
                String s4 = inventory.getSkuDetails(SKU_PRO)
                        .getSku();
                String s5 = inventory.getSkuDetails(SKU_DOWNLOAD_UNLIMITED)
                        .getSku();

                // When the unlimited pack id comes back null, only the first four are logged,
                // under a different prefix.
                if(s5 == null){
                    Log.e("Bower boxing", "AA1 : " + s1 + ", 2 : " + s2 +
                            ", 3 : " + s3 + ", 4 : " + s4);
                }else {
                    Log.e("Bower boxing", "1 : " + s1 + ", 2 : " + s2 +
                            ", 3 : " + s3 + ", 4 : " + s4+" ,5 : "+s5);
                }

            }

        }

    };

    /**
     * Each purchase method follows the same pattern: launch the flow for one SKU with RC_REQUEST
     * and the shared purchase listener. Any exception is printed and the tap has no further
     * effect, leaving no purchase in progress.
     */
    private void purchaseDownload5Mp3() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_DOWNLOAD5, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseDownload20Mp3() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_DOWNLOAD20, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void purchaseDownloadUnlimitedMp3() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_DOWNLOAD_UNLIMITED, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseAdvancedTrainerMode() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_ADVANCED_TRAINER, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseTrainerMode() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_TRAINER, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseChampionMode() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_CHAMPION, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseProMode() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_PRO, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the amateur button; it mirrors the other purchase methods.
     */
    private void purchaseAmeteurMode() {
        try {
            String payload = "";
            mHelper.launchPurchaseFlow(this, SKU_AMATEUR, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in instantiateWidgets. It must be set before any consumeAsync call, because both
     * the purchase and inventory listeners pass it along.
     */
    protected IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

    /**
     * Builds the consume, purchase and inventory listeners before startSetup, because the setup
     * callback queries the inventory with mGotInventoryListener. A successful query or purchase
     * can then call consumeAsync with mConsumeFinishedListener.
     */
    private void instantiateWidgets() {

        // Called when a purchase has been consumed; applies the purchased item
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                if (mHelper != null) {
                    if (result.isSuccess()) {
                        // Consuming applies the item. Amateur only writes its flag. Champion adds
                        // 5 credits and pro adds 20, through their save methods. Trainer turns on
                        // unlimited downloads. The download packs add credits directly: with 3
                        // credits, download5 gives 8 and download20 gives 23.
                        String sku = purchase.getSku();
                        if (sku.equals(SKU_AMATEUR)) {
                            saveArmateur();
                        } else if (sku.equals(SKU_CHAMPION)) {
                            saveChampion();
                        } else if (sku.equals(SKU_PRO)) {
                            savePro();
                        } else if (sku.equals(SKU_TRAINER)) {
                            saveTrainer();
                        } else if (sku.equals(SKU_DOWNLOAD5)) {
                            recordingItemCount.setDownload(recordingItemCount.getDownload() +5);
                        } else if (sku.equals(SKU_DOWNLOAD20)) {
                            recordingItemCount.setDownload(recordingItemCount.getDownload() +20);
                        } else if (sku.equals(SKU_DOWNLOAD_UNLIMITED)) {
                            recordingItemCount.setDownloadUnlimited(true);
                            // Besides the flag, the three download buttons are disabled at once,
                            // while the mode buttons stay as they are.
                            disableMp3Download();
                        }
                        else if (sku.equals(SKU_ADVANCED_TRAINER)) {

                            // Unlocks every mode and pack through unlockAllModes.
                            saveAdvancedTrainer();
                        }
                    } else {
                        complain("Error while consuming: " + result);
                    }

                    // Runs after both the success and failure branches, so the wait screen is
                    // hidden and the toast is shown either way.
                    setWaitScreen(false);
                    Toast.makeText(mContext,"You purchased an item",Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Callback for when a purchase is finished
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                try {
                    Log.v(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                    // 7: item already owned
                    if (result.getResponse() == 7) {
                        // Chooses by the stored clickedItem, not by the result. The download packs
                        // have no branch here, so for them only the dialog appears. These saves do
                        // not depend on mHelper being non-null.
                        if (clickedItem.equals(SKU_AMATEUR)) {
                            saveArmateur();
                        }
                        if (clickedItem.equals(SKU_CHAMPION)) {
                            saveChampion();
                        }
                        if (clickedItem.equals(SKU_PRO)) {
                            savePro();
                        }
                        if (clickedItem.equals(SKU_TRAINER)) {
                            saveTrainer();
                        }
                        if (clickedItem.equals(SKU_ADVANCED_TRAINER)) {
                            saveAdvancedTrainer();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseActivity.this);
                        builder.setMessage("You have already purchased this item");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (mHelper != null) {
                        if (result.isFailure()) {
                            complain("Error purchasing: " + result);

                            setWaitScreen(false);
                            return;
                        }
                        if (!verifyDeveloperPayload(purchase)) {
                            complain("Error purchasing. Authenticity verification failed.");
                            setWaitScreen(false);
                            return;
                        }

                        Log.v(TAG, "Purchase successful.");

                        // Each known SKU is consumed rather than kept owned, and the item is
                        // applied only when the consume callback arrives. No SKU is applied at
                        // this point, and the wait screen is hidden only in the consume listener.
                        if (purchase.getSku().equals(SKU_AMATEUR)) {
                            Log.v(TAG, "Purchase is amateur.");

                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }
                        if (purchase.getSku().equals(SKU_PRO)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }
                        if (purchase.getSku().equals(SKU_CHAMPION)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                        if (purchase.getSku().equals(SKU_TRAINER)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                        if (purchase.getSku().equals(SKU_ADVANCED_TRAINER)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                        if (purchase.getSku().equals(SKU_DOWNLOAD5)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                        if (purchase.getSku().equals(SKU_DOWNLOAD20)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                        if (purchase.getSku().equals(SKU_DOWNLOAD_UNLIMITED)) {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Listener that's called when we finish querying the items and subscriptions we own
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            // Restores purchases still owned from earlier sessions. It checks amateur, pro,
            // champion, trainer and advanced trainer in that order, consumes the first one whose
            // payload check passes, and returns. At most one item is consumed per query; the rest
            // wait for a later query, such as the next onCreate. Download packs are not checked
            // here.
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Log.d(TAG, "Query inventory finished.");

                if (mHelper != null) {
                    if (result.isFailure()) {
                        complain("Failed to query inventory: " + result);
                    } else {
                        Log.d(TAG, "Query inventory was successful.");

                        // Consume the first owned item whose developer payload checks out.
                        Purchase amateurPurchase = inventory.getPurchase(SKU_AMATEUR);
                        Purchase proPurchase = inventory.getPurchase(SKU_PRO);
                        Purchase champPurchase = inventory.getPurchase(SKU_CHAMPION);
                        Purchase trainerPurchase = inventory.getPurchase(SKU_TRAINER);

                        Purchase advanceTrainerPurchase = inventory.getPurchase(SKU_ADVANCED_TRAINER);

                        if (amateurPurchase != null && verifyDeveloperPayload(amateurPurchase)) {
                            Log.d(TAG, "We have gas. Consuming it.");
                            try {
                                mHelper.consumeAsync(inventory.getPurchase(SKU_AMATEUR), mConsumeFinishedListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // The wait screen is hidden after each miss. If nothing is owned, this
                        // happens five times. If champion is the first owned item, it happens
                        // twice (after amateur and pro) before champion is consumed.
                        setWaitScreen(false);
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");

                        if (proPurchase != null && verifyDeveloperPayload(proPurchase)) {
                            Log.d(TAG, "We have gas. Consuming it.");
                            try {
                                mHelper.consumeAsync(inventory.getPurchase(SKU_PRO), mConsumeFinishedListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        setWaitScreen(false);
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");

                        if (champPurchase != null && verifyDeveloperPayload(champPurchase)) {
                            Log.d(TAG, "We have gas. Consuming it.");
                            try {
                                mHelper.consumeAsync(inventory.getPurchase(SKU_CHAMPION), mConsumeFinishedListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {

                                e.printStackTrace();
                            }
                            return;
                        }
                        setWaitScreen(false);
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");

                        if (trainerPurchase != null && verifyDeveloperPayload(trainerPurchase)) {
                            Log.d(TAG, "We have gas. Consuming it.");
                            try {
                                mHelper.consumeAsync(inventory.getPurchase(SKU_TRAINER), mConsumeFinishedListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {

                                e.printStackTrace();
                            }
                            return;
                        }
                        setWaitScreen(false);
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");


                        if (advanceTrainerPurchase != null && verifyDeveloperPayload(advanceTrainerPurchase)) {
                            Log.d(TAG, "We have gas. Consuming it.");
                            try {
                                mHelper.consumeAsync(inventory.getPurchase(SKU_ADVANCED_TRAINER), mConsumeFinishedListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {

                                e.printStackTrace();
                            }
                            return;
                        }
                        setWaitScreen(false);
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                    }
                }
            }
        };

        // Setup is asynchronous. If it fails, the problem is only logged and no inventory query
        // runs, so earlier purchases are not restored on this visit.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.v(TAG, "IAB setup finished  :: " + result);
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.

                Log.v(TAG, "Setup successful. Querying inventory.");
                try {
                    // The only place mGotInventoryListener is handed to the helper.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes the amateur flag and disables its button. Unlike champion and pro, it adds no
     * download credits.
     */
    protected void saveArmateur() {

        SharedPreferences sp = getSharedPreferences(
                getString(R.string.pref_title), 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(getString(R.string.key_amateur), true);
        editor.apply();

        amateurBtn.setEnabled(false);
        amateurBtn.setText("Purchased");
        amateurBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));


    }

    /**
     * Adds 5 credits on each call, before writing the flag. A repeat call adds 5 more, so 10
     * credits become 15.
     */
    protected void saveChampion() {

        recordingItemCount.setDownload(recordingItemCount.getDownload() +5);

        SharedPreferences sp = getSharedPreferences(
                getString(R.string.pref_title), 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(getString(R.string.key_champion), true);
        editor.apply();

        champBtn.setEnabled(false);
        champBtn.setText("Purchased");
        champBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));
    }

    /**
     * Adds 20 credits on each call: 3 credits become 23.
     */
    protected void savePro() {

        recordingItemCount.setDownload(recordingItemCount.getDownload() +20);
        SharedPreferences sp = getSharedPreferences(
                getString(R.string.pref_title), 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(getString(R.string.key_pro), true);
        editor.apply();

        proBtn.setEnabled(false);
        proBtn.setText("Purchased");
        proBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));
    }

    /**
     * Turns on unlimited downloads and disables only the trainer button. The other buttons that
     * onCreate disables for a trainer owner stay enabled until the screen is created again.
     */
    protected void saveTrainer() {

        recordingItemCount.setDownloadUnlimited(true);
        SharedPreferences sp = getSharedPreferences(
                getString(R.string.pref_title), 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(getString(R.string.key_trainer), true);
        editor.apply();

        trainerBt.setEnabled(false);
        trainerBt.setText("Purchased");
        trainerBt.setBackgroundColor(Color.parseColor("#A9A9A9"));
    }

    /**
     * Changes the text and colour but not the enabled state of its button; disableBtn inside
     * unlockAllModes skips this button too. onCreate disables it on the next launch, when it reads
     * the flag.
     */
    protected void saveAdvancedTrainer() {

        btn_trainerAdvanced.setText("Purchased");
        btn_trainerAdvanced.setBackgroundColor(Color.parseColor("#A9A9A9"));

        unlockAllModes();



    }

    /**
     * Writes all eight purchase flags in one edit, sets unlimited downloads and disables the other
     * buttons. The download5 and download20 keys are written here, and onCreate does not read
     * them.
     */
    private void unlockAllModes() {
        SharedPreferences sp = getSharedPreferences(
                getString(R.string.pref_title), 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(getString(R.string.key_amateur), true);
        editor.putBoolean(getString(R.string.key_champion), true);
        editor.putBoolean(getString(R.string.key_pro), true);
        editor.putBoolean(getString(R.string.key_trainer), true);
        editor.putBoolean(getString(R.string.key_advanced_trainer), true);

        editor.putBoolean(getString(R.string.key_download5), true);
        editor.putBoolean(getString(R.string.key_download20), true);
        editor.putBoolean(getString(R.string.key_download_unlimited), true);

        recordingItemCount.setDownloadUnlimited(true);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so the flags read by a later onCreate are already set.
        editor.apply();

        disableBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for intents whose action is the literal string "action". It is registered on
        // each resume and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("action"));
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Reaction after receiving the broadcast

            String s = intent.getStringExtra("sku_id");
            switch (s) {
                case "amature":
                    amateurBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

                    amateurBtn.setText("Purchased");
                    amateurBtn.setEnabled(false);
                    break;
                case "pro":
                    proBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

                    proBtn.setText("Purchased");
                    proBtn.setEnabled(false);
                    break;
                case "champion":
                    champBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));

                    champBtn.setText("Purchased");
                    champBtn.setEnabled(false);
                    break;
                case "trainer":
                    trainerBt.setBackgroundColor(Color.parseColor("#A9A9A9"));

                    trainerBt.setText("Purchased");
                    trainerBt.setEnabled(false);
                    // As in onCreate, the trainer also disables all other mode and download
                    // buttons and sets unlimited downloads.
                    disableBtn();
                    break;
                case SKU_ADVANCED_TRAINER:
                    btn_trainerAdvanced.setBackgroundColor(Color.parseColor("#A9A9A9"));
                    btn_trainerAdvanced.setText("Purchased");
                    btn_trainerAdvanced.setEnabled(false);
                    disableBtn();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    // Listener that's called when we finish querying the items and subscriptions
    // we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the helper recognises the request code, it processes the purchase result and calls
        // mPurchaseFinishedListener. When mHelper is null, neither the helper nor super sees the
        // result.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to
                // in-app
                // billing...

                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Verifies the developer payload of a purchase.
     * The payload is read but not checked, so every purchase is accepted.
     */
    protected boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    // Enables or disables the "please wait" screen.
    protected void setWaitScreen(boolean set) {
        // The progress bar is looked up on every call. INVISIBLE hides it but keeps its layout
        // space.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ap_progressbar);
        if (set) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    protected void complain(String message) {
        // Only logs, so nothing in this method tells the user about the error.
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }


}
