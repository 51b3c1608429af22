/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

/** Told when a purchase is acknowledged. */
public interface b_2 {
    void a(g_2 billingResult);
}
