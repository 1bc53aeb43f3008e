/*
 * Caches the container and icon views of one icon-only row.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

class IconRowHolder {
    LinearLayout container;
    ImageView icon;
}
