/*
 * Caches the layout, title and icon views of one list item.
 */
package com.fw.appshare;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
    RelativeLayout layout;
    TextView title;
    ImageView icon;
}
