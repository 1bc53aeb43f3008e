/*
 * Caches the name, date, icon, size and container views of one upload row.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class UploadRowHolder {
    TextView name;
    TextView date;
    ImageView icon;
    TextView size;
    LinearLayout container;
}
