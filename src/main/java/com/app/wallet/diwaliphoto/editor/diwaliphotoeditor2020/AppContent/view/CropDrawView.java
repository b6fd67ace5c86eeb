package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture at its own size at 0,0, so a touch is a pixel of the picture, and lets a
 * finger trace the outline that the crop screen cuts along.
 */
public class CropDrawView extends View {
    // The outline's points in picture pixels; the crop screen reads them when done is pressed.
    public static List<Point> points = new ArrayList<>();
    // True once the current outline has been cropped (or none was traced), so done asks instead.
    public static boolean selectionUsed = true;
    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropDrawView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /**
     * An outline that ends near where it started was drawn around what to keep; one left open
     * marks what to cut away.
     */
    public static boolean keepInside() {
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        return Math.hypot(last.x - first.x, last.y - first.y) < 50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new outline, which done has not cropped yet.
                points.clear();
                selectionUsed = false;
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(new Point(x, y));
                path.lineTo(x, y);
                break;
        }
        invalidate();
        return true;
    }
}
