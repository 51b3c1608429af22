/*
 * Reacts to the billing client's callbacks for the premium store. a() goes on only when its
 * result's a field is 0; it then passes the three product ids to billingClient.c with showProducts
 * as the callback and gives every purchase from billingClient.d to handlePurchase. showProducts
 * matches products by their a field and hands each match to showPrice, which stores and shows its
 * b field.
 */
package helpers;

import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.app.studynotesmaker.activity.GetPremiumActivity;

import java.util.Arrays;
import java.util.List;

import g1.e_2;
import g1.g_2;
import g1.h_2;

/**
 * Once the store is connected: asks for the lifetime, monthly and yearly products, keeps and shows
 * their prices, and hands the purchases the user owns to handlePurchase.
 */
public class BillingConnectionListener implements e_2 {
    public static final String PREMIUM = "premium_lifetime";
    public static final String PREMIUM_MONTHLY = "premium_monthly";
    public static final String PREMIUM_YEARLY = "premium_yearly";

    public GetPremiumActivity activity;

    public BillingConnectionListener(GetPremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g_2 billingResult) {
        // Any non-zero value stops here: no products are asked for and no purchases are handled.
        if (billingResult.a != 0) {
            return;
        }
        activity.billingClient.c(Arrays.asList(PREMIUM, PREMIUM_MONTHLY, PREMIUM_YEARLY), this::showProducts);
        activity.billingClient.d((result, purchases) -> {
            for (Purchase purchase : purchases) {
                activity.handlePurchase(purchase);
            }
        });
    }

    /**
     * Products whose a field matches none of the three ids are skipped; each match is also stored
     * on the activity for later use.
     */
    public void showProducts(g_2 billingResult, List<h_2> products) {
        for (h_2 product : products) {
            if (product.a.equals(PREMIUM)) {
                activity.premiumProduct = product;
                showPrice("premiumPrice", product, activity.priceView);
            } else if (product.a.equals(PREMIUM_MONTHLY)) {
                activity.monthlyProduct = product;
                showPrice("premiumPriceMonthly", product, activity.priceMonthlyView);
            } else if (product.a.equals(PREMIUM_YEARLY)) {
                activity.yearlyProduct = product;
                showPrice("premiumPriceYearly", product, activity.priceYearlyView);
            }
        }
    }

    public void showPrice(String key, h_2 product, TextView view) {
        // The b field is saved under the given key and committed before it is set on the view.
        activity.prefsEditor.putString(key, product.b);
        activity.prefsEditor.commit();
        view.setText(product.b);
    }

    /**
     * Left empty, so this callback changes nothing.
     */
    @Override
    public void b() {
    }
}
