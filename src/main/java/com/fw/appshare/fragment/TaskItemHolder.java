/*
 * Caches the icon, title and subtitle views of one task row.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class TaskItemHolder {
    ImageView icon;
    TextView subtitle;
    TextView title;
}
