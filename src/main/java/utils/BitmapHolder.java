package utils;

import android.graphics.Bitmap;

/**
 * Hands pictures and their settings from one screen to the next: each screen sets a field just
 * before it starts the next one, which reads it in onCreate.
 */
public class BitmapHolder {
    // The picture the editor shows: picked from the gallery, then replaced by the eraser's result.
    public static Bitmap galleryBitmap;
    // The crop screen's result, captured from its preview, that the eraser starts from.
    public static Bitmap editBitmap;
    // The whole scaled picture, when the user chose not to crop.
    public static Bitmap uncroppedBitmap;
    // The text screen's text, rendered to a bitmap, and the opacity (0-255) chosen for it.
    public static Bitmap textBitmap;
    public static int textOpacity = 255;
    // The frame highlighted when the editor opens.
    public static int selectedFramePosition;
    // The path of the JPEG that the editor saved last, shown and shared by the share screen.
    public static String savedImagePath;
}
