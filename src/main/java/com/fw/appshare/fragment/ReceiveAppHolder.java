/*
 * Caches the icon, more button, name and size views of one received-file row.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ReceiveAppHolder {
    ImageView icon;
    ImageView moreButton;
    TextView name;
    TextView size;
}
