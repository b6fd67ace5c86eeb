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
import java.util.Deque;

/**
 * The eraser screen's picture. It keeps a working copy of the picture it was given and changes it
 * with touches, by mode:
 * <ul>
 *   <li>{@link #MODE_NONE} (0): shows the picture; touches pass through (to a zoom listener on the
 *       parent, say).</li>
 *   <li>{@link #MODE_MANUAL} (1): a stroke clears a round brush of {@link #setRadius radius} along
 *       the working point.</li>
 *   <li>{@link #MODE_AUTO} (2): a touch clears the connected region of pixels whose colour is
 *       within {@link #setThreshold threshold} of the colour at the working point.</li>
 *   <li>{@link #MODE_RESTORE} (4): a stroke paints the original picture back along the working
 *       point. The erased parts are shown tinted, over whatever lies beneath.</li>
 *   <li>{@link #MODE_PREVIEW} (5): shows the original picture last given to any EraserView's
 *       {@link #setImageBitmap}, so a view that was never given a bitmap can lie beneath the
 *       working view and show what restore would bring back.</li>
 * </ul>
 * The working point is the touch point moved up by the {@link #setOffset offset} (down, if it is
 * negative), so the finger does not cover the spot it works on; in the drawing modes the view
 * marks it with a circle of the brush radius. Every finger-down-to-up stroke, and every auto
 * touch, that changes the picture is one edit, which {@link #undo} and {@link #redo} step through.
 * Touches do nothing while touch is disabled or in mode 0.
 */
public class EraserView extends View {
    public static final int MODE_NONE = 0;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_RESTORE = 4;
    public static final int MODE_PREVIEW = 5;

    /** Drawn over erased parts in restore mode, where the original shows through. */
    static final int RESTORE_TINT = 0x66FF2040;

    /** How many edits undo can step back through; older ones are dropped to save memory. */
    static final int MAX_HISTORY = 10;

    // The original that setImageBitmap was given last, shown by views in MODE_PREVIEW.
    private static Bitmap lastOriginal;

    private Bitmap original;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int mode = MODE_NONE;
    private boolean touchEnabled;
    private int offset;
    private int radius = 28;
    private int threshold = 30;

    // Pictures before each edit (undo) and after each undone edit (redo), newest last.
    private final Deque<Bitmap> undoStack = new ArrayDeque<>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<>();
    // The picture as it was when the current stroke began, kept until the stroke changes it.
    private Bitmap strokeSnapshot;
    private boolean stroking;

    // The last finger position, in this view's (and so the picture's) pixels; NaN before a touch.
    private float fingerX = Float.NaN;
    private float fingerY = Float.NaN;
    private float lastPointX;
    private float lastPointY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context) {
        super(context);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        float density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(Math.max(1f, 1.5f * density));
        markerShadowPaint.setStyle(Paint.Style.STROKE);
        markerShadowPaint.setColor(0x99000000);
        markerShadowPaint.setStrokeWidth(Math.max(2f, 3f * density));
    }

    /**
     * Shows a working copy of the picture (the given bitmap is not changed) and forgets the undo
     * history. The bitmap also becomes the original that restore paints back and that views in
     * MODE_PREVIEW show.
     */
    public void setImageBitmap(Bitmap bitmap) {
        undoStack.clear();
        redoStack.clear();
        strokeSnapshot = null;
        stroking = false;
        original = bitmap;
        if (bitmap == null) {
            this.bitmap = null;
            bitmapCanvas = null;
            restorePaint.setShader(null);
        } else {
            lastOriginal = bitmap;
            setWorkingBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            restorePaint.setShader(
                    new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        requestLayout();
        invalidate();
    }

    private void setWorkingBitmap(Bitmap working) {
        bitmap = working;
        bitmapCanvas = new Canvas(working);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        if (!touchEnabled) {
            endStroke();
        }
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setMODE(int mode) {
        if (this.mode != mode) {
            endStroke();
        }
        this.mode = mode;
        requestLayout();
        invalidate();
    }

    public int getMODE() {
        return mode;
    }

    public int getOffset() {
        return offset;
    }

    /** The distance, in pixels, from the finger up to the working point; negative is below. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getRadius() {
        return radius;
    }

    /** The brush radius of manual erase and restore, in pixels. */
    public void setRadius(int radius) {
        this.radius = Math.max(1, radius);
    }

    public int getThreshold() {
        return threshold;
    }

    /** How far (0-255, in each of red, green and blue) a colour may be from the touched one. */
    public void setThreshold(int threshold) {
        this.threshold = Math.max(0, threshold);
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** Steps back one edit; does nothing when there is none. */
    public void undo() {
        endStroke();
        if (undoStack.isEmpty() || bitmap == null) {
            return;
        }
        redoStack.addLast(bitmap);
        setWorkingBitmap(undoStack.removeLast());
        invalidate();
    }

    /** Steps forward again through an undone edit; does nothing when there is none. */
    public void redo() {
        endStroke();
        if (redoStack.isEmpty() || bitmap == null) {
            return;
        }
        undoStack.addLast(bitmap);
        setWorkingBitmap(redoStack.removeLast());
        invalidate();
    }

    /** A copy of the edited picture, with the erased pixels transparent; null without a picture. */
    public Bitmap getFinalBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The picture this view shows: its own, or in MODE_PREVIEW the last original if it has none. */
    private Bitmap shownBitmap() {
        if (mode == MODE_PREVIEW) {
            return original != null ? original : lastOriginal;
        }
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap shown = shownBitmap();
        int width = shown == null ? 0 : shown.getWidth();
        int height = shown == null ? 0 : shown.getHeight();
        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = shownBitmap();
        if (shown != null) {
            if (mode == MODE_RESTORE) {
                // The original shows beneath (the preview view), so tint where this picture is
                // erased: those are the parts that restore can bring back.
                canvas.drawColor(RESTORE_TINT);
            }
            canvas.drawBitmap(shown, 0, 0, bitmapPaint);
        }
        if (mode == MODE_MANUAL || mode == MODE_AUTO || mode == MODE_RESTORE) {
            drawMarker(canvas);
        }
    }

    /**
     * Marks the working point: a circle of the brush radius (a small cross for auto), with a line
     * to a dot at the finger. Before the first touch the working point is the view's centre.
     */
    private void drawMarker(Canvas canvas) {
        float x;
        float y;
        if (Float.isNaN(fingerX)) {
            x = getWidth() / 2f;
            y = getHeight() / 2f;
        } else {
            x = fingerX;
            y = fingerY - offset;
        }
        float fx = x;
        float fy = y + offset;
        for (Paint paint : new Paint[] {markerShadowPaint, markerPaint}) {
            if (mode == MODE_AUTO) {
                float arm = 12f;
                canvas.drawLine(x - arm, y, x + arm, y, paint);
                canvas.drawLine(x, y - arm, x, y + arm, paint);
            } else {
                canvas.drawCircle(x, y, radius, paint);
            }
            if (offset != 0) {
                canvas.drawLine(x, y, fx, fy, paint);
                canvas.drawCircle(fx, fy, 4f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || bitmap == null
                || (mode != MODE_MANUAL && mode != MODE_AUTO && mode != MODE_RESTORE)) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        float x = fingerX;
        float y = fingerY - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MODE_AUTO) {
                    autoErase(Math.round(x), Math.round(y));
                } else {
                    beginStroke();
                    lastPointX = x;
                    lastPointY = y;
                    strokeTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroking) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        strokeTo(event.getHistoricalX(i), event.getHistoricalY(i) - offset);
                    }
                    strokeTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroking) {
                    strokeTo(x, y);
                }
                endStroke();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void beginStroke() {
        endStroke();
        stroking = true;
        strokeSnapshot = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void endStroke() {
        stroking = false;
        strokeSnapshot = null;
    }

    /** Clears (or restores) a brush-wide line from the last working point to (x, y). */
    private void strokeTo(float x, float y) {
        float r = radius;
        float left = Math.min(lastPointX, x) - r;
        float right = Math.max(lastPointX, x) + r;
        float top = Math.min(lastPointY, y) - r;
        float bottom = Math.max(lastPointY, y) + r;
        if (right >= 0 && bottom >= 0 && left < bitmap.getWidth() && top < bitmap.getHeight()) {
            recordEdit();
            Paint paint = mode == MODE_RESTORE ? restorePaint : erasePaint;
            paint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawCircle(x, y, r, paint);
            if (x != lastPointX || y != lastPointY) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * r);
                bitmapCanvas.drawLine(lastPointX, lastPointY, x, y, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        lastPointX = x;
        lastPointY = y;
    }

    /** Makes the current stroke an undoable edit the first time it reaches the picture. */
    private void recordEdit() {
        if (strokeSnapshot != null) {
            pushUndo(strokeSnapshot);
            strokeSnapshot = null;
        }
    }

    private void pushUndo(Bitmap before) {
        undoStack.addLast(before);
        while (undoStack.size() > MAX_HISTORY) {
            undoStack.removeFirst();
        }
        redoStack.clear();
    }

    /**
     * Clears the region of pixels 4-connected to (x, y) whose red, green and blue each differ from
     * the colour at (x, y) by at most the threshold. Transparent pixels stop the region.
     */
    private void autoErase(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        int seedRed = Color.red(seed);
        int seedGreen = Color.green(seed);
        int seedBlue = Color.blue(seed);
        Bitmap before = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int size = 0;
        stack[size++] = y * width + x;
        seen[y * width + x] = true;
        while (size > 0) {
            int index = stack[--size];
            pixels[index] = Color.TRANSPARENT;
            int px = index % width;
            int py = index / width;
            for (int k = 0; k < 4; k++) {
                int nx = px + (k == 0 ? -1 : k == 1 ? 1 : 0);
                int ny = py + (k == 2 ? -1 : k == 3 ? 1 : 0);
                if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
                    continue;
                }
                int next = ny * width + nx;
                if (seen[next]) {
                    continue;
                }
                int colour = pixels[next];
                if (Color.alpha(colour) != 0
                        && Math.abs(Color.red(colour) - seedRed) <= threshold
                        && Math.abs(Color.green(colour) - seedGreen) <= threshold
                        && Math.abs(Color.blue(colour) - seedBlue) <= threshold) {
                    seen[next] = true;
                    stack[size++] = next;
                }
            }
        }
        pushUndo(before);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
