/*
 * Comparator for ApkSelectFragment's app list; compare reads only the two beans.
 */
package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by size, largest first.
class SizeDescComparator implements Comparator<AppBean> {
    final ApkSelectFragment fragment;

    SizeDescComparator(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public int compare(AppBean a, AppBean b) {
        return compareSizeDesc(a, b);
    }

    public int compareSizeDesc(AppBean a, AppBean b) {
        if (b == null) {
            return -1;
        }
        if (a == null) {
            return 1;
        }
        // Within one type, sizes 10 and 20 give l = 10, so the result is 1 and the larger b goes
        // first. Equal sizes give 0, and a negative l falls through to -1. Nulls sort last, and
        // different types order lower first.
        if (a.type - b.type == 0) {
            long l = b.appSizeValue - a.appSizeValue;
            if (l > 0L) {
                return 1;
            }
            if (l >= 0L) {
                return 0;
            }
        }else{
            return a.type - b.type;
        }
        return -1;
    }
}
