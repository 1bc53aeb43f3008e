/*
 * Comparator for ApkSelectFragment's app list; compare reads only the two beans and never the
 * fragment.
 */
package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by last-modified time, oldest first.
class ModifiedAscComparator implements Comparator<AppBean> {
    final ApkSelectFragment fragment;

    ModifiedAscComparator(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public int compare(AppBean a, AppBean b) {
        return compareModified(a, b);
    }

    public int compareModified(AppBean a, AppBean b) {
        int i = -1;
        // Nulls sort last. Because b is checked first, two nulls give -1.
        if (b == null) {
            return -1;
        }
        if (a == null) {
            return 1;
        }
        long l;

        // Within one type, a at 100 and b at 200 give l = 100, so i stays -1 and a goes first.
        // Swapped, l is -100 and the result is 1. Different types return the raw difference, so
        // lower types come first.
        if (a.type - b.type == 0) {
            l = b.appLastModifiedValue - a.appLastModifiedValue;
            if (l < 0L) {
                i = 1;
            } else if (l == 0L) {
                return 0;
            }
        } else {
            i = a.type - b.type;
        }
        return i;
    }
}
