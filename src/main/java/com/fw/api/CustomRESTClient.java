/*
 * Configures every API request. create builds a client that sends and accepts JSON, accepts gzip
 * and carries a token header. getToken builds that token from device and app details and caches it
 * in a static field shared by all clients. clearToken empties the cache, so the next create
 * rebuilds the token.
 */
package com.fw.api;

import net.jalvovia.json.JsonObject;

import android.content.Context;
import android.os.Build;

import com.fw.util.ActivityHelper;
import com.fw.util.Base64;
import com.fw.util.Utility;

import java.util.Locale;

import net.jalvovia.client.ApiRequest;
import net.jalvovia.client.ContentType;
import net.jalvovia.client.JsonBodyBuilder;
import net.jalvovia.client.JsonEntityReader;

public class CustomRESTClient extends ApiRequest {

    public static final String BASE_URI = "http://apps.api.service.example";

    public static String REGION_URI = "http://api4.service.example";

    private static String token;

    /**
     * Sent as "ver" inside the token; because the token is cached, a change only takes effect
     * after clearToken.
     */
    public static int protocalVer = 104;

    public static void clearToken() {
        token = null;
    }

    public static CustomRESTClient create(Context context) {
        return create(context, BASE_URI);
    }

    public static CustomRESTClient create(Context context, String base_uri) {
        CustomRESTClient client = new CustomRESTClient(base_uri);
        // DEBUG is reset to false on every create, so EntityReaderImplJSON does not keep the raw
        // response text.
        DEBUG = false;
        client.setRequestEntity(new JsonBodyBuilder());
        client.setEntityReader(new JsonEntityReader());
        client.type(ContentType.JSON);
        client.accept(ContentType.JSON);
        client.acceptEncoding("gzip");
        client.header("token", getToken(context));
        return client;
    }

    protected CustomRESTClient(String baseUri) {
        super(baseUri);
    }

    public static String getToken(Context context) {
        // An empty cached string is treated like null and triggers a rebuild.
        if (token != null && token.length() > 0) {
            return token;
        } else {
            try {
                JsonObject json = new JsonObject();
                json.put("ver", protocalVer);
                json.put("uid", ActivityHelper.getUID(context));
                json.put("chan", "");
                json.put("vc", Utility.getAppVersionCode(context));
                json.put("vn", Utility.getAppVersionName(context));
                json.put("inches", Utility.getScreenSizeInches(context));
                json.put("os", Build.VERSION.SDK_INT);
                int[] wh = Utility.getScreenSize(context);
                // The two array values are joined with "x", e.g. {1080, 1920} becomes "1080x1920".
                json.put("ss", new StringBuilder().append(wh[0]).append("x").append(wh[1]).toString());
                json.put("model", Build.MODEL);
                json.put("l",
                        new StringBuilder().append(Locale.getDefault().getLanguage()).append("_")
                                .append(Locale.getDefault().getCountry()).toString());
                // The token is the Base64 of the JSON text. If any step throws, token keeps its
                // old value, and that value, possibly null, goes into the header.
                token = Base64.encode(json.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }
    }

}
