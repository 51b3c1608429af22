/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

/** What to acknowledge: a is the purchase token. */
public class a_2 {
    public String a;
}
