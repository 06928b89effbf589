/*
 * Flips a view about its vertical axis with a Camera, pushing it back in depth while it is
 * edge-on. initialize creates the Camera that each frame of applyTransformation uses, and each
 * frame maps an interpolated angle and depth into the transformation matrix around the given
 * pivot.
 */
package com.galvolin.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private final int direction;
    private Camera camera;

    public FlipAnimation(float pivotX, float pivotY, int direction) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.direction = direction;
        this.setDuration(350);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float start = 0, end = 0, depth = 0;

        // 0、2：从侧面转入；1、3：转出到侧面
        switch (direction) {
            case 0:
                start = 90;
                end = 0;
                depth = (1 - interpolatedTime) * 400;
                break;
            case 1:
                start = 0;
                end = -90;
                depth = interpolatedTime * 400;
                break;
            case 2:
                start = -90;
                end = 0;
                depth = (1 - interpolatedTime) * 400;
                break;
            case 3:
                start = 0;
                end = 90;
                depth = interpolatedTime * 400;
                break;
        }

        // Example: direction 0 at time 0.5 gives 90 + (0 - 90) * 0.5 = 45 degrees at depth 200.
        float rotationDegrees = start + (end - start) * interpolatedTime;

        Matrix matrix = transformation.getMatrix();
        camera.save();
        camera.translate(0, 0, depth);
        camera.rotateY(rotationDegrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the camera transform and back after it makes the
        // rotation turn around (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
