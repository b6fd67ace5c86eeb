/*
 * Turns each frame into its thumbnail drawable id and passes those to OverlayAdapter, which draws
 * and highlights them.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import models.FrameItem;

/**
 * The editor's frame list: each frame's thumbnail, the selected one highlighted.
 */
public class FrameAdapter extends OverlayAdapter {

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super(context, thumbIds(frames));
    }

    /**
     * Keeps list order, so position i shows frames.get(i).
     */
    private static int[] thumbIds(ArrayList<FrameItem> frames) {
        int[] ids = new int[frames.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = frames.get(i).getThumbResId();
        }
        return ids;
    }
}
