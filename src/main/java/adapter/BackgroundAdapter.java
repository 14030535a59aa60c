/*
 * Shows each BackgroundItem in the thumb list by its small drawable. It puts no word over any
 * item, because markOf keeps ThumbAdapter's null.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.BackgroundItem;

public class BackgroundAdapter extends ThumbAdapter<BackgroundItem> {
    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        super(context, items);
    }

    @Override
    int thumbOf(BackgroundItem item) {
        return item.getSmallRes();
    }
}
