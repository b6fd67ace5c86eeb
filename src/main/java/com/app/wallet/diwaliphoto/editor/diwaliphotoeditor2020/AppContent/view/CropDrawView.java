package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written.
public class CropDrawView extends View {
    public static List<Point> points = new ArrayList<>();
    public static boolean selectionUsed = true;

    public CropDrawView(Context context, Bitmap bitmap) {
        super(context);
    }

    public static boolean keepInside() {
        return false;
    }
}
