package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written.
public class EraserView extends View {
    private Bitmap bitmap;
    private int offset;

    public EraserView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTouchEnabled(boolean touchEnabled) {
    }

    public void setMODE(int mode) {
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
    }

    public void setThreshold(int threshold) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }
}
