package com.fw.api.impl;

import net.jalvovia.client.o;

import android.content.Context;

import com.fw.api.AbstractService;
import com.fw.bean.UpdateBean;

/**
 * The upgrade service.
 */
public class UpgradeService extends AbstractService {
    public static final String PATH = "upgrade";

    public static UpgradeService getInstance(Context context) {
        return new UpgradeService(context, PATH);
    }

    private Context context;

    /**
     * Constructor with path.
     * 
     * @param context
     * @param path
     */
    public UpgradeService(Context context, String path) {
        super(context, path);
        this.context = context;
    }

    @Override
    protected o request(String path, String... urlParams) {
        return newRESTClient("http://apps.api.vendor.example")
                .path(path)
                .get();
    }

    @Override
    protected UpdateBean parseResponse(o response, String path, String... urlParams) {
        try {
            a.a.a.d object = (a.a.a.d) response.a();
            if (object != null && !object.b("upgrade")) {
                UpdateBean updateBean = new UpdateBean();
                a.a.a.d upgrade = object.k("upgrade");
                updateBean.isForce = "1".equals(upgrade.h("status")) ? true : false;
                updateBean.updateTimeString = upgrade.h("time");
                updateBean.updateUrl = upgrade.h("downloadUrl");
                updateBean.version = upgrade.h("latestVersion");
                updateBean.versionCode = upgrade.f("latestInterVersion");
                updateBean.fileSize = upgrade.h("fileSize");
                updateBean.webUrl = upgrade.h("webUrl");

                a.a.a.b jsonArray = upgrade.i("log");
                if (null == jsonArray) {
                    return updateBean;
                }
                int size = jsonArray.a();
                updateBean.changeLog = new String[size];
                for (int i = 0; i < size; i++) {
                    String tmpLog = jsonArray.d(i);
                    if (null != tmpLog) {
                        updateBean.changeLog[i] = String.valueOf(i + 1) + ": " + tmpLog + "\n";
                        updateBean.message = updateBean.message + String.valueOf(i + 1) + ": " + tmpLog
                                + "\n";
                    }
                }

                return updateBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
