package utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

// SKELETON: to be written.
public class AdjustmentFilters {
    public static ColorFilter createColorFilter(int brightness, int contrast, int saturation, int hue) {
        return new ColorMatrixColorFilter(new ColorMatrix());
    }
}
