/*
 * Stand-in for the store billing library (not served by the registries here): a local client that
 * connects, lists the products asked for (it knows no prices unless a test gives them) and answers
 * every purchase flow unpaid. Only a test's own call to d_2.completePurchase makes a purchase.
 */
package g1;

import java.util.List;

/** What a purchase flow buys: a, the products with their offers. */
public class f_2 {
    public List<b_2> a;

    /** Builds the flow: b sets the products, a builds. */
    public static class a_2 {
        public List<b_2> a;

        public a_2 b(List<b_2> productDetailsParams) {
            a = productDetailsParams;
            return this;
        }

        /**
         * Builds with no check, so a null or empty product list passes, whereas the library's flow
         * builder throws when no products are given.
         */
        public f_2 a() {
            f_2 params = new f_2();
            params.a = a;
            return params;
        }
    }

    /** One product of a flow (a) with its offer token (b). */
    public static class b_2 {
        public h_2 a;
        public String b;

        /** Builds it: b(product) sets the product, field b the offer token, a() builds. */
        public static class a_2 {
            public h_2 a;
            public String b;

            public a_2 b(h_2 product) {
                a = product;
                return this;
            }

            public b_2 a() {
                b_2 params = new b_2();
                params.a = a;
                params.b = b;
                return params;
            }
        }
    }
}
