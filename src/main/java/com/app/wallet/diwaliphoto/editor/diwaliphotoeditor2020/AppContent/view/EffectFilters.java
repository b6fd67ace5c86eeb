package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.widget.ImageView;

// SKELETON: to be written.
public class EffectFilters {
    public static void applyOriginal(ImageView imageView) {
    }

    public static void applyEffect1(ImageView imageView) {
    }

    public static void applyEffect2(ImageView imageView) {
    }

    public static void applyEffect4(ImageView imageView) {
    }

    public static void applyEffect5(ImageView imageView) {
    }

    public static void applyEffect6(ImageView imageView) {
    }

    public static void applyEffect7(ImageView imageView) {
    }

    public static void applyEffect9(ImageView imageView) {
    }

    public static void applyEffect12(ImageView imageView) {
    }

    public static void applyEffect14(ImageView imageView) {
    }

    public static void applyEffect15(ImageView imageView) {
    }

    public static void applyEffect16(ImageView imageView) {
    }

    public static void applyEffect17(ImageView imageView) {
    }

    public static void applyEffect18(ImageView imageView) {
    }

    public static void applyEffect19(ImageView imageView) {
    }

    public static void applyEffect20(ImageView imageView) {
    }

    public static void applyEffect21(ImageView imageView) {
    }

    public static void applyEffect22(ImageView imageView) {
    }
}
