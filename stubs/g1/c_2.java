/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

import android.app.Activity;

import java.util.List;

/** The billing client. */
public abstract class c_2 {
    /** Acknowledges a purchase. */
    public abstract void a(a_2 params, b_2 listener);

    /** Launches the purchase flow of a product. */
    public abstract g_2 b(Activity activity, f_2 params);

    /** Asks for the details of the products with these ids. */
    public abstract void c(List<String> productIds, i_2 listener);

    /** Asks for the purchases that the user owns. */
    public abstract void d(j_2 listener);

    /** Connects to the store. */
    public abstract void f(e_2 listener);
}
