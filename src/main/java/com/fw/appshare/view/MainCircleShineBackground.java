/*
 * Holds one full-size MainCircleShineView and pulses its alpha between 1 and 0.2, one second each
 * way, without end, from startRippleAnimation until stopRippleAnimation. The stroke paint and
 * rippleStrokeWidth are set up here and left package-visible; the circle is built with this layout
 * as its owner.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The radar's centre: one ring (MainCircleShineView) that shines on and off.
 */
public class MainCircleShineBackground extends RelativeLayout {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float rippleStrokeWidth;
    private final MainCircleShineView circle;
    private final ObjectAnimator animator;

    public MainCircleShineBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels: on a density 2 screen the stroke is 6 px wide.
        rippleStrokeWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rippleStrokeWidth);
        paint.setColor(Color.rgb(67, 160, 71));
        circle = new MainCircleShineView(this, context);
        addView(circle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animator = ObjectAnimator.ofFloat(circle, "alpha", 1f, 0.2f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes each cycle run 1 to 0.2 and then back to 1, so the ring dims and returns
        // without a jump.
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void startRippleAnimation() {
        circle.setVisibility(VISIBLE);
        animator.start();
    }

    public void stopRippleAnimation() {
        // The infinite animator is ended first, so the ring is not left fading while it is hidden.
        animator.end();
        circle.setVisibility(INVISIBLE);
    }
}
