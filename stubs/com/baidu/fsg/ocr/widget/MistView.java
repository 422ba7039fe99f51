// Stand-in for the Baidu OCR MistView: a layout root that dims everything outside its focus frame.
package com.baidu.fsg.ocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MistView extends FrameLayout {
    private final Rect focusFrame = new Rect();
    private final Paint mistPaint = new Paint();

    public MistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mistPaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    public Rect getFocusFrame() {
        return focusFrame;
    }

    public void setMistColor(int color) {
        mistPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Rect f = focusFrame;
        canvas.drawRect(0, 0, w, f.top, mistPaint);
        canvas.drawRect(0, f.bottom, w, h, mistPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mistPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, mistPaint);
    }
}
