/* Stand-in for the payment SDK's JSON array class (the SDK is not served by Maven). */
package org.json.alipay;

import java.util.Collection;

public class a extends org.json.JSONArray {
    public a(Collection<?> values) {
        super(values);
    }

    public int a() {
        return length();
    }

    public Object a(int i) {
        return opt(i);
    }
}
