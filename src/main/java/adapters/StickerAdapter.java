/*
 * Unboxes the sticker ids into the int array that OverlayAdapter draws and highlights.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's sticker list: one picture per sticker drawable.
 */
public class StickerAdapter extends OverlayAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, toArray(stickerIds));
    }

    private static int[] toArray(ArrayList<Integer> list) {
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            // Position i keeps list element i.
            ids[i] = list.get(i);
        }
        return ids;
    }
}
