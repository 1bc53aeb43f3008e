/*
 * Comparator for ApkSelectFragment's app list; compare reads only the two beans.
 */
package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by size, smallest first.
class SizeAscComparator implements Comparator<AppBean> {
    final ApkSelectFragment fragment;

    SizeAscComparator(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public int compare(AppBean a, AppBean b) {
        return compareSize(a, b);
    }

    public int compareSize(AppBean a, AppBean b) {
        int i = -1;
        if (b == null) {
            i = -1;
        }else{
            if (a == null)
                return 1;
            // Within one type, sizes 10 and 20 give l = 10, so i stays -1 and a goes first.
            // Swapped, l is -10 and the result is 1. Nulls sort last, and different types return
            // the type difference, lower first.
            if (a.type - b.type == 0){
                long l = b.appSizeValue - a.appSizeValue;
                if (l < 0L) {
                    i = 1;
                } else if (l == 0L) {
                    return 0;
                }
            }else{
                return a.type - b.type;
            }
        }
        return i;
    }
}
