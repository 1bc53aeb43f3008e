/*
 * Reports an uninstall event by sending a GET to log/appuninstall with the app id, user id, app
 * version, device identifiers, SDK level, channel, network type, locale and an empty isp as query
 * parameters. StatisticsService.uninstallStatisticsService runs it on a new thread whenever a
 * network is connected, with no once-only flag.
 */
package com.fw.api.impl;

import net.jalvovia.client.Response;
import net.jalvovia.json.JsonObject;

import android.content.Context;
import android.os.Build;

import com.fw.api.CustomRESTClient;
import com.fw.api.EntityReaderImplJSON;
import com.fw.util.ActivityHelper;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.Locale;

class UninstallStatisticsTask implements Runnable {
    private final Context context;

    UninstallStatisticsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Must be set before get so the response body can be cast to JsonObject.
        CustomRESTClient client = CustomRESTClient.create(context, StatisticsService.BASE_URI); // BASE_URI
        client.setEntityReader(new EntityReaderImplJSON());
        client.query("appid", context.getString(R.string.appId)); // id 
        client.query("uid", ActivityHelper.getUID(context)); // uid
        client.query("mv", Utility.getAppVersionCode(context)); // app版本号
        client.query("imei", Utility.getIMEI(context)); // imei
        client.query("av", Build.VERSION.SDK_INT); // api等级
        client.query("cid", context.getString(R.string.channel)); // 渠道号
        client.query("ctype", "" + Utility.getNetworkType(context)); // ctype
        client.query("locale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()); // 区域信息
        client.query("aid", Utility.getAnroidId(context)); // AndroidId
        client.query("isp", ""); // 运营商
        // The only outcome handled here is a null response, which skips reading the body.
        Response response = client.path("log/appuninstall").get();
        if (null != response) {
            JsonObject object = (JsonObject) response.getBody();
        }
    }

}
