/*
 * Lists stickers given directly as drawable resource ids, so each Integer item is itself the thumb
 * that is shown.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class StickerAdapter extends ThumbAdapter<Integer> {
    public StickerAdapter(Context context, ArrayList<Integer> items) {
        super(context, items);
    }

    @Override
    int thumbOf(Integer item) {
        return item;
    }
}
