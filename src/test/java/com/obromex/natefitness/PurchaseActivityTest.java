/*
 * Checks the purchase screen's buttons against the mode flags in CommonUtils. A click alone
 * unlocks nothing, while a saved trainer purchase marks the modes it covers as Purchased.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    private static String text(PurchaseActivity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidPurchaseLeavesModeLocked() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        Button pro = purchase.findViewById(R.id.btn_pro);
        // No payment completes in the test, so the click must leave pro mode off and the button
        // enabled.
        pro.performClick();
        assertFalse(CommonUtils.isProMode(purchase));
        assertNotEquals("Purchased", text(purchase, R.id.btn_pro));
        assertTrue(pro.isEnabled());
    }

    @Test
    public void boughtTrainerShowsTheModesItOpensAsPurchased() {
        // Saved before setup so the screen reads it when it is created.
        CommonUtils.saveTrainer(RuntimeEnvironment.getApplication());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_ametuer, R.id.btn_pro, R.id.btn_champion, R.id.btn_trainer}) {
            assertEquals("Purchased", text(purchase, id));
        }
        // The trainer purchase does not cover advanced trainer.
        assertNotEquals("Purchased", text(purchase, R.id.btn_trainerAdvanced));
    }
}
