/*
 * Feeds EffectItem thumbs to ThumbAdapter and puts the word over exactly one position, the one
 * last passed to setSelectedPosition.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.EffectItem;

/**
 * Marks the picked effect with "Selected"; item 0 is the unfiltered picture.
 */
public class EffectAdapter extends ThumbAdapter<EffectItem> {
    private int selectedPosition = 0;

    public EffectAdapter(Context context, ArrayList<EffectItem> items) {
        super(context, items);
    }

    /**
     * Only stores the index and does not redraw anything, so the adapter must be notified of a
     * data change before the mark moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    int thumbOf(EffectItem item) {
        return item.getThumbRes();
    }

    @Override
    String markOf(int position) {
        return position == selectedPosition ? "Selected" : null;
    }
}
