/*
 * Caches the container, icon, name, size and date views of one app row.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppRowHolder {
    LinearLayout container;
    ImageView icon;
    TextView name;
    TextView size;
    TextView date;
}
