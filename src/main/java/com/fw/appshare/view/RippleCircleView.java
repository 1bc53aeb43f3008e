/*
 * A view created invisible that draws a single circle. It takes its paint and stroke width from
 * the RippleBackground passed in and reads both again on each draw.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class RippleCircleView extends View {
	RippleBackground background;

	public RippleCircleView(RippleBackground background,  Context context){
        super(context);
        this.background = background;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 300×200 view r is 100, so the circle sits at (100, 100), flush with the left edge,
        // and its radius shrinks by the stroke width.
        final int rippleMaxRadius = Math.min(getWidth(), getHeight()) / 2;
        canvas.drawCircle(rippleMaxRadius, rippleMaxRadius, rippleMaxRadius - background.rippleStrokeWidth, background.paint);
    }
}
