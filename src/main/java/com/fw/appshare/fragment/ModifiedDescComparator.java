package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by last-modified time, newest first.
class ModifiedDescComparator implements Comparator {
    final ApkSelectFragment fragment;

    ModifiedDescComparator(ApkSelectFragment apkselectfragment) {
        fragment = apkselectfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareModifiedDesc((AppBean) obj, (AppBean) obj1);
    }

    public int compareModifiedDesc(AppBean appbean, AppBean appbean1) {
        // Nulls sort last, and lower type values come before higher ones.
        if (appbean1 == null) {
            return -1;
        }
        if (appbean == null) {
            return 1;
        }
        if (appbean.type - appbean1.type == 0){
            long l;
            // For example, a at 100 and b at 200 give l = 100 and a result of 1, so the newer b
            // comes first.
            l = appbean1.appLastModifiedValue - appbean.appLastModifiedValue;
            if (l > 0L) {
                return 1;
            }
            if (l >= 0L) {
                return 0;
            }
        }else{
            return appbean.type - appbean1.type;
        }
        // Only reached when l < 0, which means the first item is newer.
        return -1;
    }
}
