/*
 * Robolectric tests for the premium purchase screen. They cover the auto-advancing slide pager
 * with its dots, the prices shown and saved to the currentUser preferences, and the purchase paths
 * for unpaid, not yet loaded, completed and already premium users. start builds the activity
 * through resume and idles the main looper so posted work has run. Tests fill the static
 * d_2.prices map before starting, or cast the activity's billingClient to d_2 to complete a
 * purchase. clearPrices empties that map after each test so prices do not carry over.
 */
package com.app.studynotesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.app.studynotesmaker.activity.GetPremiumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import g1.d_2;
import helpers.BillingConnectionListener;

@RunWith(RobolectricTestRunner.class)
public class GetPremiumActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("currentUser", 0);
    }

    private static GetPremiumActivity start() {
        GetPremiumActivity activity = Robolectric.buildActivity(GetPremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int dotRes(ViewGroup dots, int i) {
        // Returns the drawable resource the i-th dot was created from, which tells the filled
        // current dot from an outline one.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @After
    public void clearPrices() {
        d_2.prices.clear();
    }

    @Test
    public void slidesAdvanceEveryThreeSecondsAndDotsFollow() {
        GetPremiumActivity activity = start();
        ViewGroup dots = activity.findViewById(R.id.layout_dots);
        // Nine dots, one per slide, with the first one filled at start.
        assertEquals(9, dots.getChildCount());
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(R.drawable.shape_circle, dotRes(dots, 0));
        // After 3000 ms the pager is on slide 1, the dot count is unchanged, and the filled dot
        // moves from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(9, dots.getChildCount());
        assertEquals(R.drawable.shape_circle_outline, dotRes(dots, 0));
        assertEquals(R.drawable.shape_circle, dotRes(dots, 1));
    }

    @Test
    public void pricesAreShownAndStoredAfterConnecting() {
        // Prices are placed before start so they are there when the activity connects.
        d_2.prices.put(BillingConnectionListener.PREMIUM, "9,99 €");
        d_2.prices.put(BillingConnectionListener.PREMIUM_MONTHLY, "1,99 €");
        d_2.prices.put(BillingConnectionListener.PREMIUM_YEARLY, "14,99 €");
        GetPremiumActivity activity = start();
        assertEquals("9,99 €", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("1,99 €", ((TextView) activity.findViewById(R.id.priceMonthly)).getText().toString());
        assertEquals("14,99 €", ((TextView) activity.findViewById(R.id.priceYearly)).getText().toString());
        assertEquals("9,99 €", prefs().getString("premiumPrice", null));
        assertEquals("1,99 €", prefs().getString("premiumPriceMonthly", null));
        assertEquals("14,99 €", prefs().getString("premiumPriceYearly", null));
    }

    @Test
    public void unpaidBuyShowsVerificationAndRefreshRestoresPage() {
        GetPremiumActivity activity = start();
        View parent = activity.findViewById(R.id.parent_layout);
        ViewGroup verification = activity.findViewById(R.id.verification_layout);
        activity.findViewById(R.id.makePurchaseMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, verification.getVisibility());
        assertEquals(View.GONE, parent.getVisibility());
        assertFalse(prefs().getBoolean("isPremium", false));
        // The second child of the verification layout acts as refresh and must bring the main page
        // back.
        verification.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(View.GONE, verification.getVisibility());
    }

    @Test
    public void buyBeforeProductsLoadShowsError() {
        // Only create runs, not setup, so the products are not loaded yet when buy is pressed.
        GetPremiumActivity activity = Robolectric.buildActivity(GetPremiumActivity.class).create().get();
        activity.findViewById(R.id.makePurchase).performClick();
        assertEquals(activity.getString(R.string.error_loading_product), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_layout).getVisibility());
    }

    @Test
    public void completedPurchaseStoresPremiumAndIsAcknowledged() throws Exception {
        GetPremiumActivity activity = start();
        d_2 client = (d_2) activity.billingClient;
        // purchaseState 1 is the purchased state in the Play Billing library. An unacknowledged
        // purchase must be stored as premium and its token acknowledged.
        client.completePurchase(new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"tok\",\"acknowledged\":false}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("isPremium", false));
        assertTrue(client.acknowledged.contains("tok"));
    }

    @Test
    public void premiumUserSeesPremiumView() {
        // A stored premium flag makes the screen show the premium view in place of the purchase
        // page.
        prefs().edit().putBoolean("isPremium", true).commit();
        GetPremiumActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.parent_layout).getVisibility());
    }
}
