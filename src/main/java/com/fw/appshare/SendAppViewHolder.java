/*
 * Holds the views of one row in a send list, so an adapter can refill a reused row without
 * searching the layout again. It has no constructor and no activity link.
 */
package com.fw.appshare;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

class SendAppViewHolder {
	LinearLayout          container;
	ImageView             iconView;
	ImageView             statusIcon;
	SmoothProgressBar     progressBar;
	TextView              percentView;
	TextView              nameView;
	TextView              sizeView;
	TextView              speedView;
	TextView              dateView;
}
