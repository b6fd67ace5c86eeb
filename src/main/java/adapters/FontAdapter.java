/*
 * Backs a list with one row per font path: a new row is a white "Abc" TextView, its font is cached
 * by position in typefaces, and the row whose position equals selectedPosition gets the selection
 * colour as background.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

/**
 * Shows a sample of each font, given by its path under assets; the selected one is highlighted.
 */
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontPaths;
    private final Typeface[] typefaces;
    /**
     * -1 matches no position, so no row is highlighted until a caller sets one and refreshes the
     * list.
     */
    public int selectedPosition = -1;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
        // Same length as fontPaths and filled lazily, so position i always pairs with
        // fontPaths[i].
        this.typefaces = new Typeface[fontPaths.length];
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = (TextView) convertView;
        if (sample == null) {
            sample = new TextView(context);
            // The 48 is in dp, e.g. at density 2 the row is 96 px high.
            sample.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
            sample.setGravity(Gravity.CENTER);
            sample.setText("Abc");
            sample.setTextSize(20);
            sample.setTextColor(Color.WHITE);
        }
        // Each font file is read once, the first time its sample is shown.
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        }
        sample.setTypeface(typefaces[position]);
        // Set on every call, because a recycled row may still carry another row's highlight.
        sample.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.selecter_color) : Color.TRANSPARENT);
        return sample;
    }
}
