/*
 * Fetches upgrade information and turns it into an UpdateBean. request sends a GET for the given
 * path to a fixed apps host, and parseResponse reads the upgrade object from the JSON body; both
 * methods override hooks from AbstractService.
 */
package com.fw.api.impl;

import net.jalvovia.client.Response;
import net.jalvovia.json.JsonArray;
import net.jalvovia.json.JsonObject;

import android.content.Context;

import com.fw.api.AbstractService;
import com.fw.bean.UpdateBean;

/**
 * The upgrade service.
 */
public class UpgradeService extends AbstractService {
    public static final String PATH = "upgrade";

    /**
     * Builds a new service on every call, always with PATH; no instance is cached.
     */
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
    protected Response request(String path, String... urlParams) {
        // Only path is appended to the fixed host; urlParams are not added to the request.
        return newRESTClient("http://apps.api.vendor.example")
                .path(path)
                .get();
    }

    @Override
    protected UpdateBean parseResponse(Response response, String path, String... urlParams) {
        try {
            JsonObject object = (JsonObject) response.getBody();
            // A null body or a missing upgrade object falls through to the null return at the end.
            if (object != null && !object.isNull("upgrade")) {
                UpdateBean updateBean = new UpdateBean();
                JsonObject upgrade = object.getObject("upgrade");
                // Only the string 1 marks a forced update; any other status gives false.
                updateBean.isForce = "1".equals(upgrade.getString("status")) ? true : false;
                updateBean.updateTimeString = upgrade.getString("time");
                updateBean.updateUrl = upgrade.getString("downloadUrl");
                updateBean.version = upgrade.getString("latestVersion");
                updateBean.versionCode = upgrade.getInt("latestInterVersion");
                updateBean.fileSize = upgrade.getString("fileSize");
                updateBean.webUrl = upgrade.getString("webUrl");

                // When there is no log array, the bean is returned with changeLog left unset.
                JsonArray jsonArray = upgrade.getArray("log");
                if (null == jsonArray) {
                    return updateBean;
                }
                int size = jsonArray.length();
                updateBean.changeLog = new String[size];
                for (int i = 0; i < size; i++) {
                    String tmpLog = jsonArray.getString(i);
                    if (null != tmpLog) {
                        // Entries are numbered from 1, so a log of [Fix crash, New UI] gives 1:
                        // Fix crash\n and 2: New UI\n; a null entry leaves its slot null and is
                        // left out of message.
                        updateBean.changeLog[i] = String.valueOf(i + 1) + ": " + tmpLog + "\n";
                        updateBean.message = updateBean.message + String.valueOf(i + 1) + ": " + tmpLog
                                + "\n";
                    }
                }

                return updateBean;
            }
        } catch (Exception e) {
            // Any exception while reading the body is printed and leads to the same null return as
            // an absent upgrade object.
            e.printStackTrace();
        }
        return null;
    }
}
