/*
 * Caches the icon, name, size and more-button views of one backup list row.
 */
package com.fw.appshare;

import android.widget.ImageView;
import android.widget.TextView;

class BackupAppHolder {
    ImageView icon;
    TextView name;
    TextView size;
    ImageView moreButton;
}
