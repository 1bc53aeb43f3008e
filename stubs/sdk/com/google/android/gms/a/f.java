/* Stand-in for the analytics SDK's event hit builder (see k): category, action, label, value. */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Map<String, String> hit = new HashMap<String, String>();

    public f() {
        // Google Analytics' event builder uses the keys "&t", "&ec", "&ea", "&el" and "&ev" here.
        hit.put("type", "event");
    }

    public f a(String category) {
        hit.put("category", category);
        return this;
    }

    public f b(String action) {
        hit.put("action", action);
        return this;
    }

    public f c(String label) {
        hit.put("label", label);
        return this;
    }

    public f a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
