/*
 * A view created invisible that draws one circle using the paint and stroke width of its
 * MainCircleShineBackground. Both values are read on every draw, so changes there show on the next
 * redraw.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class MainCircleShineView extends View {
	MainCircleShineBackground background;

	public MainCircleShineView(MainCircleShineBackground background,
			Context context) {
		super(context);
		this.background = background;
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side and the centre is (r, r): a 200×300 view with stroke
		// 10 gives a circle at (100, 100) of radius 90, so the stroke stays inside the bounds.
		final int rippleMaxRadius = Math
				.min(getWidth(), getHeight()) / 2;
		canvas.drawCircle(  rippleMaxRadius,  rippleMaxRadius, rippleMaxRadius
				- background.rippleStrokeWidth, background.paint);
	}
}
