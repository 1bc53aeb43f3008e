/* Stand-in for the analytics SDK's screen view hit builder (see k). */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class e {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        // Google Analytics hit builders keep this under "&t", not "type".
        hit.put("type", "screenview");
        return hit;
    }
}
