/*
 * Each swatch is a square TextView whose background is a fresh GradientDrawable filled with its
 * colour, and the swatch at selectedPosition gets a stroke in the selection colour;
 * setSelectedPosition itself does not refresh the list.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

/**
 * Shows one colour swatch per item; the selected swatch gets a highlighted border. Serves both the
 * text colour and the text background grids.
 */
public class TextColorAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;
    /**
     * -1 matches no position, so no swatch has a border until a pick.
     */
    private int selectedPosition = -1;

    public TextColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour as a boxed int.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizes are in dp, e.g. at density 2 a swatch is 96 px square and its border 8 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        TextView swatch = (TextView) convertView;
        // Only a new swatch gets its size and gravity; a recycled one already has them.
        if (swatch == null) {
            swatch = new TextView(context);
            swatch.setLayoutParams(new AbsListView.LayoutParams((int) (48 * density), (int) (48 * density)));
            swatch.setGravity(Gravity.CENTER);
        }
        // A new drawable each call means a recycled swatch never keeps an old border.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colors[position]);
        if (position == selectedPosition) {
            drawable.setStroke((int) (4 * density), context.getResources().getColor(R.color.selecter_color));
        }
        swatch.setBackground(drawable);
        return swatch;
    }
}
