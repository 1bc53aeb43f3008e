/*
 * Builds RIPPLE_COUNT full-size RippleCircleView rings and one AnimatorSet that grows each ring
 * from a tenth of its size to full while fading it to nothing, every ring looping without end
 * every three seconds. Start delays place the rings a quarter cycle apart, so at any moment they
 * sit at different radii. startRippleAnimation shows the rings and starts the set;
 * stopRippleAnimation ends the set and hides them. The stroke paint is set up here and left
 * package-visible for the rings built with this layout.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The radar: rings (RippleCircleView) that grow from the centre and fade, one after the other.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION = 3000;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float rippleStrokeWidth;
    private final List<RippleCircleView> circles = new ArrayList<RippleCircleView>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp stroke, 4 px at density 2.
        rippleStrokeWidth = 2 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rippleStrokeWidth);
        paint.setColor(Color.rgb(30, 136, 229));
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleCircleView circle = new RippleCircleView(this, context);
            addView(circle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            circles.add(circle);
            // Three animators per ring share one delay, so that ring's scale and fade stay in
            // step.
            animators.add(repeat(ObjectAnimator.ofFloat(circle, "scaleX", 0.1f, 1f), i));
            animators.add(repeat(ObjectAnimator.ofFloat(circle, "scaleY", 0.1f, 1f), i));
            animators.add(repeat(ObjectAnimator.ofFloat(circle, "alpha", 1f, 0f), i));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, int i) {
        // With the default repeat mode each loop restarts from scale 0.1 and full alpha, so a ring
        // snaps back to the centre every cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(DURATION);
        // Delay is i × 3000 / 4: rings start at 0, 750, 1500 and 2250 ms. The delay applies only
        // to the first start, so the gaps persist across loops; multiplying before dividing keeps
        // the integer result exact.
        animator.setStartDelay(i * DURATION / RIPPLE_COUNT);
        return animator;
    }

    public void startRippleAnimation() {
        for (RippleCircleView circle : circles)
            circle.setVisibility(VISIBLE);
        animatorSet.start();
    }

    public void stopRippleAnimation() {
        // Ending the set stops every looping animator before the rings are hidden.
        animatorSet.end();
        for (RippleCircleView circle : circles)
            circle.setVisibility(INVISIBLE);
    }
}
