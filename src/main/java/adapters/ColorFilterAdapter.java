package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The editor's tint list: each tint's colour with its name on it, the selected one highlighted.
 */
public class ColorFilterAdapter extends TextColorAdapter {
    private final String[] names;

    public ColorFilterAdapter(Context context, int[] colors, String[] names) {
        super(context, colors);
        this.names = names;
    }

    // The editor's tint list does not refresh itself after a pick, so the highlight moves here.
    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView swatch = (TextView) super.getView(position, convertView, parent);
        swatch.setText(names[position]);
        return swatch;
    }
}
