package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

/**
 * Shows one picture per item, given by its drawable id; the selected item stands on a highlight.
 * Serves the editor's overlays and the text screen's textures, and underlies the frame and
 * sticker lists.
 */
public class OverlayAdapter extends BaseAdapter {
    private final Context context;
    private final int[] imageIds;
    public int selectedPosition = -1;

    public OverlayAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setPadding(size / 12, size / 12, size / 12, size / 12);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(imageIds[position]);
        // The padding lets the highlight show as a border around the selected picture.
        imageView.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.selecter_color) : 0);
        return imageView;
    }
}
