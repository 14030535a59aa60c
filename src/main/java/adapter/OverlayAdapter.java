/*
 * Shows each OverlayItem in the thumb list by its thumb drawable, with no word over it.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.OverlayItem;

public class OverlayAdapter extends ThumbAdapter<OverlayItem> {
    public OverlayAdapter(Context context, ArrayList<OverlayItem> items) {
        super(context, items);
    }

    @Override
    int thumbOf(OverlayItem item) {
        return item.getThumbRes();
    }
}
