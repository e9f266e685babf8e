/*
 * Lets the user drag the image with one finger and pinch-zoom it with two by editing its matrix.
 * The mode field holds 0 for idle, 1 for drag and 2 for zoom. Each move starts again from
 * savedMatrix, the matrix saved when the gesture began, so transforms never pile up between move
 * events.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView
{

    private Matrix matrix;
    private Matrix savedMatrix;
    private int mode;
    private PointF startPoint;
    private PointF midPoint;
    private float oldDist;

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        matrix = new Matrix();
        savedMatrix = new Matrix();
        mode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDist = 1.0F;
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        matrix = new Matrix();
        savedMatrix = new Matrix();
        mode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDist = 1.0F;
    }

    /**
     * Straight-line distance between the first two pointers. It is only called while two pointers
     * are down, since getX(1) needs a second pointer.
     */
    private static float spacing(MotionEvent event)
    {
        float f = event.getX(0) - event.getX(1);
        float f1 = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(f * f + f1 * f1);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // MATRIX scale type is set on every touch so that setImageMatrix below takes effect.
        setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        // Masking with 0xff strips the pointer-index bits, leaving only the action code.
        switch(event.getAction() & 0xff)
        {
        default:
            break;

        case 0: // ACTION_DOWN
            // Copying the drawn matrix makes the first drag start from the image's current
            // placement.
            matrix.set(getImageMatrix());
            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            mode = 1;
            break;

        case 5: // ACTION_POINTER_DOWN
            oldDist = spacing(event);
            // Fingers 10px or less apart give no new zoom start, so the mode stays as it was.
            if(oldDist > 10F)
            {
                savedMatrix.set(matrix);
                float x = (event.getX(0) + event.getX(1)) / 2F;
                float y = (event.getY(0) + event.getY(1)) / 2F;
                midPoint.set(x, y);
                mode = 2;
            }
            break;

        // Lifting any finger ends the gesture. The remaining finger does nothing until a new down
        // event.
        case 6: // ACTION_POINTER_UP
        case 1: // ACTION_UP
            mode = 0;
            break;

        case 2: // ACTION_MOVE
            if(mode == 1)
            {
                matrix.set(savedMatrix);
                // The offset is measured from the down point and applied to the saved matrix, so
                // it is absolute and not cumulative.
                float x = event.getX() - startPoint.x;
                float y = event.getY() - startPoint.y;
                matrix.postTranslate(x, y);
            } else
            if(mode == 2)
            {
                float float1 = spacing(event);
                if(float1 > 10F)
                {
                    matrix.set(savedMatrix);
                    // Fingers 100px apart at the start and 150px now give a scale of 1.5 around
                    // the starting midpoint.
                    float scale = float1 / oldDist;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;
        }
        // Applied after every event, including ones that changed nothing.
        setImageMatrix(matrix);
        // Every event is consumed, and the superclass handler is never called, so ImageView's own
        // touch handling does not run.
        return true;
    }
}
