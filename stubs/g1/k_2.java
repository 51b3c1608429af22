/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Told how a purchase flow ended. */
public interface k_2 {
    void a(g_2 billingResult, List<Purchase> purchases);
}
