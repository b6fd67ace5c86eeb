package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

/**
 * One sticker picture, drawn through a matrix that moving, scaling and turning change. Every
 * sticker view fills the sticker layer, so a touch that misses its picture is left to the
 * stickers beneath.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // The handles' radius, from the screen density so they stay big enough for a finger.
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    // What the current gesture does: 1 moves the picture, 2 scales and turns it.
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The picture is centred when the view first gets its size. A picture larger than the
        // view is shrunk so that it and its handles can be reached.
        if (oldw == 0) {
            float s = Math.min(1, Math.min(w * 0.8f / bitmap.getWidth(), h * 0.8f / bitmap.getHeight()));
            matrix.setScale(s, s);
            matrix.postTranslate((w - s * bitmap.getWidth()) / 2, (h - s * bitmap.getHeight()) / 2);
        }
    }

    // The picture's corners on screen: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = corners();
            float d = radius / 2;
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            // The delete handle, a red disc with a cross, sits on the top-left corner and the
            // scale-and-rotate handle on the opposite one.
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, paint);
            paint.setColor(getResources().getColor(R.color.colorAccent));
            canvas.drawCircle(p[4], p[5], radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (inEdit && Math.hypot(x - p[0], y - p[1]) < radius) {
                operationListener.onDelete();
                return true;
            }
            if (inEdit && Math.hypot(x - p[4], y - p[5]) < radius) {
                mode = 2;
            } else {
                // The touch is tested against the bitmap's own rect, so a turned picture is hit
                // exactly where it is drawn.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] q = {x, y};
                inverse.mapPoints(q);
                if (q[0] < 0 || q[1] < 0 || q[0] >= bitmap.getWidth() || q[1] >= bitmap.getHeight()) {
                    return false;
                }
                mode = 1;
            }
            // The editor only reorders its own list on onTop, so the sticker raises itself to be
            // drawn above the others.
            bringToFront();
            operationListener.onTop(this);
            if (!inEdit) {
                operationListener.onEdit(this);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mode == 1) {
                matrix.postTranslate(x - lastX, y - lastY);
            } else if (mode == 2) {
                // The handle's distance from the centre sets the size and its angle the turn.
                float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
                float s = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                matrix.postScale(s, s, cx, cy);
                matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
