package util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Scales the bitmap to the largest size that fits inside width x height, keeping its aspect
     * ratio, so the eraser shows the whole picture without stretching it.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
