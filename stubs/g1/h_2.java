/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

/** A product: a is its id, b its formatted price. */
public class h_2 {
    public String a;
    public String b;

    public h_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
