package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by last-modified time, oldest first.
class ModifiedAscComparator implements Comparator {
    final ApkSelectFragment fragment;

    ModifiedAscComparator(ApkSelectFragment apkselectfragment) {
        fragment = apkselectfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareModified((AppBean) obj, (AppBean) obj1);
    }

    public int compareModified(AppBean appbean, AppBean appbean1) {
        int i = -1;
        // Nulls sort last. When both are null the result is -1, because the second argument is
        // checked first.
        if (appbean1 == null) {
            return -1;
        }
        if (appbean == null) {
            return 1;
        }
        long l;

        if (appbean.type - appbean1.type == 0) {
            // For example, a at 100 and b at 200 give l = 100 and a result of -1, so the older a
            // comes first.
            l = appbean1.appLastModifiedValue - appbean.appLastModifiedValue;
            if (l < 0L) {
                i = 1;
            } else if (l == 0L) {
                return 0;
            }
        } else {
            // Items of different types are ordered by lower type first, before time counts.
            i = appbean.type - appbean1.type;
        }
        return i;
    }
}
