/*
 * An ImageView that refuses a pressed state handed down from a pressed parent, so only a touch on
 * the image itself shows it pressed.
 */
package com.fw.appshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image button in a list row that does not show the row's pressed state as its own.
 */
public class DontPressWithParentImageView extends ImageView {
    public DontPressWithParentImageView(Context context) {
        super(context);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The row passes its press down to its children; only a press of this view itself counts.
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed())
            return;
        // A release (pressed false) always reaches here, so the image can never stay stuck in its
        // pressed look.
        super.setPressed(pressed);
    }
}
