/*
 * Caches every view of one detailed app row, including its status, check, share, delete and more
 * icons.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppDetailHolder {
    ImageView icon;
    LinearLayout container;
    TextView name;
    TextView size;
    TextView date;
    TextView version;
    ImageView statusIcon;
    ImageView checkIcon;
    ImageView shareIcon;
    ImageView deleteIcon;
    ImageView moreIcon;
}
