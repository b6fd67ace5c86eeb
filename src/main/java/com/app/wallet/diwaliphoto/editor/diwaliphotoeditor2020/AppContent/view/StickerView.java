package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written.
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener operationListener) {
    }
}
