/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

/** The result of a billing call: a is the response code, 0 ok, 1 cancelled by the user. */
public class g_2 {
    public int a;

    public g_2(int a) {
        this.a = a;
    }
}
