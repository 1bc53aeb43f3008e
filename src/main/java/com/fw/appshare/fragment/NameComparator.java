/*
 * Sorts AppBean entries by type and then by name, ignoring case, for ApkSelectFragment's app list.
 */
package com.fw.appshare.fragment;

import android.text.TextUtils;

import com.fw.bean.AppBean;

import java.util.Comparator;

class NameComparator implements Comparator<AppBean> {
    final ApkSelectFragment fragment;

    NameComparator(ApkSelectFragment apkSelectFragment) {
        fragment = apkSelectFragment;
    }

    @Override
    public int compare(AppBean a, AppBean b) {
        return compareName(a, b);
    }

    public int compareName(AppBean a, AppBean b) {
        if (b == null)
            return -1;
        if (a == null)
            return 1;
        // Names are compared only when the types match and both names are non-empty. If either
        // name is empty, the type difference is returned, which is zero here, so those entries
        // tie. Nulls sort last.
        if (a.type - b.type == 0 && !TextUtils.isEmpty(a.softName) && !TextUtils.isEmpty(b.softName)) {
            return a.softName.compareToIgnoreCase(b.softName);
        }else{
            return  a.type - b.type;
        }
    }
}
