/*
 * Lets the user drag FileReceiveActivity's send_tips_layout vertically within moveDistance pixels
 * of where it first sat. The last raw touch position is stored in the activity.
 */
package com.fw.appshare;

import android.view.MotionEvent;
import android.view.View;

class SendTipsTouchListener implements View.OnTouchListener {
	final FileReceiveActivity activity;

	SendTipsTouchListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public boolean onTouch(View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.lastX = (int) event.getRawX();
			activity.lastY = (int) event.getRawY();
			if (!activity.recordInit) {
				// Limits are captured only once, so they stay anchored to the layout's first
				// position. With top 500, bottom 700 and moveDistance 200, top can range from 300
				// to 500 and bottom from 500 to 700.
				activity.topYMax = activity.send_tips_layout.getTop() - activity.moveDistance;
				activity.topYMin = activity.send_tips_layout.getTop();
				activity.bottomYMax = activity.send_tips_layout.getBottom();
				activity.bottomYMin = activity.send_tips_layout.getBottom() - activity.moveDistance;
				activity.recordInit = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) event.getRawY() - activity.lastY;
			int top = activity.send_tips_layout.getTop() + dy;
			int bottom = activity.send_tips_layout.getBottom() + dy;

			// Each edge is clamped on its own. Dragging 30 down from top 500 and bottom 700 gives
			// 530 and 730, which are clamped back to 500 and 700.
			if (bottom <= activity.bottomYMin) {
				bottom = activity.bottomYMin;
			} else if (bottom >= activity.bottomYMax) {
				bottom = activity.bottomYMax;
			}

			if (top <= activity.topYMax) {
				top = activity.topYMax;
			} else if (top >= activity.topYMin) {
				top = activity.topYMin;
			}

			activity.send_tips_layout.layout(activity.send_tips_layout.getLeft(), top, activity.send_tips_layout.getRight(),
					bottom);

			activity.lastX = (int) event.getRawX();
			activity.lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		// Returning true consumes the down event, which keeps later move events coming to this
		// listener.
		return true;
	}

}
