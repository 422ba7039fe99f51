// Stand-in for the Baidu OCR ScanLineView: a horizontal line moving down the view while started.
package com.baidu.fsg.ocr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScanLineView extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint linePaint = new Paint();
    private ValueAnimator animator;
    private float position;

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff3c96ff);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        position = 0f;
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        position = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator != null) {
            float y = position * getHeight();
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
