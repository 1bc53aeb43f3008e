package com.fw.appshare.fragment;

import android.text.TextUtils;

import com.fw.bean.AppBean;

import java.util.Comparator;

class NameComparator implements Comparator {
    final ApkSelectFragment fragment;

    NameComparator(ApkSelectFragment apkselectfragment) {
        fragment = apkselectfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareName((AppBean) obj, (AppBean) obj1);
    }

    public int compareName(AppBean appbean, AppBean appbean1) {
        if (appbean1 == null)
            return -1;
        if (appbean == null)
            return 1;
        // Names are compared case-insensitively only when the types match and both names are
        // non-empty. Otherwise the type difference is returned, which is 0 for the same type.
        if (appbean.type - appbean1.type == 0 && !TextUtils.isEmpty(appbean.softName) && !TextUtils.isEmpty(appbean1.softName)) {
            return appbean.softName.compareToIgnoreCase(appbean1.softName);
        }else{
            return  appbean.type - appbean1.type;
        }
    }
}
