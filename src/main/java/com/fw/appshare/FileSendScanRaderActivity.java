package com.fw.appshare;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Sends the chosen files to a nearby phone found on the radar.
 */
public class FileSendScanRaderActivity extends AppCompatActivity {
	ImageView iv_share_icon;
	ImageView ic_arrow;
	boolean isShowTips;
	AlertDialog alertDialog;
}
