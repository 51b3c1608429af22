/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The local billing client; it answers on the main thread. */
public class d_2 extends c_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** Formatted prices by product id; empty unless a test fills it. */
    public static final Map<String, String> prices = new HashMap<>();

    public final k_2 purchasesListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Purchase> owned = new ArrayList<>();
    public final List<String> acknowledged = new ArrayList<>();

    /**
     * Both the flag and the context are ignored, whereas the library's client uses the context to
     * bind to the store's service.
     */
    public d_2(boolean enablePendingPurchases, Context context, k_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    @Override
    public void a(a_2 params, b_2 listener) {
        acknowledged.add(params.a);
        handler.post(() -> listener.a(new g_2(OK)));
    }

    @Override
    public g_2 b(Activity activity, f_2 params) {
        // Every flow ends as cancelled by the user, with no purchase screen shown, while the
        // returned result still says OK.
        handler.post(() -> purchasesListener.a(new g_2(USER_CANCELED), null));
        return new g_2(OK);
    }

    @Override
    public void c(List<String> productIds, i_2 listener) {
        List<h_2> products = new ArrayList<>();
        for (String id : productIds) {
            String price = prices.get(id);
            products.add(new h_2(id, price == null ? "" : price));
        }
        handler.post(() -> listener.a(new g_2(OK), products));
    }

    @Override
    public void d(j_2 listener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        handler.post(() -> listener.a(new g_2(OK), purchases));
    }

    @Override
    public void f(e_2 listener) {
        handler.post(() -> listener.a(new g_2(OK)));
    }

    /** For tests only: the purchase goes through, as if the user had paid. */
    public void completePurchase(Purchase purchase) {
        owned.add(purchase);
        handler.post(() -> purchasesListener.a(new g_2(OK), Collections.singletonList(purchase)));
    }
}
