/*
 * Caches the views of one upload task row: name, size, status, speed, percent text, progress bar
 * and action icon.
 */
package com.fw.appshare.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

class UploadTaskHolder {
    ImageView actionIcon;
    LinearLayout container;
    ImageView icon;
    TextView name;
    TextView percent;
    SmoothProgressBar progressBar;
    TextView size;
    TextView speed;
    TextView status;
}
