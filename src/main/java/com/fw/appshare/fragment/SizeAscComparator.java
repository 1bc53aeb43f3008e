package com.fw.appshare.fragment;

import com.fw.bean.AppBean;

import java.util.Comparator;

// Orders by type, then by size, smallest first.
class SizeAscComparator implements Comparator {
    final ApkSelectFragment fragment;

    SizeAscComparator(ApkSelectFragment apkselectfragment) {
        fragment = apkselectfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSize((AppBean) obj, (AppBean) obj1);
    }

    public int compareSize(AppBean appbean, AppBean appbean1) {
        int i;
            i = -1;
        // A null second item returns -1, and a null first item returns 1. Type order is settled
        // before size.
        if (appbean1 == null) {
            i = -1;
        }else{
            if (appbean == null)
                return 1;
            if (appbean.type - appbean1.type == 0){
                // For example, sizes 10 and 30 give l = 20, and i stays -1, so the smaller item
                // comes first.
                long l = appbean1.appSizeValue - appbean.appSizeValue;
                if (l < 0L) {
                    i = 1;
                } else if (l == 0L) {
                    return 0;
                }
            }else{
                return appbean.type - appbean1.type;
            }
        }
        return i;
    }
}
