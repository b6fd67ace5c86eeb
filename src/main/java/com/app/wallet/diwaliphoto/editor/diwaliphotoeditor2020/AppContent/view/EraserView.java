package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

// Modes: 0 zoom (no drawing), 1 manual erase, 2 auto erase, 4 restore, 5 preview of the original.
public class EraserView extends View {
    // The preview view is never given a bitmap, so it shows the original that the edited view got.
    private static Bitmap original;

    private Bitmap bitmap;
    private Canvas canvas;
    private int mode, offset, radius, threshold;
    private boolean touchEnabled;
    // The last touch point; the working point lies offset pixels above it, clear of the finger.
    private float x, y;
    private final ArrayDeque<Bitmap> undos = new ArrayDeque<>(), redos = new ArrayDeque<>();
    private final Paint erasePaint = brush(PorterDuff.Mode.CLEAR);
    private final Paint restorePaint = brush(PorterDuff.Mode.SRC);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(3);
    }

    // A round stroke of the brush width erases (or restores) the whole path between two touches.
    private static Paint brush(PorterDuff.Mode mode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        // Edits go to a copy, so restore can still paint the original back.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(this.bitmap);
        restorePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Redraws to show or hide the marker, which only the drawing modes have.
        invalidate();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        step(undos, redos);
    }

    public void redo() {
        step(redos, undos);
    }

    private void step(ArrayDeque<Bitmap> from, ArrayDeque<Bitmap> to) {
        if (from.isEmpty()) return;
        to.push(bitmap);
        bitmap = from.pop();
        canvas = new Canvas(bitmap);
        invalidate();
    }

    // A copy, because the user may go on erasing after handing the picture to the editor.
    public Bitmap getFinalBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Bitmap shown = mode == 5 ? original : bitmap;
        setMeasuredDimension(shown.getWidth(), shown.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The marker starts at the centre, so the offset and radius bars show it before a touch.
        x = w / 2f;
        y = h / 2f;
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawBitmap(mode == 5 ? original : bitmap, 0, 0, null);
        if (mode == 1 || mode == 2 || mode == 4) c.drawCircle(x, y - offset, radius, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in zoom mode lets the zoom listener on the parent take the gesture.
        if (!touchEnabled || mode == 0) return false;
        float ex = event.getX(), ey = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each touch from down to up is one edit for undo.
            undos.push(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            redos.clear();
            x = ex;
            y = ey;
            if (mode == 2) autoErase((int) ex, (int) (ey - offset));
        }
        if (mode != 2) {
            Paint paint = mode == 4 ? restorePaint : erasePaint;
            paint.setStrokeWidth(2 * radius);
            canvas.drawLine(x, y - offset, ex, ey - offset, paint);
        }
        x = ex;
        y = ey;
        invalidate();
        return true;
    }

    // Clears the 4-connected pixels whose channels each lie within the threshold of the seed's.
    private void autoErase(int sx, int sy) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The offset can put the working point off the picture, where there is nothing to erase.
        if (sx < 0 || sy < 0 || sx >= w || sy >= h) return;
        int[] px = new int[w * h], stack = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int seed = px[sy * w + sx], n = 0;
        stack[n++] = sy * w + sx;
        px[sy * w + sx] = 0;
        while (n > 0) {
            int i = stack[--n];
            for (int j : new int[] {i - 1, i + 1, i - w, i + w}) {
                // Cleared pixels are 0, which also marks them as visited; i - 1 and i + 1 must
                // stay on i's row.
                if (j >= 0 && j < px.length && (j / w == i / w || j % w == i % w)
                        && px[j] != 0 && near(px[j], seed)) {
                    px[j] = 0;
                    stack[n++] = j;
                }
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    // Alpha counts too, so a touch on a transparent part does not spread into dark pixels.
    private boolean near(int colour, int seed) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((colour >> shift & 255) - (seed >> shift & 255)) > threshold) return false;
        }
        return true;
    }
}
