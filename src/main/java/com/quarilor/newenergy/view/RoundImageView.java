/*
 * Adds nothing of its own: each of the three constructors passes its arguments straight to
 * CircleImageView, so all drawing and attributes come from that class.
 */
package com.quarilor.newenergy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user's photo: drawn as a circle, like CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
