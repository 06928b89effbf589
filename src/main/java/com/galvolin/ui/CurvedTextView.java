/*
 * Text view that draws its text along an arc around the view's centre instead of in a straight
 * line, using a paint whose colour and size come from resources.
 */
package com.galvolin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvolin.utils.R;

public class CurvedTextView extends TextView {
    private Path path;
    private Paint paint;

    public CurvedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint(attrs, context);
    }

    public CurvedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initPaint(attrs, context);
    }

    private void initPaint(final AttributeSet attrs, final Context context) {
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(this.getResources().getColor(R.color.gg_pb_black));
        this.paint.setTextSize(this.getResources().getDimension(R.dimen.gg_fifteen_sp));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // super.onDraw is not called, so only the curved text is painted.
        final int x = this.getWidth() / 2;
        final int y = this.getHeight() / 2;
        final float space = this.getResources().getDimension(R.dimen.gg_three_dp);
        final float width = this.getResources().getDimension(R.dimen.gg_seventy_dp);
        // With width 70 and space 3, the oval reaches 82 left and right, 79 up and 73 down from
        // the centre, so it is slightly flattened and shifted upward.
        final RectF rec = new RectF((int) (x - (width + 4.0f * space)), (int) (y - (width + 3.0f * space)), (int) (x + (width + 4.0f * space)), (int) (y + (width + 1.0f * space)));
        // Text length is rounded up to even and widens the arc: 5 characters give degree 6, so the
        // arc starts at -102 degrees, just left of the top, and sweeps 106 degrees clockwise.
        int degree = this.getText().length();
        if (degree % 2 != 0) {
            ++degree;
        }
        this.path.reset();
        this.path.addArc(rec, -90 - degree * 2, 90 + degree + 10);
        // getText is cast to String, so the text must be plain, not styled.
        canvas.drawTextOnPath((String) this.getText(), this.path, 0.0f, 10.0f, this.paint);
    }
}
