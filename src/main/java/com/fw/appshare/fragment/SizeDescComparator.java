package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by size, largest first.
class SizeDescComparator implements Comparator {
    final ApkSelectFragment fragment;

    SizeDescComparator(ApkSelectFragment apkselectfragment) {
        fragment = apkselectfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSizeDesc((AppBean) obj, (AppBean) obj1);
    }

    public int compareSizeDesc(AppBean appbean, AppBean appbean1) {
        // Nulls go last, and items are grouped by ascending type before size.
        if (appbean1 == null) {
            return -1;
        }
        if (appbean == null) {
            return 1;
        }
        if (appbean.type - appbean1.type == 0) {
            // For example, sizes 10 and 30 give l = 20 and a result of 1, so the larger item comes
            // first.
            long l = appbean1.appSizeValue - appbean.appSizeValue;
            if (l > 0L) {
                return 1;
            }
            if (l >= 0L) {
                return 0;
            }
        }else{
            return appbean.type - appbean1.type;
        }
        // Only reached when the first item is larger.
        return -1;
    }
}
