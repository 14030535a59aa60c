/*
 * Shows SuitItems by their small drawable and checks isLocked each time a row is bound, so the
 * word follows the item's state at bind time.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.SuitItem;

/**
 * Marks a locked suit with "Locked" until it is unlocked and the data set is notified.
 */
public class SuitAdapter extends ThumbAdapter<SuitItem> {
    public SuitAdapter(Context context, ArrayList<SuitItem> items) {
        super(context, items);
    }

    @Override
    int thumbOf(SuitItem item) {
        return item.getSmallRes();
    }

    @Override
    String markOf(int position) {
        return items.get(position).isLocked() ? "Locked" : null;
    }
}
