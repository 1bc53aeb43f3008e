/*
 * Comparator for ApkSelectFragment's app list; compare reads only the two beans.
 */
package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by last-modified time, newest first.
class ModifiedDescComparator implements Comparator<AppBean> {
    final ApkSelectFragment fragment;

    ModifiedDescComparator(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public int compare(AppBean a, AppBean b) {
        return compareModifiedDesc(a, b);
    }

    public int compareModifiedDesc(AppBean a, AppBean b) {
        if (b == null) {
            return -1;
        }
        if (a == null) {
            return 1;
        }
        // Within one type, a at 100 and b at 200 give l = 100, so the result is 1 and the newer b
        // goes first. Equal times give 0, and a negative l falls through to -1. Different types
        // return the type difference, lower first, and nulls sort last.
        if (a.type - b.type == 0){
            long l;
            l = b.appLastModifiedValue - a.appLastModifiedValue;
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
