/*
 * Draws the image through a circular clip, so the parts outside the circle are simply not painted.
 */
package com.quarilor.newenergy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: the thumbnails in the picture and file grids, and the user's photo.
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // One path object is reused and rebuilt on every draw, so size changes are picked up
        // without allocating.
        clipPath.reset();
        // The radius is half the shorter side, centred in the view: a 100x60 view gets a circle of
        // radius 30 at (50, 30), leaving the left and right strips empty.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from affecting anything drawn after
        // the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
