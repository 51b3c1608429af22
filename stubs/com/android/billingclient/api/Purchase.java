/*
 * Stand-in for the store billing library's purchase (not served by the registries here), read from
 * its JSON: purchaseState (1 = purchased), purchaseToken, acknowledged.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes only the JSON, while the library's constructor also takes the signature.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The purchase state: 1 purchased, 2 pending, 0 unknown. */
    public int a() {
        return c.optInt("purchaseState", 0);
    }

    /** The purchase token. */
    public String b() {
        return c.optString("purchaseToken", null);
    }
}
