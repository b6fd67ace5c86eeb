package utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the adjust tool's filter from its four bars (0 to 100). 10 is each bar's start and reset
 * value, so 10 on all four gives the identity and leaves the photo as it is.
 */
public class AdjustmentFilters {
    public static ColorFilter createColorFilter(int brightness, int contrast, int saturation, int hue) {
        // Hue turns the colours around the grey axis, 3.6 degrees a step, so grey stays grey.
        double angle = Math.toRadians((hue - 10) * 3.6);
        float cos = (float) Math.cos(angle), k = (1 - cos) / 3, sin = (float) (Math.sin(angle) / Math.sqrt(3));
        float a = cos + k, b = k - sin, c = k + sin;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                a, b, c, 0, 0,
                c, a, b, 0, 0,
                b, c, a, 0, 0,
                0, 0, 0, 1, 0});
        // Saturation 0 is grey and 10 the photo's own colour.
        ColorMatrix saturate = new ColorMatrix();
        saturate.setSaturation(saturation / 10f);
        matrix.postConcat(saturate);
        // Contrast scales around mid-grey (128), from 2/3 at 0 to 4 at 100; brightness shifts by
        // 2 a step.
        float scale = (contrast + 20) / 30f, shift = 128 * (1 - scale) + (brightness - 10) * 2;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
