package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's effects: each one sets its own colour-matrix look on a view, which replaces any
 * filter the view had.
 */
public class EffectFilters {

    // Sets the saturation first, then scales the red, green and blue channels and adds an offset.
    private static void apply(ImageView imageView, float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Sepia: grey tinted brown.
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, 0, 1.2f, 1, 0.8f, 0);
    }

    // Greyscale.
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, 0, 1, 1, 1, 0);
    }

    // Negative.
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1, -1, -1, -1, 255);
    }

    // Warm.
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 1, 1.2f, 1.05f, 0.8f, 0);
    }

    // Cool.
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, 1, 0.8f, 1, 1.2f, 0);
    }

    // Vintage: faded and warm.
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, 0.5f, 1.1f, 1, 0.8f, 20);
    }

    // High contrast around mid-grey.
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, 1, 1.5f, 1.5f, 1.5f, -64);
    }

    // Vivid.
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, 2, 1, 1, 1, 0);
    }

    // Bright.
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 1, 1, 1, 1, 50);
    }

    // Dark.
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, 1, 0.6f, 0.6f, 0.6f, 0);
    }

    // Rose.
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, 1, 1.3f, 0.9f, 1, 0);
    }

    // Green.
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, 1, 0.9f, 1.3f, 0.9f, 0);
    }

    // Hard black and white.
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, 0, 1.8f, 1.8f, 1.8f, -100);
    }

    // Faded: low contrast.
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, 0.7f, 0.7f, 0.7f, 0.7f, 50);
    }

    // Cyanotype: grey tinted blue.
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, 0, 0.6f, 1, 1.2f, 0);
    }

    // Night vision: grey tinted green.
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, 0, 0.3f, 1.3f, 0.3f, 0);
    }

    // Purple.
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, 1, 1.1f, 0.8f, 1.2f, 10);
    }
}
